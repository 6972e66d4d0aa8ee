/*
 * Shows a just-recorded video with a thumbnail over it, and lets the user play it, record again or
 * accept it. VideoPlaybackActivity_ fills in request, video, the views and videoDataManager, then
 * initView runs initVideoPlayback. That method builds a VideoPlaybackManager on the video path,
 * starts and pauses it, and shows the thumbnail and action buttons. Playback completion, touches
 * and the play button switch the action layout and thumbnail together through showVideoActions.
 * Accepting opens a confirmation dialog that either opens the issue-fields screen or saves the
 * video and goes to the My Videos tab. Back and retake delete the recording and reopen the camera.
 */
package com.beltevik.propelit.activities.camera;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.HomeTabsActivity_;
import com.beltevik.propelit.activities.common.BaseActivity;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.camera.video.AdaptiveSurfaceView;
import com.beltevik.propelit.commons.camera.video.PlaybackHandler;
import com.beltevik.propelit.commons.camera.video.VideoPlaybackManager;
import com.beltevik.propelit.commons.data.UserDataManager;
import com.beltevik.propelit.commons.data.VideoDataManager;
import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.commons.enums.Tabs;
import com.beltevik.propelit.commons.enums.VideoUploadStatusEnum;
import com.beltevik.propelit.commons.utils.CameraUtils;
import com.beltevik.propelit.commons.utils.CustomMessagesUtil;
import com.beltevik.propelit.commons.utils.GVDynamicLinkUtils;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.NetworkUtil;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.commons.utils.StorageUtils;
import com.beltevik.propelit.commons.utils.gtm.GoogleTagManagerUtil;
import com.beltevik.propelit.models.Request;

import java.util.concurrent.Callable;

/**
 * Manages the previews, plays the output of the camera
 */
public class VideoPlaybackActivity extends BaseActivity {

    /**
     * Read from the intent extras. Its request fields decide both the finish button label and the
     * screen that follows confirmation, and the same request is handed back to the camera on
     * retake.
     */
    Request request;

    /**
     * The recording shown here. Its path feeds playback, the thumbnail and deletion, and this
     * object is the one saved and passed on after confirmation.
     */
    Video video;

    LinearLayout videoActionsLayout;

    ImageView videoThumbImage;

    Button playBtn;

    Button finishBtn;

    Button retakeBtn;

    AdaptiveSurfaceView videoView;

    /**
     * Set by the subclass before onCreate; only saveVideoForUpload uses it.
     */
    VideoDataManager videoDataManager;

    /**
     * Null until the first initVideoPlayback and replaced on each later call, which is why onPause
     * and onTouchEvent check it first.
     */
    private VideoPlaybackManager playbackManager;

    /**
     * Receives callbacks from the playback manager. When playback ends, the thumbnail and buttons
     * come back so the user can replay or decide.
     */
    private PlaybackHandler playbackHandler = new PlaybackHandler() {

        @Override
        public void onPreparePlayback() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onVideoCompleted() {
            showVideoActions(true);
        }
    };

    @Override
    public String getActivityTitle() {
        return ResourcesUtil.loadStringByResId(R.string.title_activity_video_player);
    }

    private void initVideoPlayback() {

        // The second isLoggedIn() check only guards getAccount(), because logged-out users already
        // match the first clause. For example, a logged-out user with no request fields sees the
        // "next" label, but on confirmation finishBtnClicked still takes the save branch.
        if (!UserDataManager.isLoggedIn()
                || (UserDataManager.isLoggedIn() && MyApplication.getAccount().isVideographerOperator())
                || (request.getRequestFields() != null && !request.getRequestFields().isEmpty())) {
            finishBtn.setText(ResourcesUtil.loadStringByResId(R.string.next_button));
            finishBtn.setCompoundDrawables(null, null, null, null);
        }

        // The status is set before any save, so saveVideoForUpload persists the video with this
        // status.
        video.setVideoUploadStatusEnum(VideoUploadStatusEnum.WAITING_IN_QUEUE);
        // On a configuration change the earlier playback is released before the new one is built.
        if (playbackManager != null) {
            playbackManager.dispose();
        }
        playbackManager = new VideoPlaybackManager(this, videoView, playbackHandler);
        playbackManager.setupPlayback(video.getVideoPath());
        // Calling start() and then pause() right away leaves the player started once and paused,
        // so playBtnClicked only has to call start(). The thumbnail covers the surface until then.
        playbackManager.start();
        playbackManager.pause();
        // ThumbnailUtils.createVideoThumbnail returns null when no frame can be read, which leaves
        // the image view empty.
        videoThumbImage.setImageBitmap(ThumbnailUtils.createVideoThumbnail(video.getVideoPath(), MediaStore.Images.Thumbnails.FULL_SCREEN_KIND));
        showVideoActions(true);
    }

    @Override
    protected void initView() {
        initVideoPlayback();
    }

    /**
     * Removes the rejected recording's directory before reopening the camera with the same
     * request. If deleting or starting the camera throws, the error is only logged and this screen
     * stays open.
     */
    private void retakeAction() {
        try {
            StorageUtils.deleteVideoDirectory(video.getVideoPath());
            CameraUtils.startCamera(request, this, true);
            this.finish();
        }catch (Exception ex){
            Logger.error(getClass().getName()+"=>retakeAction" ,ex);
        }
    }

    /**
     * Back acts as retake: it discards the recording and returns to the camera instead of the
     * previous screen.
     */
    @Override
    public void onBackPressed() {
        retakeAction();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

        super.onConfigurationChanged(configuration);
        // Repeats the whole setup for the new configuration. A new playback manager replaces the
        // earlier one and the upload status is set again.
        initVideoPlayback();
    }

