/*
 * Builds the adapter for a Context: the constructor stores it, copies it into the inherited
 * context field and then calls init, so init already sees the context.
 */
package com.beltevik.propelit.adapters;

import android.content.Context;

public final class UserUploadedVideosListAdapter_
        extends UserUploadedVideosListAdapter {
    private Context context_;

    private UserUploadedVideosListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static UserUploadedVideosListAdapter_ getInstance_(Context context) {
        return new UserUploadedVideosListAdapter_(context);
    }

    private void init_() {
        context = context_;
        init();
    }

    /**
     * Swaps in a new context and reruns init on the same instance.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
