package com.beltevik.propelit.commons.utils;

import android.Manifest;
import android.app.Activity;
import android.location.Location;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Fetches the device location once, asking for fine location permission first when it is missing.
 */
public class LocateUser {

    /**
     * Permission results reach the activity's callback with this code; nothing here retries after
     * a grant.
     */
    public static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 80980;

    public interface OnLocateListener {
        void onLocate(double longitude, double latitude);
    }

    /**
     * Ask the user to grant the fine location permission
     */
    private static void askUserToGrantPermission(Activity activity) {
        try {
            PermissionUtils.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        } catch (Exception e) {
            Logger.error("LocateUser=>askUserToGrantPermission", e);
        }
    }

    /**
     * Fetch the device location if the user has location permission, otherwise ask for it.
     * Always returns null; the location is delivered through the listener.
     */
    public static Location checkLocationPermission(Activity activity, OnLocateListener listener) {
        Logger.debug("Inside Location Permission Detector ");

        // Without permission, this call never invokes the listener.
        if (PermissionUtils.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            getDeviceLocation(activity, listener);
        } else {
            askUserToGrantPermission(activity);
        }
        return null;
    }

    /**
     * Find out current location of the device
     */
    private static void getDeviceLocation(Activity activity, OnLocateListener listener) {
        try {
            Logger.debug("Already has permission trying to fetch device location");

            // Query the location provider client for the device location
            com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(activity).getLastLocation().addOnCompleteListener(activity, new OnCompleteListener<Location>() {
                @Override
                public void onComplete(Task<Location> task) {
                    // Only this branch calls the listener; the other branch only logs.
                    if (task.isSuccessful()) {
                        // Pass the device location to the listener
                        try {
                            // A null location or a throwing listener lands in this catch and is
                            // printed, not sent to Logger.
                            listener.onLocate(task.getResult().getLongitude(), task.getResult().getLatitude());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.debug("Current location is null. Using defaults.");
                        Logger.error(this.getClass().getName() + "=>", task.getException());
                    }
                }
            });
        } catch (SecurityException e) {
            Logger.error("LocateUser=>getDeviceLocation", e);
        }
    }
}
