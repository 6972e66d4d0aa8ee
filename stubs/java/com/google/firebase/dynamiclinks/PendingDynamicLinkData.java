// Stand-in for firebase-dynamic-links' PendingDynamicLinkData (not served here): gives the
// deep link of a DynamicLinkData as a Uri, and stamps a missing click time from DefaultClock.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.common.util.DefaultClock;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

public class PendingDynamicLinkData {
    private final DynamicLinkData dynamicLinkData;

    /**
     * A null argument yields an instance whose getLink() always returns null.
     */
    public PendingDynamicLinkData(final DynamicLinkData dynamicLinkData) {
        if (dynamicLinkData == null) {
            this.dynamicLinkData = null;
        } else {
            // A missing timestamp is filled with the current time
            if (dynamicLinkData.getClickTimestamp() == 0L) {
                dynamicLinkData.setClickTimestamp(DefaultClock.getInstance().currentTimeMillis());
            }
            this.dynamicLinkData = dynamicLinkData;
        }
    }

    /**
     * Returns null both when there is no data and when it holds no deep-link string.
     */
    public Uri getLink() {
        if (this.dynamicLinkData == null) {
            return null;
        }
        final String deepLinkString = this.dynamicLinkData.getDeepLink();
        if (deepLinkString != null) {
            return Uri.parse(deepLinkString);
        }
        return null;
    }
}
