package com.beltevik.propelit.commons.camera.video;

import android.hardware.Camera;

import java.util.List;

/**
 * Picks camera sizes for preview and recording.
 */
public class CameraHelper {

    private static final double ASPECT_TOLERANCE = 0.1;

    /**
     * The camera's video sizes, or its preview sizes when it has no separate video sizes.
     */
    public static List<Camera.Size> getCameraSupportedVideoSizes(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
        return sizes != null ? sizes : parameters.getSupportedPreviewSizes();
    }

    /**
     * The size whose aspect ratio matches width x height (either orientation) with the height
     * closest to the target; the closest height of all when none has that ratio.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        int targetLong = Math.max(width, height);
        int targetShort = Math.min(width, height);
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        if (targetShort > 0) {
            double targetRatio = (double) targetLong / targetShort;
            for (Camera.Size size : sizes) {
                double ratio = (double) Math.max(size.width, size.height) / Math.min(size.width, size.height);
                int diff = Math.abs(Math.min(size.width, size.height) - targetShort);
                if (Math.abs(ratio - targetRatio) <= ASPECT_TOLERANCE && diff < minDiff) {
                    optimalSize = size;
                    minDiff = diff;
                }
            }
        }
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                int diff = Math.abs(Math.min(size.width, size.height) - targetShort);
                if (diff < minDiff) {
                    optimalSize = size;
                    minDiff = diff;
                }
            }
        }
        return optimalSize;
    }
}
