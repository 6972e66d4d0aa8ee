/*
 * Reports app events to Firebase Analytics through the application's shared FirebaseAnalytics
 * instance, with one static method per event. Each method builds an optional Bundle of parameters
 * keyed by ConstantValues and calls logEvent with a ConstantValues event name. Methods that take a
 * message skip logging when it is empty or blank. Boolean outcomes are sent as int 1 or 0, and
 * guide visibility as one of two label strings.
 */
package com.beltevik.propelit.commons.utils.gtm;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.beltevik.propelit.commons.ConstantValues;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.utils.StringUtil;

public class GoogleTagManagerUtil {

    /**
     * Logs the event with no parameters.
     */
    public static void requestCodePopUpEvent(){
        FirebaseAnalytics analytics = MyApplication.getFirebaseAnalytics();
        analytics.logEvent(ConstantValues.ANALYTICS_EVENT_ACTION_REQUEST_CODE_POP_UP, null);
    }

    /**
     * Null, empty or blank messages are dropped without logging anything, since
     * StringUtil.isNotEmpty trims before checking.
     */
    public static void sendAnalyticsDebugOccurredEvent(String errorMessage) {
        if (StringUtil.isNotEmpty(errorMessage)) {
            Bundle data = new Bundle();
            data.putString(ConstantValues.VARIABLE_DEBUG_DETAILS, errorMessage);
            FirebaseAnalytics analytics = MyApplication.getFirebaseAnalytics();
            analytics.logEvent(ConstantValues.ANALYTICS_EVENT_ACTION_NAME_DEBUG_OCCURRED, data);
        }
    }

    public static void sendAnalyticsExceptionOccurredEvent(String exceptionMessage) {
        if (StringUtil.isNotEmpty(exceptionMessage)) {
            Bundle data = new Bundle();
            data.putString(ConstantValues.VARIABLE_EXCEPTION_DETAILS, exceptionMessage);
            FirebaseAnalytics analytics = MyApplication.getFirebaseAnalytics();
            analytics.logEvent(ConstantValues.ANALYTICS_EVENT_ACTION_NAME_EXCEPTION_OCCURRED, data);
        }
    }


    /**
     * true is recorded as 1 and false as 0 under VARIABLE_REG_STATUS.
     */
    public static void trackRecordedVideoEvent(boolean value) {
        Bundle data = new Bundle();
        data.putInt(ConstantValues.VARIABLE_REG_STATUS, value == true ? 1 : 0);
        FirebaseAnalytics analytics = MyApplication.getFirebaseAnalytics();
        analytics.logEvent(ConstantValues.ANALYTICS_EVENT_ACTION_RECORD, data);
    }

    public static void trackRegisteredUserEvent() {
        FirebaseAnalytics analytics = MyApplication.getFirebaseAnalytics();
        analytics.logEvent(ConstantValues.ANALYTICS_EVENT_ACTION_REGISTER, null);
    }

    /**
     * The screen name is sent as given, without the emptiness check the message methods apply.
     */
    public static void trackScreenOpening(String screenName) {
        Bundle data = new Bundle();
        data.putString(ConstantValues.VARIABLE_SCREEN_NAME, screenName);
        FirebaseAnalytics analytics = MyApplication.getFirebaseAnalytics();
        analytics.logEvent(ConstantValues.ANALYTICS_EVENT_ACTION_OPEN_SCREEN, data);
    }

    public static void trackShareAppEvent() {
        FirebaseAnalytics analytics = MyApplication.getFirebaseAnalytics();
        analytics.logEvent(ConstantValues.ANALYTICS_EVENT_ACTION_SHARE_APP, null);
    }

    /**
     * true sends the show-guides label and false the exit-guides label under one parameter, so
     * both transitions share the ANALYTICS_EVENT_ACTION_GUIDES event.
     */
    public static void trackShowAndExitCameraGuidesEvent(boolean guideStatus) {
        Bundle data = new Bundle();
        String status = guideStatus == true ? ConstantValues.ANALYTICS_EVENT_LABEL_SHOW_GUIDES : ConstantValues.ANALYTICS_EVENT_LABEL_EXIT_GUIDES;
        data.putString(ConstantValues.VARIABLE_GUIDES_STATUS, status);
        FirebaseAnalytics analytics = MyApplication.getFirebaseAnalytics();
        analytics.logEvent(ConstantValues.ANALYTICS_EVENT_ACTION_GUIDES, data);
    }

    public static void trackStartRecordingEvent() {
        FirebaseAnalytics analytics = MyApplication.getFirebaseAnalytics();
        analytics.logEvent(ConstantValues.ANALYTICS_EVENT_ACTION_RECORD_STARTED, null);
    }

    /**
     * Uses the same 1/0 encoding as trackRecordedVideoEvent, under VARIABLE_UPLOAD_STATUS.
     */
    public static void trackUploadedVideoEvent(boolean value) {
        Bundle data = new Bundle();
        data.putInt(ConstantValues.VARIABLE_UPLOAD_STATUS, value == true ? 1 : 0);
        FirebaseAnalytics analytics = MyApplication.getFirebaseAnalytics();
        analytics.logEvent(ConstantValues.ANALYTICS_EVENT_ACTION_UPLOAD, data);
    }
}
