/*
 * Lifecycle and recording flow for the camera2 recorder. onResume starts a background thread for
 * camera callbacks, then either asks for permissions or, once the surface exists, opens the
 * camera; surfaceCreated can also trigger the open. openCamera picks a camera by cameraIndex and a
 * recording size, and the open callback starts a preview-only session. Pressing record rebuilds
 * the session with the MediaRecorder's surface added, and onConfigured then starts the recorder
 * and countdown on the UI thread. endSegment closes each file and advances trackNumber, while
 * millisLeft carries the remaining time across pauses. A stop instead closes the camera, joins
 * every file in the session directory and opens playback.
 */
package com.beltevik.propelit.fragments.camera;

import android.Manifest;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.camera.PortraitVideoPlaybackActivity_;
import com.beltevik.propelit.activities.camera.VideoPlaybackActivity_;
import com.beltevik.propelit.commons.CountDownAnimation;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.camera.MP4ParserUtils;
import com.beltevik.propelit.commons.camera.video.AdaptiveSurfaceView;
import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.commons.ui.views.ProgressWheel;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.StorageUtils;
import com.beltevik.propelit.commons.utils.StringUtil;
import com.beltevik.propelit.models.Request;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Records a video for a request on the camera2 API as segments with pauses between them (one
 * file each), within the request's duration, then joins them and opens playback: the job
 * VideoRecordingActivity does on the old camera API. The camera tutorial (CameraIntroFragment)
 * lives in VideoRecordingActivity only, so withTutorial is passed on but not shown here.
 */
public class Camera2VideoFragment extends Fragment implements SurfaceHolder.Callback {

    private static final String REQUEST_ARG = "request";
    private static final String WITH_TUTORIAL_ARG = "withTutorial";
    /**
     * Request code for the permission request.
     */
    private static final int PERMISSION_REQUEST_CODE = 2;
    /**
     * All three are needed; any one refused closes the activity.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Request request;
    private AdaptiveSurfaceView surfaceView;
    private Button recordButton;
    private Button stopButton;
    private ImageButton switchButton;
    private ProgressWheel progressWheel;
    private TextView countDownTextView;
    private ProgressDialog progressDialog;

    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    private MediaRecorder mediaRecorder;
    /**
     * The chosen recording size, also used as the preview buffer size.
     */
    private Size videoSize;
    /**
     * Only ever incremented; openCamera takes it modulo the number of cameras, so it wraps around.
     */
    private int cameraIndex;
    /**
     * Camera callbacks and the repeating request run on this thread. It is created in onResume and
     * quit in onPause.
     */
    private HandlerThread cameraThread;
    private Handler cameraHandler;
    private CountDownTimer recordingTimer;
    /**
     * Fixed when the fragment is created; it names the directory that holds the segments and the
     * joined video.
     */
    private String timeStamp;
    /**
     * Number of the next segment file, starting at 1. It stays 1 until the first segment ends,
     * which is how recordPressed and openCamera recognise the first take.
     */
    private int trackNumber = 1;
    /**
     * Recording time left, kept across pauses; each new CountDownTimer starts from it.
     */
    private int millisLeft;
    /**
     * The surface may appear before or after onResume, so both places check this flag.
     */
    private boolean surfaceReady;
    /**
     * True from mediaRecorder.start until endSegment.
     */
    private boolean recording;
    /**
     * Lets stopPauseRecording tell a final stop from a pause; the stop button and the end of the
     * timer set it.
     */
    private boolean stopRequested;

