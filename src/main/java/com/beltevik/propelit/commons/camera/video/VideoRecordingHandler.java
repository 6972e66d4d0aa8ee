package com.beltevik.propelit.commons.camera.video;

import android.hardware.Camera;

/**
 * What the recording screen tells VideoRecordingManager.
 */
public interface VideoRecordingHandler {

    /**
     * One of Surface.ROTATION_0 .. ROTATION_270: how the screen is turned.
     */
    int getDisplayRotation();

    /**
     * Size to record in; null records in the preview size.
     */
    Camera.Size getVideoSize();

    /**
     * Called before each segment starts; returning true cancels that segment.
     */
    boolean onPrepareRecording();
}
