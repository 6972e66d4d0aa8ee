/*
 * Thin wrappers over the AndroidX ContextCompat and ActivityCompat permission calls. They log
 * failures instead of throwing, and a failed check counts as not granted.
 */
package com.beltevik.propelit.commons.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks and requests.
 */
public class PermissionUtils {

    public static boolean hasPermission(Activity activity, String permission) {
        try {
            // Only an explicit grant counts; a denial or an exception yields false.
            return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            Logger.error(PermissionUtils.class.getName() + "=>hasPermission", e);
        }
        return false;
    }

    /**
     * The answer reaches the activity's onRequestPermissionsResult with this request code.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        try {
            // Returns before the user answers.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } catch (Exception e) {
            Logger.error(PermissionUtils.class.getName() + "=>requestPermissions", e);
        }
    }
}
