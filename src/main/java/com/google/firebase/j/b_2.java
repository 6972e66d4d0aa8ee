package com.google.firebase.j;

import android.net.Uri;

import com.google.android.gms.common.util.h;

public class b_2 {
    private final com.google.firebase.dynamiclinks.internal.a_2 a;

    /**
     * A null argument yields an instance whose a() always returns null.
     */
    public b_2(final com.google.firebase.dynamiclinks.internal.a_2 dynamicLinkData) {
        if (dynamicLinkData == null) {
            this.a = null;
        } else {
            // A missing timestamp is filled with the current time
            if (dynamicLinkData.d() == 0L) {
                dynamicLinkData.a(h.d().a());
            }
            this.a = dynamicLinkData;
        }
    }

    /**
     * Returns null both when there is no data and when it holds no deep-link string.
     */
    public Uri a() {
        if (this.a == null) {
            return null;
        }
        final String deepLinkString = this.a.e();
        if (deepLinkString != null) {
            return Uri.parse(deepLinkString);
        }
        return null;
    }
}
