/*
 * Drives a camera screen that records a timed video in one or more segments, then joins them and
 * opens playback. initView checks permissions, builds the VideoRecordingManager and a countdown
 * timer, and starts a 100 ms microphone sampler. The record button pauses or resumes through
 * pauseAndResume, and the first take must pass a sound-level check and a face count. Each pause
 * cancels the countdown, rebuilds it from the remaining time and raises trackNumber so the next
 * segment gets a new file name. Stopping, by button or by the timer ending, goes through
 * stopRecording into combineAndPlay, which merges the files in the timestamp's directory and
 * starts the portrait or landscape player; Back or cancel deletes that directory instead.
 */
package com.beltevik.propelit.activities.camera;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.common.BaseActivity;
import com.beltevik.propelit.commons.CountDownAnimation;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.camera.MP4ParserUtils;
import com.beltevik.propelit.commons.camera.video.AdaptiveSurfaceView;
import com.beltevik.propelit.commons.camera.video.CameraHelper;
import com.beltevik.propelit.commons.camera.video.VideoRecordingHandler;
import com.beltevik.propelit.commons.camera.video.VideoRecordingManager;
import com.beltevik.propelit.commons.data.UserDataManager;
import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.commons.ui.list_items.TalkingPointsView;
import com.beltevik.propelit.commons.ui.views.CustomSoundLevelProgressView;
import com.beltevik.propelit.commons.ui.views.ProgressWheel;
import com.beltevik.propelit.commons.utils.CustomMessagesUtil;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.commons.utils.StorageUtils;
import com.beltevik.propelit.commons.utils.StringUtil;
import com.beltevik.propelit.commons.utils.gtm.GoogleTagManagerUtil;
import com.beltevik.propelit.fragments.CameraIntroFragment;
import com.beltevik.propelit.fragments.CameraIntroFragment_;
import com.beltevik.propelit.models.Request;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class VideoRecordingActivity extends BaseActivity {

    /**
     * Delay in ms between sound-level meter updates while recording, so the meter refreshes about
     * three times a second.
     */
    private static final int POLL_INTERVAL = 300;
    /**
     * Delay in ms between microphone samples for the pre-recording sound check, giving 10 samples
     * per second in soundAmplitudes.
     */
    private static final int AUDIO_CHECK_HANDLER_DELAY = 100;

    /**
     * Path of the segment being recorded. It is static, so all instances of this activity share
     * it, and loadVideoFileName rewrites it before each startRecording.
     */
    private static String fileName;

    /**
     * Passed to VideoRecordingManager. When it is null, setup returns early and
     * releaseCameraResources skips disposing the manager.
     */
    AdaptiveSurfaceView surfaceView;

    /**
     * Stop is kept disabled until a segment actually starts, since stopRecording still goes on to
     * combineAndPlay when nothing was recorded.
     */
    Button recordButton, stopButton, cancelButton;

    ImageButton cameraSwitchButton;

    ProgressWheel progressWheel;

    View blinkingView;

    TextView countDownTextView;

    CustomSoundLevelProgressView soundLevelProgressView;

    TalkingPointsView talkingPointsView;

    TextView frontCameraHint;

    Request request;

    /**
     * When true, initViewActionAfterAllowingPermissions overlays CameraIntroFragment and disables
     * the controls until removeCameraIntroFragment runs.
     */
    boolean showTutorial;

    /**
     * Request code shared by the permission request in initVideoRecording and the check in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    protected ProgressDialog progressDialog;

    /**
     * Replaced, not restarted, on each pause, because a CountDownTimer cannot change its duration;
     * see adjustCountDownTimer.
     */
    CountDownTimer recordingTimer;

    private VideoRecordingManager recordingManager;
    private Handler mHandler = new Handler();
    private CameraIntroFragment cameraIntroFragment;
    /**
     * Full allowed length of the video. Progress degrees and the blinking threshold are measured
     * against this value, even for timers rebuilt with less time.
     */
    private int maxDurationMS;
    /**
     * Remaining ms as of the latest timer tick. pauseAndResume sizes the next timer from it, so a
     * resumed take gets the time that was left at the last tick.
     */
    private int currentMilliSecondsLeft;
    /**
     * Set once per screen in initViewActionAfterAllowingPermissions. It names the segment files,
     * the directory combineAndPlay merges and the directory onBackPressed deletes.
     */
    private String timeStamp;
    /**
     * Starts at 1 and rises on each pause. A value above 1 also tells pauseAndResume to skip the
     * sound and face checks when resuming.
     */
    private int trackNumber = 1;

    /**
     * Null until the manager calls onPrepareRecording or the camera is switched.
     */
    private Camera.Size videoSize = null;
    private Handler audioCheckHandler;
    private Runnable audioCheckRunnable;
    /**
     * Decibel samples collected by the audio check; each run of initAudioCheckTimer recreates the
     * list empty.
     */
    private List<Double> soundAmplitudes;
    /**
     * Once true, checkIfSoundAllowed skips its check for the rest of the screen.
     */
    private boolean isSoundAllowed;

    /**
     * Callbacks that VideoRecordingManager queries while setting up a recording.
     */
    private VideoRecordingHandler recordingHandler = new VideoRecordingHandler() {

        @Override
        public int getDisplayRotation() {
            // Returns 0 for vertical requests and 1 otherwise.
            return request.isVertical() ? 0 : 1;
        }

        @Override
        public Camera.Size getVideoSize() {
            return videoSize;
        }

        @Override
        public boolean onPrepareRecording() {
            // Sizes the video from the surface view's current dimensions just before recording is
            // prepared.
            initCameraSize();
            return false;
        }
    };


    /**
     * Receives the answer to the request made in initVideoRecording.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                try {
                    Logger.debug("Permissions  =  " + permissions.length + "  and  grantResults  =  " + grantResults.length);
                    // Starts true and is ANDed with each result, so a single denial makes it
                    // false; an empty grantResults array leaves it true.
                    boolean permissionsAllowed = true;
                    for (int grantResult : grantResults) {
                        permissionsAllowed = permissionsAllowed && grantResult == PackageManager.PERMISSION_GRANTED;
                    }
                    // On full grant the activity restarts, so initView runs again and now finds
                    // the permissions in place. On denial, the dialog's action closes the screen.
                    if (permissionsAllowed) {
                        // permission was granted
                        restartActivity();
                    } else {
                        // permission denied
                        CustomMessagesUtil.showErrorDialog(this, getString(R.string.video_recording_permissions_denied_msg), getString(R.string.confirm_permissions_denied_msg),
                                new Callable<Object>() {
                                    @Override
                                    public Object call() {
                                        finish();
                                        return null;
                                    }
                                });
                    }
                } catch (Exception e) {
                    Logger.error(getClass().getName() + "=>onRequestPermissionsResult", e);
                }
        }
    }

    @Override
    public String getActivityTitle() {
        return ResourcesUtil.loadStringByResId(R.string.title_activity_video_capture);
    }

    @Override
    protected void initView() {
        try {
            //initiate video recording
            initVideoRecording();
            GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(VideoRecordingActivity.class + "==>initView");
            // RECORD AUDIO TEST
            initAudioCheckTimer();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>initView", e);
        }
    }

    /**
     * Prepares the screen once camera, audio and storage permissions are held. It resets the wheel
     * to the full duration, and it returns early without a surface view or external storage,
     * leaving recordingManager null.
     */
    public void initViewActionAfterAllowingPermissions() {

        try {

            GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(VideoRecordingActivity.class + "==>initViewActionAfterAllowingPermissions");
            progressWheel.setProgress(0);
            progressWheel.setText(String.valueOf(request.getVideoDuration()));
            progressWheel.setBarColor(MyApplication.getAppConfiguration().getCommonConfigs().getMasterColor());
            if (surfaceView == null) {
                return;
            }
            if (!StorageUtils.checkExternalStorageAvailable()) {
                CustomMessagesUtil.showWarningDialog(this, getString(R.string.noExtStorageAvailable));
                return;
            }
            // show camera intro
            Logger.debug("withTutorial = = = " + showTutorial + " - - - Request = " + request);
            if (showTutorial)
                addCameraIntroFragment();
            stopButton.setEnabled(false);
            // prepare new file
            timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            recordingManager = new VideoRecordingManager(surfaceView, recordingHandler);
            // The switch button is offered only when the device reports more than one camera.
            if (recordingManager.getCameraManager().hasMultipleCameras()) {
                cameraSwitchButton.setVisibility(View.VISIBLE);
            } else {
                cameraSwitchButton.setVisibility(View.GONE);
            }

            // maxDurationMS must be set before the timer is built, because onTick divides by it.
            maxDurationMS = request.getVideoDurationMilliSeconds();
            adjustCountDownTimer(maxDurationMS);

        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>initViewActionAfterAllowingPermissions", e);
        }


    }


    /**
     * Builds a fresh timer for durationMS with one-second ticks but does not start it.
     * startRecording starts it, and pauseAndResume calls this again with the remaining time.
     */
    private void adjustCountDownTimer(int durationMS) {

        try {

            GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(VideoRecordingActivity.class + "==>adjustCountDownTimer");
            recordingTimer = new CountDownTimer(durationMS, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    long seconds = millisUntilFinished / 1000;
                    // Progress grows from 0 toward 360 degrees over the full duration. With a 60 s
                    // limit and 45 s left, 360 * 45 / 60 = 270, so the wheel shows 90 degrees;
                    // integer division keeps whole degrees.
                    int degrees = (int) (360 - (360 * seconds / (maxDurationMS / 1000)));
                    addBlinkingEffectOnLastSeconds(seconds);
                    Logger.debug("currentMilliSecondsLeft = " + currentMilliSecondsLeft);
                    Logger.debug("######### SECONDS = " + ((float) ((maxDurationMS - currentMilliSecondsLeft) / 1000)));
                    progressWheel.setProgress(degrees);
                    progressWheel.setText(seconds + "");
                    // Updated after the logging, so the logs show the previous tick's value.
                    currentMilliSecondsLeft = (int) millisUntilFinished;


                }

                @Override
                public void onFinish() {
                    // When time runs out, the recording is stopped and the segments are merged and
                    // played, just as with the stop button.
                    stopRecording();
                }
            };
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>adjustCountDownTimer", e);
        }
    }

    /**
     * Puts the wheel and blinking view into a red warning state near the end and back to normal
     * otherwise. It runs on every tick, so the animation restarts once per second during the
     * warning window.
     */
    private void addBlinkingEffectOnLastSeconds(long secondsLeft) {

        // The warning window is the last 5 s for limits under 20 s and the last 10 s otherwise. A
        // 15 s limit warns at 5 s left; a 60 s limit warns at 10 s left.
        if (secondsLeft <= ((maxDurationMS / 1000) < 20 ? 5 : 10)) {
            progressWheel.setTextColor(ResourcesUtil.loadColorByResId(android.R.color.holo_red_dark));
            progressWheel.setBarColor(ResourcesUtil.loadColorByResId(android.R.color.holo_red_dark));
            // Fades fully out over one second and back in, repeating until cleared.
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(1000); //You can manage the blinking time with this parameter
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
            progressWheel.startAnimation(anim);
            blinkingView.setVisibility(View.VISIBLE);
            blinkingView.startAnimation(anim);
        } else {
            // Outside the window the warning is cleared, which also resets the colors after a
            // resume.
            blinkingView.clearAnimation();
            blinkingView.setVisibility(View.GONE);
            progressWheel.setTextColor(ResourcesUtil.loadColorByResId(android.R.color.darker_gray));
            progressWheel.setBarColor(MyApplication.getAppConfiguration().getCommonConfigs().getMasterColor());
        }
    }

    /**
     * Starts one segment under the current file name. On success it starts the countdown and the
     * sound-level polling; a false result or an exception falls through to the failure event and
     * toast.
     */
    private void startRecording() {
        try {
            loadVideoFileName();
            if (recordingManager.startRecording(fileName, request.getVideoDurationMilliSeconds(), recordingManager.getCameraManager().isFrontCamera(), request.isVertical())) {
                GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(VideoRecordingActivity.class + "==>startRecording");
                recordingTimer.start();
                recordButton.setBackgroundResource(R.drawable.ic_record_on);
                // Re-enabled because startRecordingNewVideo disables it during the countdown.
                recordButton.setEnabled(true);
                // The camera cannot be switched once a segment has started, and pausing does not
                // show the button again.
                cameraSwitchButton.setVisibility(View.GONE);
                stopButton.setEnabled(true);
                // Polling begins after one interval, so the meter first updates 300 ms into the
                // segment.
                mHandler.postDelayed(mPollTask, POLL_INTERVAL);
                return;
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>startRecording", e);
        }
        GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(VideoRecordingActivity.class + "==>Recording video failed");
        Toast.makeText(MyApplication.getActivity(), ResourcesUtil.loadStringByResId(R.string.videoRecordingError),
                Toast.LENGTH_LONG).show();
    }


    /**
     * Ends the take. If a segment was running, it disables the controls and stops the timer and
     * polling; unless an exception occurs, it then merges the existing segments and opens
     * playback.
     */
    private void stopRecording() {
        try {
            if (recordingManager.stopRecording()) {
                GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(VideoRecordingActivity.class + "==>stopRecording");
                setCameraControlsEnabled(false);
                recordingTimer.cancel();
                mHandler.removeCallbacks(mPollTask);
                updateDisplay(0);
            }
            // Runs even when nothing was recording, so stopping while paused still finishes with
            // the segments already saved.
            combineAndPlay();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>stopRecording", e);
        }
    }

    /**
     * Decides whether the first take may start, given background noise. It returns false and shows
     * an alert when more than 80 percent of samples exceed 75 dB; otherwise it stops the sampler
     * and remembers the pass.
     */
    private boolean checkIfSoundAllowed() {
        try {
            Logger.debug("==> UserDataManager.isSoundDetectionEnabled()" + UserDataManager.isSoundDetectionEnabled());
            Logger.debug("==> isSoundAllowed" + isSoundAllowed);
            if (UserDataManager.isSoundDetectionEnabled() && !this.isSoundAllowed) {
                int highRecordedSound = 0;
                for (double signalDBValue : soundAmplitudes) {
                    Logger.debug("==> signalDBValue: " + signalDBValue);
                    if (signalDBValue > 75) {
                        highRecordedSound++;
                    }
                }
                Logger.debug("==> soundAmplitudes.size()" + soundAmplitudes.size());
                Logger.debug("==> highSoundAmplitudeCount:" + highRecordedSound);
                // Example: 50 samples with 42 above 75 dB give 84 percent, which triggers the
                // alert, while 40 give exactly 80 percent, which passes. An empty list gives 0/0 =
                // NaN, and NaN > 80 is false, so it passes.
                float highAmplitudePercentage = (((float) highRecordedSound / soundAmplitudes.size()) * 100);
                Logger.debug("==> highSoundAmplitudePercentage" + highAmplitudePercentage);
                if (highAmplitudePercentage > 80) {
                    this.showSoundDetectionAlertWithMessage(ResourcesUtil.loadStringByResId(R.string.sound_detection_high_message));
                    this.isSoundAllowed = false;
                    return false;
                } else {
                    // Sampling stops only on a pass; after a failure it keeps adding to the same
                    // list.
                    audioCheckHandler.removeCallbacks(audioCheckRunnable);
                    this.audioCheckRunnable = null;
                    this.audioCheckHandler = null;
                    this.isSoundAllowed = true;
                    return true;
                }

            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>checkIfSoundAllowed", e);
        }

        // Also reached when sound detection is off, when the check has already passed, or after an
        // exception, and each of these allows recording.
        return true;

    }

    /*
    * Poll the volume amplitude.
    * */
    private Runnable mPollTask = new Runnable() {
        public void run() {
            try {
                // The raw amplitude goes straight to the meter, unlike the audio check, which
                // converts it to decibels first.
                double amplitude = recordingManager.getAmplitude();
                updateDisplay(amplitude);
                // The task reposts itself every POLL_INTERVAL ms until stopRecording,
                // pauseAndResume, onBackPressed or onDestroy removes it. An exception skips the
                // repost and ends polling.
                mHandler.postDelayed(mPollTask, POLL_INTERVAL);
            } catch (Throwable e) {
                Logger.error(e);
            }
        }
    };


    /**
     * Shows a sound level on the meter, truncated to an int; callers pass 0 to empty the meter
     * when recording stops.
     */
    private void updateDisplay(double signalEMA) {

        try {

            soundLevelProgressView.setProgress((int) signalEMA);
            Logger.debug("The sound is : + " + (int) signalEMA);
            Logger.debug("The currentMilliSecondsLeft is: " + currentMilliSecondsLeft);
            Logger.debug("The maxDurationMS is: " + maxDurationMS);

        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * Called after a camera switch. It picks the supported video size that best matches a
     * 1920x1080 target for the new camera and passes those dimensions to the manager's
     * surfaceChanged.
     */
    private void updateVideoSizes() {
        this.videoSize = CameraHelper.getOptimalPreviewSize(CameraHelper.getCameraSupportedVideoSizes(recordingManager.getCameraManager().getCamera()), 1920, 1080);
        recordingManager.surfaceChanged(surfaceView.getHolder(), 4, videoSize.width, videoSize.height);
    }

    /**
     * Unlike updateVideoSizes, this targets the surface view's on-screen size rather than a fixed
     * one.
     */
    private void initCameraSize() {
        GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(VideoRecordingActivity.class + "==>initCameraSize");
        this.videoSize = CameraHelper.getOptimalPreviewSize(CameraHelper.getCameraSupportedVideoSizes(recordingManager.getCameraManager().getCamera()), this.surfaceView.getWidth(), this.surfaceView.getHeight());
    }

    private void loadVideoFileName() {
        // The name depends on timeStamp and trackNumber, so each segment after a pause gets its
        // own file.
        fileName = StorageUtils.getVideoFileName(this.timeStamp, this.trackNumber);
    }

    /**
     * Requests all three permissions together if any one is missing; otherwise it goes straight to
     * screen setup.
     */
    private void initVideoRecording() {
        try {
            Logger.debug("inside VideoRecordingActivity . . . initVideoRecording");
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                        PERMISSION_REQUEST_CODE);
            } else {
                initViewActionAfterAllowingPermissions();
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>initVideoRecording", e);
        }

    }

    /**
     * Overlays the intro and disables all camera controls so nothing can start behind it.
     */
    private void addCameraIntroFragment() {
        try {
            GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(VideoRecordingActivity.class + "==>addCameraIntroFragment");
            setCameraControlsEnabled(false);
            this.cameraIntroFragment = CameraIntroFragment_.builder().build();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.videoRecordingContainerVRA, this.cameraIntroFragment);
            // commitAllowingStateLoss lets the transaction go through even after the activity's
            // state has been saved.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>addCameraIntroFragment", e);
        }
    }

    /**
     * Reverses addCameraIntroFragment. It re-enables the controls but keeps stop disabled, since
     * no segment is running yet.
     */
    public void removeCameraIntroFragment() {
        try {
            GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(VideoRecordingActivity.class + "==>removeCameraIntroFragment");
            setCameraControlsEnabled(true);
            stopButton.setEnabled(false);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(cameraIntroFragment);
            transaction.commitAllowingStateLoss();
            getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>removeCameraIntroFragment", e);
        }
    }


    /**
     * Toggles the four controls together; callers that need stop in a different state set it
     * afterwards.
     */
    private void setCameraControlsEnabled(boolean enabled) {
        recordButton.setEnabled(enabled);
        stopButton.setEnabled(enabled);
        cameraSwitchButton.setEnabled(enabled);
        cancelButton.setEnabled(enabled);
    }

    @Override
    protected void onDestroy() {
        // stop the take's countdown and sound-level polling, then release camera and audio check
        // resources
        if (recordingTimer != null) {
            recordingTimer.cancel();
        }
        mHandler.removeCallbacks(mPollTask);
        releaseCameraResources();
        super.onDestroy();
    }

    /**
     * Abandons the take. The timestamp directory and any saved segments are deleted first; then a
     * running segment is stopped along with its timer, sampler and polling before the screen
     * closes.
     */
    @Override
    public void onBackPressed() {
        try {
            GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(VideoRecordingActivity.class + "==>onBackPressed");
            // Delete all recorded Video in case the user go to another Activity while he's still recording.
            StorageUtils.deleteFile(StorageUtils.getVideoDirectory(this.timeStamp).getAbsolutePath());
            // recordingManager stays null when setup returned early, for example without a surface
            // view or external storage.
            if (recordingManager != null) {
                if (recordingManager.stopRecording()) {
                    recordingTimer.cancel();
                    if (audioCheckHandler != null) {
                        audioCheckHandler.removeCallbacks(audioCheckRunnable);
                    }
                    mHandler.removeCallbacks(mPollTask);
                    updateDisplay(0);
                }
            }
            super.onBackPressed();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>onBackPressed", e);
        }
    }

    /**
     * Disposes the manager only when a surface view exists, and stops the audio sampler if it is
     * still running; each part is skipped once cleared.
     */
    protected void releaseCameraResources() {
        try {
            // release recordingHandler
            if (this.surfaceView != null) {
                if (recordingManager != null) {
                    recordingManager.dispose();
                }
                // recordingHandler stays null from here on.
                this.recordingHandler = null;
            }

            // release audio check handler
            if (audioCheckHandler != null) {
                audioCheckHandler.removeCallbacks(audioCheckRunnable);
                this.audioCheckRunnable = null;
                this.audioCheckHandler = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    protected void showProgressDialog() {
        // Shows an indeterminate dialog; combineAndPlay shows it and dismisses it in its finally
        // block.
        progressDialog = ProgressDialog.show(this, "Please wait ...", "Saving ...", true);
    }

    protected void dismissProgressDialog() {
        // Expects showProgressDialog to have run first, since progressDialog is otherwise null.
        progressDialog.dismiss();
    }

    /**
     * Switches between cameras and, when the switch succeeds, re-picks the video size. The front
     * camera hint is then shown only for the front camera in landscape.
     */
    protected void switchCamera() {
        VideoRecordingManager recordingManager = this.recordingManager;
        if (recordingManager != null) {
            if (recordingManager.getCameraManager().switchCamera()) {
                GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(VideoRecordingActivity.class + "==>switchCamera");
                this.updateVideoSizes();
            }
        }
        this.frontCameraHint.setVisibility(this.recordingManager.getCameraManager().isFrontCamera() && !request.isVertical() ? View.VISIBLE : View.GONE);
    }

    /**
     * Merges the files in the timestamp directory into one video, then opens the player that
     * matches the request's orientation and closes this screen. The video is named from the
     * request title, the account's first name or "Anonymous", and the timestamp.
     */
    protected void combineAndPlay() {
        try {
            GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(VideoRecordingActivity.class + "==>combineAndPlay");
            showProgressDialog();
            File dir = StorageUtils.getVideoDirectory(this.timeStamp);
            File[] files = dir.listFiles();
            List<String> pathSegments = new ArrayList<>();
            for (int i = 0; i < files.length; i++) {
                // Only regular files are taken, so subdirectories are not passed to the merge.
                if (files[i].isFile()) {
                    System.out.println("File " + files[i].getName());
                    pathSegments.add(files[i].getAbsolutePath());
                }
            }
            String videoName = StringUtil.removeSpacesAndSpecialCharacters(request.getRequestTitle() + "_" + (MyApplication.getAccount() != null ? MyApplication.getAccount().getFirstName() : "Anonymous") + "_" + this.timeStamp);
            // The merged file is written into the same directory as its segments.
            String finalPath = MP4ParserUtils.combineClips(pathSegments, StorageUtils.getVideoDirectory(this.timeStamp).getAbsolutePath(), videoName);
            Video video = new Video(finalPath, request, videoName);
            (request.isVertical() ?
                    PortraitVideoPlaybackActivity_.intent(this).video(video).request(request) :
                    VideoPlaybackActivity_.intent(this).video(video).request(request)).start();
            // finish runs only after the player starts, so an exception leaves the screen open;
            // the dialog is dismissed either way.
            finish();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>combineAndPlay", e);
        } finally {
            dismissProgressDialog();
        }

    }

    /**
     * Starts a sampler that reads the amplitude into a new list every 100 ms, but only when sound
     * detection is enabled. It runs until checkIfSoundAllowed passes, an alert action replaces it,
     * or resources are released.
     */
    private void initAudioCheckTimer() {
        try {
            if (UserDataManager.isSoundDetectionEnabled()) {
                Logger.debug("==> initTimeCheckTimer");
                this.soundAmplitudes = new ArrayList<>();
                this.audioCheckHandler = new Handler();
                this.audioCheckRunnable = new Runnable() {

                    @Override
                    public void run() {
                        try {
                            updateSoundAmplitudes();
                            // Reposting from inside the runnable keeps the loop going.
                            audioCheckHandler.postDelayed(audioCheckRunnable, AUDIO_CHECK_HANDLER_DELAY);

                        } catch (Exception e) {
                            Logger.error(this.getClass().getName() + "=>run", e);
                        }
                    }
                };
                audioCheckHandler.postDelayed(audioCheckRunnable, AUDIO_CHECK_HANDLER_DELAY);
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>initTimeCheckTimer", e);
        }
    }

    /**
     * Converts the manager's amplitude to decibels as 20 * log10(amplitude): 10000 gives 80 dB,
     * which counts as high, and 1000 gives 60 dB. Non-positive amplitudes are stored as 0, since
     * log10 is undefined there, and nothing is stored while recordingManager is null.
     */
    private void updateSoundAmplitudes() {
        try {
            if (recordingManager != null) {
                double amplitude = recordingManager.getAmplitude();
                Logger.debug("==> VALUE TO CONVERT = " + amplitude);
                double signalDBValue = 0;
                if (amplitude > 0) {
                    signalDBValue = (float) Math.log10(amplitude) * 20.0f;
                }
                Logger.debug("==> Decibel Value = = " + signalDBValue);
                soundAmplitudes.add(signalDBValue);
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>updateSoundAmplitudes", e);
        }
    }

    protected void recordBtnClicked() {
        // Talking points are shown when a pause comes from the button.
        pauseAndResume(true);
    }

    protected void cancelBtnClicked() {
        // Cancelling behaves exactly like Back, including deleting the recorded segments.
        onBackPressed();
    }

    protected void stopBtnClicked() {
        stopRecording();
    }

    protected void switchCameraBtnClicked() {
        switchCamera();
    }

    /*
    * Pauses an ongoing recording, or starts/resumes one; when pausing, talking points are shown if requested.
    * */
    protected void pauseAndResume(boolean checkForTalkingPoints) {
        try {
            GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(VideoRecordingActivity.class + "==>pauseAndResume");
            // The result of stopRecording picks the branch. True means a segment was running and
            // is now paused; false means nothing was recording and a segment should start.
            if (recordingManager.stopRecording()) {
                mHandler.removeCallbacks(mPollTask);
                recordButton.setBackgroundResource(R.drawable.ic_record_off);
                this.recordingTimer.cancel();
                // The new timer covers only the time left, while progress is still measured
                // against maxDurationMS, so the wheel resumes where it stopped.
                adjustCountDownTimer(this.currentMilliSecondsLeft);
                // The next segment then gets a new file name through loadVideoFileName.
                trackNumber++;
                if (checkForTalkingPoints) {
                    this.talkingPointsView.bind(request);
                }
            } else {
                talkingPointsView.setVisibility(View.GONE);
                // Resumes skip the sound and face checks and the three-second countdown.
                if (trackNumber > 1) {
                    startRecording();
                } else {
                    // A failed sound check shows its alert and does nothing more here.
                    if (checkIfSoundAllowed()) {
                        int detectedFaces = recordingManager.getCameraManager().getDetectedFaces();
                        // With no face detected, the user is asked what to do: the first action
                        // does nothing and the second records anyway.
                        if (detectedFaces > 0) {
                            startRecordingNewVideo();
                        } else {
                            CustomMessagesUtil.showTwoActionsDialog(this, ResourcesUtil.loadStringByResId(R.string.face_detection_title),
                                    MyApplication.getAppConfiguration().getVideosScreensConfigs().getFaceDetectionContentMessage(),
                                    ResourcesUtil.loadStringByResId(R.string.face_detection_btn1),
                                    ResourcesUtil.loadStringByResId(R.string.face_detection_btn2),
                                    new Callable<Object>() {
                                        @Override
                                        public Object call() {
                                            return null;
                                        }
                                    },
                                    new Callable<Object>() {
                                        @Override
                                        public Object call() {
                                            startRecordingNewVideo();
                                            return null;
                                        }
                                    });
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>pauseAndResume", e);
        }
    }

    /**
     * Runs a three-step countdown on countDownTextView, each number shrinking toward its center,
     * and starts the first segment when it ends. The record button stays disabled in between.
     */
    private void startRecordingNewVideo() {
        try {
            GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(VideoRecordingActivity.class + "==>startRecordingNewVideo");
            CountDownAnimation countdownAnimation = new CountDownAnimation(countDownTextView, 3);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, .5f,
                    Animation.RELATIVE_TO_SELF, (float) .5);
            countdownAnimation.setAnimation(scaleAnimation);
            countdownAnimation.start();
            recordButton.setEnabled(false);
            countdownAnimation.setCountDownListener(new CountDownAnimation.CountDownListener() {
                @Override
                public void onCountDownEnd(CountDownAnimation animation) {
                    startRecording();
                    GoogleTagManagerUtil.trackStartRecordingEvent();
                }
            });
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>startRecordingNewVideo", e);
        }
    }


    /*
    * Shows the sound detection alert: one action restarts the audio check,
    * the other disables sound detection and continues with the recording.
    * */
    public void showSoundDetectionAlertWithMessage(String msg) {
        try {
            // Second action traced: detection is turned off and isSoundAllowed is set, so
            // pauseAndResume(false), with nothing recording and trackNumber at 1, passes
            // checkIfSoundAllowed and moves on to the face check. The first action starts sampling
            // again into an empty list.
            CustomMessagesUtil.showTwoActionsDialog(this, ResourcesUtil.loadStringByResId(R.string.sound_detection_low_title),
                    msg, ResourcesUtil.loadStringByResId(R.string.sound_detection_low_btn1),
                    ResourcesUtil.loadStringByResId(R.string.sound_detection_low_btn2), new Callable<Object>() {
                        @Override
                        public Object call() {
                            audioCheckHandler.removeCallbacks(audioCheckRunnable);
                            audioCheckRunnable = null;
                            audioCheckHandler = null;
                            initAudioCheckTimer();
                            return null;
                        }
                    }, new Callable<Object>() {
                        @Override
                        public Object call() {
                            audioCheckHandler.removeCallbacks(audioCheckRunnable);
                            audioCheckRunnable = null;
                            audioCheckHandler = null;
                            isSoundAllowed = true;
                            UserDataManager.setSoundDetectionEnabled(false);
                            pauseAndResume(false);
                            return null;
                        }
                    });
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>", e);
        }

    }


}