    public static Camera2VideoFragment newInstance(Request request, boolean withTutorial) {
        return Camera2VideoFragment_.builder().arg(REQUEST_ARG, request).arg(WITH_TUTORIAL_ARG, withTutorial).build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = (Request) getArguments().getSerializable(REQUEST_ARG);
        // Resolution is one second, so each session gets its own directory.
        timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The full duration is available before the first segment.
        millisLeft = request.getVideoDurationMilliSeconds();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_video_capture, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            surfaceView = view.findViewById(R.id.videoViewAVC);
            recordButton = view.findViewById(R.id.recordBtn);
            stopButton = view.findViewById(R.id.stopBtn);
            switchButton = view.findViewById(R.id.switchBtn);
            progressWheel = view.findViewById(R.id.cameraTimerCounter);
            countDownTextView = view.findViewById(R.id.getReadyCounter);
            // Starts as an empty, still wheel showing the whole duration, not spinning.
            progressWheel.setProgress(0);
            progressWheel.setText(String.valueOf(request.getVideoDuration()));
            progressWheel.setBarColor(MyApplication.getAppConfiguration().getCommonConfigs().getMasterColor());
            // Enabled only once a segment has started, in onSegmentStarted.
            stopButton.setEnabled(false);
            surfaceView.getHolder().addCallback(this);
            recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recordPressed();
                }
            });
            stopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set first so that stopPauseRecording joins the segments instead of pausing.
                    stopRequested = true;
                    stopPauseRecording();
                }
            });
            view.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the session directory's path to StorageUtils.deleteFile before
                    // leaving.
                    StorageUtils.deleteFile(StorageUtils.getVideoDirectory(timeStamp).getAbsolutePath());
                    getActivity().finish();
                }
            });
            switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves on to the next camera id; the button is hidden once any segment has
                    // begun.
                    cameraIndex++;
                    closeCamera();
                    openCamera();
                }
            });
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>onViewCreated", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Built anew on each resume because onPause quits the previous thread, and a quit thread
        // cannot be restarted.
        cameraThread = new HandlerThread("Camera2VideoFragment");
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
        if (!hasPermissions()) {
            // The answer arrives in onRequestPermissionsResult; the camera opens after that.
            requestPermissions(PERMISSIONS, PERMISSION_REQUEST_CODE);
        } else if (surfaceReady) {
            openCamera();
        }
    }

    @Override
    public void onPause() {
        // The running segment is closed before closeCamera releases the recorder, and its timer is
        // cancelled.
        endSegment();
        closeCamera();
        // quitSafely lets the messages already due on the thread run first.
        cameraThread.quitSafely();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // onResume, which follows, opens the camera once everything is granted.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                // Any single denial ends the screen. An empty grantResults array, as from a
                // cancelled request, leaves it open.
                getActivity().finish();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // Opens only when the fragment is resumed, permitted and not already open, so this and
        // onResume do not both open the camera.
        if (isResumed() && hasPermissions() && cameraDevice == null) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // After this, onResume waits for the next surfaceCreated to open the camera.
        surfaceReady = false;
    }

    private boolean hasPermissions() {
        for (String permission : PERMISSIONS) {
            if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void openCamera() {
        try {
            CameraManager manager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
            String[] cameraIds = manager.getCameraIdList();
            // The modulo wraps the index: with two cameras, index 3 selects the second id.
            String cameraId = cameraIds[cameraIndex % cameraIds.length];
            StreamConfigurationMap map = manager.getCameraCharacteristics(cameraId)
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // Sizes the MediaRecorder can take from the camera.
            videoSize = chooseVideoSize(map.getOutputSizes(MediaRecorder.class));
            // Makes the preview buffer match the recording size, since both outputs share one
            // session.
            surfaceView.getHolder().setFixedSize(videoSize.getWidth(), videoSize.getHeight());
            boolean vertical = request.isVertical();
            // For a vertical request the sides swap: 1920x1080 becomes 1080x1920.
            surfaceView.setContentSize(vertical ? videoSize.getHeight() : videoSize.getWidth(), vertical ? videoSize.getWidth() : videoSize.getHeight());
            // Shown only when more than one camera exists and no segment has ended (trackNumber
            // 1).
            switchButton.setVisibility(cameraIds.length > 1 && trackNumber == 1 ? View.VISIBLE : View.GONE);
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    cameraDevice = camera;
                    // Starts preview only; recording begins when record is pressed. This runs on
                    // cameraHandler.
                    startSession(false);
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    // Cleared so that a later surfaceCreated may open the camera again.
                    camera.close();
                    cameraDevice = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    Logger.warn(getClass().getName() + "=>openCamera error " + error);
                    // An error is handled the same way as a disconnect.
                    onDisconnected(camera);
                }
            }, cameraHandler);
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>openCamera", e);
        }
    }

    /**
     * The widest 16:9 size up to 1080p, else the smallest one.
     */
    private Size chooseVideoSize(Size[] sizes) {
        // Starts from the array's last entry, which is kept when no 16:9 size up to 1920 wide
        // exists.
        Size chosen = sizes[sizes.length - 1];
        for (Size size : sizes) {
            // Tests 16:9 by cross-multiplying integers (1920*9 == 1080*16). A candidate wins if
            // the current choice is not 16:9 or the candidate is wider. Starting from 640x480 over
            // [3840x2160, 1920x1080, 1280x720, 640x480], 3840 is too wide, 1920x1080 replaces
            // 640x480, and 1280x720 is narrower, so the result is 1920x1080.
            if (size.getWidth() * 9 == size.getHeight() * 16 && size.getWidth() <= 1920
                    && (chosen.getWidth() * 9 != chosen.getHeight() * 16 || size.getWidth() > chosen.getWidth())) {
                chosen = size;
            }
        }
        return chosen;
    }

    /**
     * Shows the preview, and when record is true records the next segment alongside it.
     */
    private void startSession(final boolean record) {
        try {
            // Outputs cannot be added to an existing session, so the old session is closed and a
            // new one built.
            closeSession();
            Surface previewSurface = surfaceView.getHolder().getSurface();
            // Mutable so that the recorder's surface can be appended.
            List<Surface> surfaces = new ArrayList<>(Collections.singletonList(previewSurface));
            final CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(record ? CameraDevice.TEMPLATE_RECORD : CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(previewSurface);
            if (record) {
                // The recorder must be prepared before getSurface can be called on it.
                setUpMediaRecorder();
                surfaces.add(mediaRecorder.getSurface());
                builder.addTarget(mediaRecorder.getSurface());
            }
            cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    try {
                        captureSession = session;
                        // Frames repeat to every target until the session is closed.
                        session.setRepeatingRequest(builder.build(), null, cameraHandler);
                        if (record) {
                            // onConfigured runs on cameraHandler, so the recorder start, the timer
                            // and the view changes are moved to the UI thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onSegmentStarted();
                                }
                            });
                        }
                    } catch (Exception e) {
                        Logger.error(getClass().getName() + "=>onConfigured", e);
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    // Only logged; onSegmentStarted is not called.
                    Logger.warn(getClass().getName() + "=>onConfigureFailed");
                }
            }, cameraHandler);
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>startSession", e);
        }
    }

    private void setUpMediaRecorder() throws Exception {
        // One recorder is reused across segments: endSegment resets it and closeCamera releases
        // it.
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }
        CameraCharacteristics characteristics = ((CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE))
                .getCameraCharacteristics(cameraDevice.getId());
        Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
        int sensorDegrees = sensorOrientation == null ? 0 : sensorOrientation;
        // Rotation 0..3 becomes 0..270 degrees.
        int displayDegrees = getActivity().getWindowManager().getDefaultDisplay().getRotation() * 90;
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // One file per trackNumber, inside the session directory.
        mediaRecorder.setOutputFile(StorageUtils.getVideoFileName(timeStamp, trackNumber));
        mediaRecorder.setVideoEncodingBitRate(5000000);
        mediaRecorder.setVideoFrameRate(30);
        mediaRecorder.setVideoSize(videoSize.getWidth(), videoSize.getHeight());
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // Back sensor 90 at rotation 0 gives 90. Front sensor 270 at rotation 1 gives (270 + 90) %
        // 360 = 0.
        mediaRecorder.setOrientationHint(facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT
                ? (sensorDegrees + displayDegrees) % 360 : (sensorDegrees - displayDegrees + 360) % 360);
        mediaRecorder.prepare();
    }

    private void onSegmentStarted() {
        try {
            // Started only once the session is sending frames to the recorder's surface.
            mediaRecorder.start();
            recording = true;
            recordButton.setBackgroundResource(R.drawable.ic_record_on);
            recordButton.setEnabled(true);
            stopButton.setEnabled(true);
            switchButton.setVisibility(View.GONE);
            // The full duration sets the wheel's scale, while the timer runs from what is left.
            final int maxDurationMS = request.getVideoDurationMilliSeconds();
            recordingTimer = new CountDownTimer(millisLeft, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Saved so a pause can resume with the time that remains.
                    millisLeft = (int) millisUntilFinished;
                    long seconds = millisUntilFinished / 1000;
                    // Multiplying by 360 first avoids integer truncation. A 30000 ms request with
                    // 20 s left fills 360 - 360*20/30 = 120 degrees.
                    progressWheel.setProgress((int) (360 - (360 * seconds / (maxDurationMS / 1000))));
                    progressWheel.setText(String.valueOf(seconds));
                }

                @Override
                public void onFinish() {
                    // When the time runs out, recording ends as a final stop.
                    stopRequested = true;
                    stopPauseRecording();
                }
            }.start();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>onSegmentStarted", e);
        }
    }

    private void recordPressed() {
        // While recording, the record button pauses.
        if (recording) {
            stopPauseRecording();
        } else if (trackNumber > 1) {
            startSession(true);
        } else {
            // Disabled during the countdown to block a second press; onSegmentStarted enables it
            // again.
            recordButton.setEnabled(false);
            CountDownAnimation countDownAnimation = new CountDownAnimation(countDownTextView, 3);
            countDownAnimation.setAnimation(new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, .5f,
                    Animation.RELATIVE_TO_SELF, .5f));
            countDownAnimation.start();
            countDownAnimation.setCountDownListener(new CountDownAnimation.CountDownListener() {
                @Override
                public void onCountDownEnd(CountDownAnimation animation) {
                    startSession(true);
                }
            });
        }
    }

    /**
     * Ends the segment being recorded; then joins the segments when a stop was asked for, or goes
     * back to the preview (a pause).
     */
    protected void stopPauseRecording() {
        try {
            // The current segment is closed in both the stop and the pause case.
            endSegment();
            if (stopRequested) {
                recordButton.setEnabled(false);
                stopButton.setEnabled(false);
                // No more segments will follow, so the camera and recorder are released before
                // joining.
                closeCamera();
                combineAndPlay();
            } else if (cameraDevice != null) {
                startSession(false);
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>stopPauseRecording", e);
        }
    }

    private void endSegment() {
        if (recording) {
            recording = false;
            // Cancelled so that onFinish cannot fire a stop after a pause.
            recordingTimer.cancel();
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                Logger.error(getClass().getName() + "=>endSegment", e);
            }
            // The reset lets setUpMediaRecorder configure the same recorder for the next file.
            mediaRecorder.reset();
            // The next file gets a new number even when stop failed.
            trackNumber++;
            recordButton.setBackgroundResource(R.drawable.ic_record_off);
        }
    }

    protected void combineAndPlay() {
        try {
            showProgressDialog();
            File dir = StorageUtils.getVideoDirectory(timeStamp);
            List<String> segments = new ArrayList<>();
            // Every regular file in the session directory becomes a segment, in the order
            // listFiles returns them.
            for (File file : dir.listFiles()) {
                if (file.isFile()) {
                    segments.add(file.getAbsolutePath());
                }
            }
            // The name is built from the request title, the account's first name or "Anonymous",
            // and the timestamp, then cleaned by removeSpacesAndSpecialCharacters.
            String videoName = StringUtil.removeSpacesAndSpecialCharacters(request.getRequestTitle() + "_"
                    + (MyApplication.getAccount() != null ? MyApplication.getAccount().getFirstName() : "Anonymous") + "_" + timeStamp);
            // The joined file is written into the same directory.
            String finalPath = MP4ParserUtils.combineClips(segments, dir.getAbsolutePath(), videoName);
            finishAndDestroy(new Video(finalPath, request, videoName));
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>combineAndPlay", e);
        } finally {
            // The dialog is dismissed even when joining fails.
            dismissProgressDialog();
        }
    }

    protected void showProgressDialog() {
        // Shows an indeterminate progress dialog.
        progressDialog = ProgressDialog.show(getActivity(), "Please wait ...", "Saving ...", true);
    }

    protected void dismissProgressDialog() {
        // Does nothing when no dialog was shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected void finishAndDestroy(Video video) {
        // Starts the portrait or landscape playback screen according to request.isVertical,
        // passing both the video and the request, then closes this screen.
        try {
            (request.isVertical() ?
                    PortraitVideoPlaybackActivity_.intent(getActivity()).video(video).request(request) :
                    VideoPlaybackActivity_.intent(getActivity()).video(video).request(request)).start();
            getActivity().finish();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>finishAndDestroy", e);
        }
    }

    private void closeSession() {
        // The session is closed before the device in closeCamera.
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
    }

    private void closeCamera() {
        closeSession();
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        // Released and cleared; setUpMediaRecorder builds a new recorder next time.
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }
}
