/*
 * Launches the video recording screen for a client request, passing the request and a tutorial
 * flag as intent extras; any failure, including a null request or activity, is logged rather than
 * thrown.
 */
package com.beltevik.propelit.commons.utils;

import android.app.Activity;
import android.content.Intent;

import com.beltevik.propelit.activities.camera.PortraitVideoRecordingActivity_;
import com.beltevik.propelit.activities.camera.VideoRecordingActivity_;
import com.beltevik.propelit.commons.ConstantValues;
import com.beltevik.propelit.models.Request;

public class CameraUtils {

    public static void startCamera(Request clientRequest, Activity activity , boolean withTutorial){
        try {
            // isVertical() true picks the portrait recording activity, false the default
            // VideoRecordingActivity_.
            Intent cameraIntent = new Intent(activity,clientRequest.isVertical()?PortraitVideoRecordingActivity_.class:VideoRecordingActivity_.class);
            cameraIntent.putExtra(ConstantValues.ARG_ISSUE_KEY,clientRequest);
            cameraIntent.putExtra(ConstantValues.ARG_CAMERA_TUTORIAL_KEY,withTutorial);
            activity.startActivity(cameraIntent);

        }catch (Exception e){
            Logger.error("CameraUtils=>startCamera",e);

        }
    }
}
