// Stand-in for firebase-crashlytics' FirebaseCrashlytics (not served here): writes the user id and
// the recorded exceptions to android.util.Log instead of sending crash reports.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private volatile String userId;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String id) {
        userId = id;
        Log.i(TAG, "user id " + id);
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "non-fatal exception, user " + userId, throwable);
    }
}
