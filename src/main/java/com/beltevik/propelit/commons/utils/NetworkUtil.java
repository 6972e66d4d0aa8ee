/*
 * Static helpers that read the active network from ConnectivityManager through one shared lookup.
 * A null context falls back to the application context. Every failure is logged and reported as
 * not connected.
 */
package com.beltevik.propelit.commons.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beltevik.propelit.commons.MyApplication;

/**
 * State of the device's active network.
 */
public class NetworkUtil {

    /**
     * The app's own codes, returned by getConnectivityStatus.
     */
    public static final int TYPE_NOT_CONNECTED = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // Callers may pass the current activity, which is null before the first screen opens.
        Context appContext = (context != null) ? context : MyApplication.getContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network; both callers treat that as offline.
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * TYPE_WIFI, TYPE_MOBILE or TYPE_NOT_CONNECTED.
     */
    public static int getConnectivityStatus(Context context) {
        try {
            NetworkInfo networkInfo = getActiveNetworkInfo(context);
            if (networkInfo != null && networkInfo.isConnected()) {
                // Connected networks of other types, such as ethernet, fall through and count as
                // not connected.
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                    return TYPE_WIFI;
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                    return TYPE_MOBILE;
            }
        } catch (Exception e) {
            Logger.error(NetworkUtil.class.getName() + "=>getConnectivityStatus", e);
        }
        // Also reached after an exception.
        return TYPE_NOT_CONNECTED;
    }

    public static boolean isOnline(Context context) {
        try {
            NetworkInfo networkInfo = getActiveNetworkInfo(context);
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            Logger.error(NetworkUtil.class.getName() + "=>isOnline", e);
        }
        return false;
    }
}
