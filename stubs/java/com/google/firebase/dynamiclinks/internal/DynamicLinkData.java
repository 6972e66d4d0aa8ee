// Stand-in for firebase-dynamic-links' internal DynamicLinkData (not served here): the deep link
// read from an intent and the time it was clicked, as PendingDynamicLinkData uses them.
package com.google.firebase.dynamiclinks.internal;

public class DynamicLinkData {
    private final String deepLink;
    private long clickTimestamp;

    public DynamicLinkData(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public long getClickTimestamp() {
        return clickTimestamp;
    }

    public void setClickTimestamp(long clickTimestamp) {
        this.clickTimestamp = clickTimestamp;
    }
}
