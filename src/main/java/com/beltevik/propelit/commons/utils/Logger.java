/*
 * Sends debug messages as analytics events through GoogleTagManagerUtil; error records the
 * throwable in Firebase Crashlytics and the message as an analytics exception event.
 */
package com.beltevik.propelit.commons.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.utils.gtm.GoogleTagManagerUtil;

public class Logger {

    /**
     * Loaded at class initialisation, so MyApplication's context must exist before Logger is first
     * touched.
     */
    public static final String TAG = ResourcesUtil.loadStringByResId(R.string.app_name);

    public static void debug(String message) {
        GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(message);
    }

    public static void error(String message, Throwable ex) {
        FirebaseCrashlytics.getInstance().recordException(ex);
        GoogleTagManagerUtil.sendAnalyticsExceptionOccurredEvent(message);
    }

    public static void error(Throwable ex) {

    }

    public static void info(String message) {

    }

    public static void warn(String message) {

    }
}
