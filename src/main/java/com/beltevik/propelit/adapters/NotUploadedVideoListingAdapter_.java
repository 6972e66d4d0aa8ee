/*
 * Creates a new NotUploadedVideoListingAdapter on each getInstance_ call, copying the Context into
 * the inherited context field and running init(), which resolves the two-argument bind; rebind
 * repeats both steps for a new Context.
 */
package com.beltevik.propelit.adapters;

import android.content.Context;

public final class NotUploadedVideoListingAdapter_ extends NotUploadedVideoListingAdapter {

    private Context context_;

    private NotUploadedVideoListingAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static NotUploadedVideoListingAdapter_ getInstance_(Context context) {
        return new NotUploadedVideoListingAdapter_(context);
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