    @Override
    protected void onDestroy() {
        try {
            if (playbackManager != null) {
                playbackManager.dispose();
                playbackHandler = null;
            }
            super.onDestroy();
        }catch (Exception ex){
            Logger.error(getClass().getName()+"=>onDestroy" ,ex);
        }
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();

            if (playbackManager != null) {
                playbackManager.pause();
            }
        }catch (Exception ex){
            Logger.error(getClass().getName()+"=>onPause" ,ex);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (playbackManager != null) {
            playbackManager.pause();
        }
        showVideoActions(true);

        return false;
    }

    /**
     * Resumes the paused player and hides the thumbnail and buttons so the surface is visible. The
     * completion callback shows them again.
     */
    protected void playBtnClicked() {
        try {
            playbackManager.start();
            showVideoActions(false);
        }catch (Exception ex){
            Logger.error(getClass().getName()+"=>playBtnClicked" ,ex);
        }
    }

    protected void retakeBtnClicked() {
        try {
            retakeAction();
        }catch (Exception ex){
            Logger.error(getClass().getName()+"=>retakeBtnClicked" ,ex);
        }
    }

    /**
     * The first Callable runs on the positive button. The second runs on the negative button, does
     * nothing and leaves the user on this screen.
     */
    protected void finishBtnClicked() {
        try {
            CustomMessagesUtil.showConfirmDialogWithLongMsg(this, ResourcesUtil.loadStringByResId(R.string.text_privacy_acceptance_title),
                    request.getUploadConfirmationMessage(), ResourcesUtil.loadStringByResId(R.string.text_privacy_acceptance_pos_btn_text), ResourcesUtil.loadStringByResId(R.string.text_privacy_acceptance_neg_btn_text), new Callable<Object>() {
                        @Override
                        public Object call() {
                            // The same test as in initVideoPlayback, but without the logged-out
                            // case. Operators and requests with fields go to the fields screen
                            // with the video still unsaved.
                            if ((UserDataManager.isLoggedIn() && MyApplication.getAccount().isVideographerOperator())
                                    || (request.getRequestFields() != null && !request.getRequestFields().isEmpty())){

                                SubmitIssueFieldsActivity_.intent(MyApplication.getActivity())
                                        .video(video).request(request).start();
                            }else {

                                // The video is saved locally before either navigation branch
                                // below. If saving fails, the user stays here with the recording.
                                if (!saveVideoForUpload()) {
                                    return null;
                                }
                                // With no pending link steps, the upload goes through
                                // uploadVideoRequireLogin, whose callback opens the My Videos tab.
                                // Otherwise the home tabs open at the next link step.
                                if(MyApplication.getLinkSteps() == null || MyApplication.getLinkSteps().isEmpty()){

                                    MyApplication.uploadVideoRequireLogin(new Callable<Object>() {
                                        @Override
                                        public Object call() {
                                            // CLEAR_TOP removes activities stacked above an
                                            // existing home tabs instance. NEW_TASK is set because
                                            // the context comes from MyApplication.getActivity().
                                            HomeTabsActivity_.intent(MyApplication.getActivity()).currentTabIndex(Tabs.HomeTabsEnum
                                                    .getTabIndex(Tabs.HomeTabsEnum.MY_VIDEOS))
                                                    .request(request).fromCamera(true).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                                            return null;
                                        }
                                    },video);

                                }else {

                                    HomeTabsActivity_.intent(MyApplication.getActivity()).superRequestsLinkStep(GVDynamicLinkUtils.getLinkNextStep())
                                            .fromCamera(true)
                                            .currentTabIndex(Tabs.HomeTabsEnum.getTabIndex(Tabs.HomeTabsEnum.MY_VIDEOS)).start();

                                }
                            }
                            // Closes this screen whichever branch ran (unless saving failed),
                            // without waiting for the callback above.
                            VideoPlaybackActivity.this.finish();

                            return null;
                        }
                    }, new Callable<Object>() {
                        @Override
                        public Object call() {
                            return null;
                        }
            });
        }catch (Exception ex){
                Logger.error(getClass().getName()+"=>finishBtnClicked" ,ex);
            }

    }

    /**
     * Returns false, after showing the error, when the video could not be saved.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    protected boolean saveVideoForUpload() {
        try {
            // Upload is requested only when the user is logged in and online. A logged-in user who
            // is offline gets false, yet the video is still saved.
            video.setUploadRequested(UserDataManager.isLoggedIn() && NetworkUtil.isOnline(this));
            videoDataManager.save(video);
            // Runs only after a successful save. It catches its own errors, so analytics problems
            // cannot turn a successful save into a false result.
            sendAnalyticsEvents();
            return true;
        }catch (Exception ex){
            Logger.error(getClass().getName()+"=>saveVideoForUpload" ,ex);
            CustomMessagesUtil.showDefaultErrorMessageToast(this);
        }
        return false;
    }

    private void sendAnalyticsEvents() {
        try {
            Logger.debug("Inside sendAnalyticsEvents Method");
            GoogleTagManagerUtil.trackRecordedVideoEvent(UserDataManager.isLoggedIn());
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>sendAnalyticsEvents",e);
        }
    }

    /**
     * The buttons and the thumbnail always share one visibility. GONE, rather than INVISIBLE, also
     * frees their layout space.
     */
    private void showVideoActions(boolean shouldShow) {

        int visibility = shouldShow ? View.VISIBLE : View.GONE;
        try {
            videoActionsLayout.setVisibility(visibility);
            videoThumbImage.setVisibility(visibility);
        }catch (Exception ex){
            Logger.error(getClass().getName()+"=>showVideoActions" ,ex);
        }
    }

}
