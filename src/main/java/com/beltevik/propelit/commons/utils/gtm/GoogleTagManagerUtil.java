package com.beltevik.propelit.commons.utils.gtm;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.utils.StringUtil;

/**
 * Each method fetches the FirebaseAnalytics instance from MyApplication on every call and logs a
 * single named event.
 */
public class GoogleTagManagerUtil {

    public static void requestCodePopUpEvent(){
        FirebaseAnalytics analytics = MyApplication.getFirebaseAnalytics();
        analytics.logEvent("RequestCodePopup", null);
    }

    /**
     * Null or blank messages are dropped rather than logged as empty events.
     */
    public static void sendAnalyticsDebugOccurredEvent(String errorMessage) {
        if (StringUtil.isNotEmpty(errorMessage)) {
            Bundle data = new Bundle();
            data.putString("debugDetails", errorMessage);
            FirebaseAnalytics analytics = MyApplication.getFirebaseAnalytics();
            analytics.logEvent("DebugOccurred", data);
        }
    }

    /**
     * Same rule as above: nothing is sent for a null or blank message.
     */
    public static void sendAnalyticsExceptionOccurredEvent(String exceptionMessage) {
        if (StringUtil.isNotEmpty(exceptionMessage)) {
            Bundle data = new Bundle();
            data.putString("exceptionDetails", exceptionMessage);
            FirebaseAnalytics analytics = MyApplication.getFirebaseAnalytics();
            analytics.logEvent("ExceptionOccurred", data);
        }
    }


    public static void trackRecordedVideoEvent(boolean value) {
        Bundle data = new Bundle();
        // The boolean is sent as an int, 1 for true and 0 for false, so reports can sum or average
        // it.
        data.putInt("regStatus", value == true ? 1 : 0);
        FirebaseAnalytics analytics = MyApplication.getFirebaseAnalytics();
        analytics.logEvent("Record", data);
    }

    public static void trackRegisteredUserEvent() {
        FirebaseAnalytics analytics = MyApplication.getFirebaseAnalytics();
        analytics.logEvent("Register", null);
    }

    public static void trackScreenOpening(String screenName) {
        Bundle data = new Bundle();
        // screenName is passed as given, including null.
        data.putString("screenName", screenName);
        FirebaseAnalytics analytics = MyApplication.getFirebaseAnalytics();
        analytics.logEvent("openScreen", data);
    }

    public static void trackShareAppEvent() {
        FirebaseAnalytics analytics = MyApplication.getFirebaseAnalytics();
        analytics.logEvent("ShareApp", null);
    }

    public static void trackShowAndExitCameraGuidesEvent(boolean guideStatus) {
        Bundle data = new Bundle();
        String status = guideStatus == true ? "Show" : "Exit";
        data.putString("guidesStatus", status);
        FirebaseAnalytics analytics = MyApplication.getFirebaseAnalytics();
        analytics.logEvent("Guides", data);
    }

    public static void trackStartRecordingEvent() {
        FirebaseAnalytics analytics = MyApplication.getFirebaseAnalytics();
        analytics.logEvent("RecordStarted", null);
    }

    public static void trackUploadedVideoEvent(boolean value) {
        Bundle data = new Bundle();
        // Upload outcome uses the same 1/0 encoding as the Record event.
        data.putInt("uploadStatus", value == true ? 1 : 0);
        FirebaseAnalytics analytics = MyApplication.getFirebaseAnalytics();
        analytics.logEvent("Upload", data);
    }
}
