/*
 * Wraps the old android.hardware.Camera API for a single open camera, chosen back-facing first and
 * cycled by switchCamera. The usual order is: construct (which opens the camera), startPreview on
 * a surface, stopPreview, and finally releaseCamera. switchCamera releases the camera and reopens
 * another, so the caller must call startPreview again. camera and cameraId are shared state;
 * cameraId is set before opening, so getCameraInfo and getDisplayOrientation describe that id even
 * when the open failed. Failures are logged, not thrown.
 */
package com.beltevik.propelit.commons.camera.video;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.beltevik.propelit.commons.utils.Logger;

/**
 * Opens one camera at a time (back first), runs its preview on a surface and counts the faces its
 * face detection reports.
 */
public class CameraManager {

    /**
     * Null before a successful open, after a failed open and after releaseCamera.
     */
    private Camera camera;
    private int cameraId;
    /**
     * Written by the face-detection listener and read by getDetectedFaces; volatile so a reader on
     * another thread sees the latest count.
     */
    private volatile int detectedFaces;
    /**
     * Set only when startFaceDetection was called, so stopPreview stops detection only while it
     * runs.
     */
    private boolean faceDetectionRunning;

    private final Camera.FaceDetectionListener faceDetectionListener = new Camera.FaceDetectionListener() {
        @Override
        public void onFaceDetection(Camera.Face[] faces, Camera camera) {
            detectedFaces = faces == null ? 0 : faces.length;
        }
    };

    public CameraManager() {
        // findCamera returns id 0 when there is no back camera.
        openCamera(findCamera(Camera.CameraInfo.CAMERA_FACING_BACK));
    }

    public boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() > 1;
    }

    public boolean isFrontCamera() {
        return getCameraInfo().facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Opens the next camera; the caller restarts the preview on it.
     */
    public boolean switchCamera() {
        if (!hasMultipleCameras()) {
            return false;
        }
        releaseCamera();
        // Cycles through ids: with two cameras and cameraId 1, (1 + 1) % 2 opens camera 0.
        openCamera((cameraId + 1) % Camera.getNumberOfCameras());
        // False when the open failed; cameraId already holds the new id even then.
        return camera != null;
    }

    public int getDetectedFaces() {
        return detectedFaces;
    }

    Camera.CameraInfo getCameraInfo() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info;
    }

    /**
     * Starts the preview on holder, turned for the screen rotation (Surface.ROTATION_*), in the
     * supported preview size closest to width x height; returns that size.
     */
    Camera.Size startPreview(SurfaceHolder holder, int displayRotation, int width, int height) {
        try {
            stopPreview();
            Camera.Parameters parameters = camera.getParameters();
            // With no fitting size the camera keeps its current preview size and the method
            // returns null, which VideoRecordingManager treats as failure.
            Camera.Size previewSize = CameraHelper.getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), width, height);
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                camera.setParameters(parameters);
            }
            camera.setDisplayOrientation(getDisplayOrientation(displayRotation));
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Face detection starts only when the hardware can detect at least one face.
            if (parameters.getMaxNumDetectedFaces() > 0) {
                camera.setFaceDetectionListener(faceDetectionListener);
                camera.startFaceDetection();
                faceDetectionRunning = true;
            }
            return previewSize;
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>startPreview", e);
        }
        return null;
    }

    void stopPreview() {
        try {
            if (camera != null) {
                if (faceDetectionRunning) {
                    // Cleared before the call, so a throwing stopFaceDetection is not retried on
                    // the next stop.
                    faceDetectionRunning = false;
                    camera.stopFaceDetection();
                }
                camera.stopPreview();
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>stopPreview", e);
        }
    }

    /**
     * Degrees the recorded picture must be turned to stand upright on a screen turned by
     * displayRotation (Surface.ROTATION_*).
     */
    int getDisplayOrientation(int displayRotation) {
        Camera.CameraInfo info = getCameraInfo();
        // Surface.ROTATION_* values run 0..3, giving 0, 90, 180 or 270 degrees.
        int degrees = displayRotation * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, so the angles add and the sum is taken from 360. For
            // example, sensor 270 at rotation 0 gives (360 - 270) % 360 = 90, and at rotation 1
            // gives 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back cameras subtract the screen angle, and adding 360 keeps the value non-negative:
        // sensor 90 at rotation 3 gives (90 - 270 + 360) % 360 = 180.
        return (info.orientation - degrees + 360) % 360;
    }

    void releaseCamera() {
        try {
            if (camera != null) {
                stopPreview();
                camera.release();
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>releaseCamera", e);
        }
        // Cleared even when release threw, so later calls see no camera.
        camera = null;
        // Counts from the released camera are not reported for the next one.
        detectedFaces = 0;
    }

    private void openCamera(int id) {
        try {
            cameraId = id;
            camera = Camera.open(id);
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>openCamera", e);
        }
    }

    /**
     * Returns the first id with the wanted facing, else 0; 0 is also returned when the device has
     * no camera at all.
     */
    private int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return 0;
    }
}
