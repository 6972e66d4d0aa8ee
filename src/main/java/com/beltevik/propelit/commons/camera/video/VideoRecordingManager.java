/*
 * Drives a CameraManager and one MediaRecorder per segment over an AdaptiveSurfaceView.
 * surfaceChanged starts the camera preview and passes the view its turned size. startRecording
 * unlocks the camera and hands it to a new recorder; stopRecording stops that recorder, and
 * releaseRecorder locks the camera back. A non-null recorder marks a running segment, and the
 * surface callbacks leave the preview alone while it holds. getAmplitude reads from the recorder
 * during a segment and otherwise from a lazily built sound meter, which startRecording releases to
 * free the microphone. dispose is meant to be the last call.
 */
package com.beltevik.propelit.commons.camera.video;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;

import com.beltevik.propelit.commons.utils.Logger;

import java.io.File;

/**
 * Shows the camera preview on a surface and records it with the microphone, one file per
 * startRecording/stopRecording pair. Between takes the microphone level is read from a recorder
 * that writes nowhere.
 */
public class VideoRecordingManager implements SurfaceHolder.Callback {

    /**
     * 5,000,000 bits per second, passed to setVideoEncodingBitRate.
     */
    private static final int VIDEO_BIT_RATE = 5000000;
    private static final int VIDEO_FRAME_RATE = 30;

    private final AdaptiveSurfaceView surfaceView;
    private final VideoRecordingHandler recordingHandler;
    private final CameraManager cameraManager;
    /**
     * Non-null only while a segment records; several methods use it as the recording flag.
     */
    private MediaRecorder recorder;
    private MediaRecorder soundMeter;
    /**
     * The size the last startPreview returned; null when that failed. It is the default recording
     * size.
     */
    private Camera.Size previewSize;
    /**
     * Path of the current segment, kept so stopRecording can delete it when stop fails.
     */
    private String segmentFile;

    public VideoRecordingManager(AdaptiveSurfaceView surfaceView, VideoRecordingHandler recordingHandler) {
        this.surfaceView = surfaceView;
        this.recordingHandler = recordingHandler;
        this.cameraManager = new CameraManager();
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        // When the surface already exists, the preview is started at once with the view's current
        // size instead of waiting for a callback.
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            surfaceChanged(holder, 0, surfaceView.getWidth(), surfaceView.getHeight());
        }
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * Records the next segment into fileName; false when the camera or recorder refused.
     */
    public boolean startRecording(String fileName, int maxDurationMs, boolean isFrontCamera, boolean isVertical) {
        // Refuses when a segment is already running; the handler is asked only when no recorder
        // exists, and returning true cancels the segment.
        if (recorder != null || recordingHandler.onPrepareRecording()) {
            return false;
        }
        // Frees the microphone held by the sound meter before the recorder claims it.
        releaseSoundMeter();
        Camera camera = cameraManager.getCamera();
        try {
            // Falls back to the preview size. If that is null too, setVideoSize is skipped and the
            // recorder keeps its own default.
            Camera.Size videoSize = recordingHandler.getVideoSize() != null ? recordingHandler.getVideoSize() : previewSize;
            // Extra turn added to the sensor angle: 0 for a vertical recording, 90 otherwise.
            int degrees = isVertical ? 0 : 90;
            int cameraOrientation = cameraManager.getCameraInfo().orientation;
            // The camera must be unlocked before MediaRecorder.setCamera; releaseRecorder locks it
            // again.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // MediaRecorder requires this order: sources, then output format, then encoders, sizes
            // and output file, then prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncodingBitRate(VIDEO_BIT_RATE);
            recorder.setVideoFrameRate(VIDEO_FRAME_RATE);
            if (videoSize != null) {
                recorder.setVideoSize(videoSize.width, videoSize.height);
            }
            // Back camera with sensor 90: vertical gives 90, horizontal gives (90 - 90 + 360) %
            // 360 = 0. Front camera with sensor 270, horizontal: (270 + 90) % 360 = 0.
            recorder.setOrientationHint(isFrontCamera ? (cameraOrientation + degrees) % 360 : (cameraOrientation - degrees + 360) % 360);
            recorder.setMaxDuration(maxDurationMs);
            recorder.setOutputFile(fileName);
            // Recorded before prepare, so a later failed stop can still delete the file.
            segmentFile = fileName;
            recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
            return true;
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>startRecording", e);
            // Releases the half-built recorder and relocks the camera, so the next startRecording
            // can try again.
            releaseRecorder();
        }
        return false;
    }

    /**
     * Ends the current segment; true when one was being recorded.
     */
    public boolean stopRecording() {
        if (recorder == null) {
            return false;
        }
        try {
            recorder.stop();
        } catch (Exception e) {
            // A segment stopped right after its start has no frames; its file would break the join.
            Logger.error(getClass().getName() + "=>stopRecording", e);
            new File(segmentFile).delete();
        }
        // Runs whether or not stop worked; true still reports that a segment existed.
        releaseRecorder();
        return true;
    }

    /**
     * Loudest microphone level (0..32767) since the last call.
     */
    public int getAmplitude() {
        try {
            if (recorder != null) {
                // During a segment its own recorder reports the level, since the sound meter was
                // released when the segment started.
                return recorder.getMaxAmplitude();
            }
            if (soundMeter == null) {
                soundMeter = new MediaRecorder();
                soundMeter.setAudioSource(MediaRecorder.AudioSource.MIC);
                soundMeter.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                soundMeter.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                // Writes to /dev/null, so the meter keeps nothing.
                soundMeter.setOutputFile("/dev/null");
                soundMeter.prepare();
                soundMeter.start();
            }
            return soundMeter.getMaxAmplitude();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>getAmplitude", e);
            // Released on failure, so the next call builds a fresh meter.
            releaseSoundMeter();
        }
        return 0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // With no camera, or during a segment, the preview is not restarted, so a running
        // recording is not disturbed.
        if (cameraManager.getCamera() == null || recorder != null) {
            return;
        }
        previewSize = cameraManager.startPreview(holder, recordingHandler.getDisplayRotation(), width, height);
        if (previewSize != null) {
            // The preview turns upright on a vertical screen, so its sides swap.
            boolean turned = cameraManager.getDisplayOrientation(recordingHandler.getDisplayRotation()) % 180 != 0;
            // For example, a 1920x1080 preview on a camera turned 90 degrees gives the view a
            // content size of 1080x1920.
            surfaceView.setContentSize(turned ? previewSize.height : previewSize.width, turned ? previewSize.width : previewSize.height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // During a segment the preview is left running for the recorder.
        if (recorder == null) {
            cameraManager.stopPreview();
        }
    }

    public void dispose() {
        // Stopping first relocks the camera, so releaseCamera receives it back from the recorder.
        stopRecording();
        releaseSoundMeter();
        surfaceView.getHolder().removeCallback(this);
        cameraManager.releaseCamera();
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
            try {
                // Takes the camera back from MediaRecorder after each segment or failed start.
                cameraManager.getCamera().lock();
            } catch (Exception e) {
                Logger.error(getClass().getName() + "=>releaseRecorder", e);
            }
        }
    }

    private void releaseSoundMeter() {
        if (soundMeter != null) {
            soundMeter.release();
            soundMeter = null;
        }
    }
}
