/*
 * The private constructor keeps the Context, sets the inherited context field and calls init, in
 * that order, so init always runs with the context already assigned.
 */
package com.beltevik.propelit.adapters.notification;

import android.content.Context;

public final class NotificationsListingAdapter_
        extends NotificationsListingAdapter {
    private Context context_;

    private NotificationsListingAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static NotificationsListingAdapter_ getInstance_(Context context) {
        return new NotificationsListingAdapter_(context);
    }

    private void init_() {
        context = context_;
        init();
    }

    /**
     * Reuses this instance with a new context, repeating the same set-then-init order.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
