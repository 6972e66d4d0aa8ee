// Stand-in for firebase-dynamic-links' PendingDynamicLinkData (not served here): the first commit's
// copy of the class (com/google/firebase/j/b_2) under its real names, with the copy's obfuscated
// references mended (DynamicLinkData, DefaultClock).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.common.util.DefaultClock;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

public class PendingDynamicLinkData {
    private final DynamicLinkData a;

    /**
     * A null argument yields an instance whose getLink() always returns null.
     */
    public PendingDynamicLinkData(final DynamicLinkData dynamicLinkData) {
        if (dynamicLinkData == null) {
            this.a = null;
        } else {
            // A missing timestamp is filled with the current time
            if (dynamicLinkData.getClickTimestamp() == 0L) {
                dynamicLinkData.setClickTimestamp(DefaultClock.getInstance().currentTimeMillis());
            }
            this.a = dynamicLinkData;
        }
    }

    /**
     * Returns null both when there is no data and when it holds no deep-link string.
     */
    public Uri getLink() {
        if (this.a == null) {
            return null;
        }
        final String deepLinkString = this.a.getDeepLink();
        if (deepLinkString != null) {
            return Uri.parse(deepLinkString);
        }
        return null;
    }
}
