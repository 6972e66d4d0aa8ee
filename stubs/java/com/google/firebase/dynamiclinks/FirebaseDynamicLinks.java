// Stand-in for firebase-dynamic-links' FirebaseDynamicLinks (not served here), made from the first
// commit's copy of the class (com/google/firebase/j/a_2) under its real names. Changed: getInstance()
// returns the stand-in implementation (DynamicLinksReader) instead of looking it up through
// FirebaseApp.get(Class), so no Firebase component registration is needed; the uncalled
// getInstance(FirebaseApp) overload is dropped.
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
