/*
 * Each getInstance_ call creates a fresh instance and assigns the inherited context before init
 * runs; rebind later replaces the context and reruns init on the same object.
 */
package com.beltevik.propelit.adapters.client;

import android.content.Context;

public final class ClientListingAdapter_
        extends ClientListingAdapter {
    private Context context_;

    private ClientListingAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static ClientListingAdapter_ getInstance_(Context context) {
        return new ClientListingAdapter_(context);
    }

    private void init_() {
        context = context_;
        init();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
