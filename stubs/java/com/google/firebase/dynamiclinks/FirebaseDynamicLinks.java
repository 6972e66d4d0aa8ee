// Stand-in for firebase-dynamic-links' FirebaseDynamicLinks (not served here): getInstance() returns
// the stand-in implementation (DynamicLinksReader) instead of looking it up through
// FirebaseApp.get(Class), so no Firebase component registration is needed.
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public abstract class FirebaseDynamicLinks {
    /**
     * Returns the one reader of links from intents.
     */
    public static synchronized FirebaseDynamicLinks getInstance() {
        return DynamicLinksReader.INSTANCE;
    }

    public abstract Task<PendingDynamicLinkData> getDynamicLink(final Intent intent);
}
