/*
 * Displays one locally recorded video that has not been uploaded yet, and drives that video's
 * upload and server submission from the list card. bind fills the widgets from a Video, registers
 * this view as the video's status listener, and checks the stored status against the app-wide
 * queue and current upload held in MyApplication. If the video is in neither, it may queue the
 * video again before rendering. requestUploadToVideo queues the video with a handler built by
 * getFTPHandler, and that handler's callbacks move the status to uploading and then submitting.
 * The server response then leads to SUBMITTED plus deletion, or back to IDLE_DEFAULT. Deleted
 * videos are collected in a shared list and removed from the adapter only once the queue is idle.
 */
package com.beltevik.propelit.commons.ui.list_items;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.DrawableCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.chip.Chip;
import com.beltevik.propelit.R;
import com.beltevik.propelit.adapters.NotUploadedVideoListingAdapter;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.SettingsManager;
import com.beltevik.propelit.commons.data.UserDataManager;
import com.beltevik.propelit.commons.data.VideoDataManager;
import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.commons.enums.VideoUploadStatusEnum;
import com.beltevik.propelit.commons.ftp.AmazonS3Manager;
import com.beltevik.propelit.commons.ftp.FTPHandler;
import com.beltevik.propelit.commons.ftp.VideoQueueItem;
import com.beltevik.propelit.commons.ftp.VideoUploadStatusChangeListener;
import com.beltevik.propelit.commons.ui.views.CustomImageView;
import com.beltevik.propelit.commons.utils.CommonsUtil;
import com.beltevik.propelit.commons.utils.CustomMessagesUtil;
import com.beltevik.propelit.commons.utils.DateUtil;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.NetworkUtil;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.commons.utils.StringUtil;
import com.beltevik.propelit.rest.consumer.VideoServices;
import com.beltevik.propelit.rest.response.ResponseStatus;
import com.beltevik.propelit.services.VideoUploadService;
import com.beltevik.propelit.services.VideoUploadService_;

import java.util.concurrent.Callable;

/**
 * Implements VideoUploadStatusChangeListener so that a bound Video can report status changes back
 * to this card through onStatusChanged.
 */
public class NotUploadedVideoItemView extends CardView implements VideoUploadStatusChangeListener
{
    protected CardView userNotUploadedCardViewContainer;
    protected VideoDataManager videoDataManager;
    protected VideoServices videoServices;
    protected AmazonS3Manager amazonS3Manager;
    protected CustomImageView videoThumbnailImageView;
    protected TextView videoTitleTextView;
    protected TextView videoDateTextView;
    protected TextView creationTimeIconTextView;
    protected TextView videoDurationTextView;
    protected RelativeLayout uploadViewComponent;
    protected LinearLayout videoContainerLayout;
    protected TextView cancelUploadBtn;
    protected TextView uploadTextView;
    protected Chip addTagChip;
    protected ProgressBar uploadProgressBar;
    /**
     * The video currently shown. bind and setVideo replace it, and onStatusChanged and the click
     * handlers act on it.
     */
    private Video video;
    /**
     * Adapter captured in bind. It decides tag chip visibility, supplies the add-tag action, and
     * owns the list that refreshListAdapter prunes.
     */
    private NotUploadedVideoListingAdapter notUploadedVideoListingAdapter;

    /**
     * Only the CardView constructor runs here; none of the widget or manager fields is assigned in
     * this constructor.
     */
    public NotUploadedVideoItemView(Context context)
    {
        super(context);
    }

    /**
     * Removes the stored record, then marks the in-memory video as deleted and adds it to the
     * shared removal list. The card leaves the list only when refreshListAdapter finds no queued
     * or running upload. Errors are logged under the tag deleteVideoDirectory.
     */
    private void deleteVideo(final Video video)
    {
        try
        {

            // The record is keyed by the creation time, the same value bind formats as the card's
            // date.
            videoDataManager.deleteByIdOrKey(video.getCtime());
            video.setDeleted(true);
            MyApplication.getVideosToRemove().add(video);

            refreshListAdapter();

        }
        catch (Exception ex)
        {
            Logger.error(getClass().getName() + "=>deleteVideoDirectory", ex);

        }
    }

    /**
     * Each call builds a new handler that closes over the given video instead of this.video, so
     * callbacks keep updating the video being uploaded. The view's widgets are still updated, even
     * after the card has been rebound.
     */
    final FTPHandler getFTPHandler(final Video video)
    {
        return new FTPHandler() {
            @Override
            public void onProgressUpdate(int progressValue)
            {
                try
                {
                    // Cancelling is allowed below 90 percent only: a progress of 89 enables the
                    // button and 90 disables it.
                    cancelUploadBtn.setEnabled(progressValue < 90 ? true : false);
                    updateUploadProgress(progressValue);

                    // Sets the status on the handler's video, the one being uploaded, even when this
                    // view now shows another video.
                    video.setVideoUploadStatusEnum(VideoUploadStatusEnum.UPLOADING);

                }
                catch (Exception ex)
                {
                    Logger.error(getClass().getName() + "=>onProgressUpdate", ex);
                }
            }

            @Override
            public void onUploadFailure()
            {
                try
                {
                    // Resets the status to idle and saves it, then clears the shared
                    // current-upload and busy markers. Unlike onUploadCompleted, this path does
                    // not remove the head of the queue.
                    updateVideoStatus(VideoUploadStatusEnum.IDLE_DEFAULT, video);
                    MyApplication.setCurrentUploadingVideo(null);
                    MyApplication.setQueueBusy(false);

                }
                catch (Exception ex)
                {
                    Logger.error(getClass().getName() + "=>onUploadFailure", ex);
                }
            }

            @Override
            public void onUploadCompleted()
            {
                try
                {
                    // Cancel is disabled before server submission starts, so the card cannot be
                    // cancelled while the record is being submitted.
                    disableCancelUploadBtn();
                    // Submission runs inside this callback, so the markers below are cleared only
                    // after the response has been handled.
                    submitVideoDataToServer(video);
                    MyApplication.setCurrentUploadingVideo(null);
                    MyApplication.setQueueBusy(false);
                    // Removes the head of the shared queue, which this callback treats as the item
                    // that just finished.
                    MyApplication.getVideosQueue().remove();
                }
                catch (Exception ex)
                {
                    Logger.error(getClass().getName() + "=>onUploadCompleted", ex);
                }
            }

            @Override
            public void onUploadCanceled()
            {
                try
                {
                    MyApplication.setCurrentUploadingVideo(null);
                    MyApplication.setQueueBusy(false);
                    // Cancel ends like a failed submission: flags reset, status idle, and a
                    // possible list refresh.
                    handleVideoSubmitFailure(video);
                }
                catch (Exception ex)
                {
                    Logger.error(getClass().getName() + "=>onUploadCanceled", ex);
                }
            }
        };
    }

    /**
     * The dialog cannot be dismissed by touching outside it or by going back. Only the confirm
     * button closes it, and that button then opens the app rating prompt on MyApplication's
     * activity.
     */
    private void showVideoSuccessMessage()
    {
        try
        {
              SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE);
              sweetAlertDialog.setTitleText(ResourcesUtil.loadStringByResId(R.string.success_video_upload_header));
              sweetAlertDialog.setContentText(MyApplication.getAppConfiguration().getVideosScreensConfigs().getSuccessVideoUploadMsg());
              sweetAlertDialog.setCanceledOnTouchOutside(false);
              sweetAlertDialog.setCancelable(false);
              sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                  @Override
                  public void onClick(SweetAlertDialog sDialog)
                  {
                      sDialog.dismissWithAnimation();
                      CustomMessagesUtil.showAppRateDialog(MyApplication.getActivity());
                  }
              });

              sweetAlertDialog.show();
        }
        catch (Exception ex)
        {
            Logger.error(getClass().getName() + "=>showVideoSuccessMessage", ex);
        }
    }

    /**
     * A null video is ignored, and the card keeps whatever it showed before. Any exception stops
     * binding at that step and is only logged, so later widgets may still show the previous video.
     */
    public void bind(final Video video, NotUploadedVideoListingAdapter adapter)
    {
        if (video != null)
        {
            try
            {
                this.video = video;
                // Registering here is what lets status changes made anywhere on this Video reach
                // this card.
                this.video.setVideoUploadStatusChangeListener(this);

                // The chip appears only when all four checks pass. isLoggedIn comes first, so the
                // account is read only for a logged-in user. renderItemViewBasedOnVideoStatus
                // repeats these checks for the idle state.
                if (UserDataManager.isLoggedIn()
                        && MyApplication.getAccount().isVideographerOperator()
                        && MyApplication.getAppConfiguration().getCommonConfigs().isEnableVideographerTags()
                        && adapter.isHasTags())
                {
                    addTagChip.setVisibility(VISIBLE);
                    // Single color state for the unselected chip background.
                    int[][] states = new int[][]{
                            new int[]{-android.R.attr.state_selected} // unselected
                    };

                    int[] colors = new int[]{
                            MyApplication.getAppConfiguration().getCommonConfigs().getMasterColor(),
                    };

                    ColorStateList colorStateList = new ColorStateList(states, colors);
                    addTagChip.setChipBackgroundColor(colorStateList);
                    // Chip text and icon both use the primary button text color, so they read
                    // against the master-color background.
                    addTagChip.setTextColor(MyApplication.getAppConfiguration().getFormsScreensConfigs().getPrimaryBtnTextColor());

                    Drawable icon = ResourcesUtil.loadDrawableByResId(R.drawable.ic_add);
                    DrawableCompat.setTint(icon, MyApplication.getAppConfiguration().getFormsScreensConfigs().getPrimaryBtnTextColor());
                    addTagChip.setChipIcon(icon);

                }
                else
                {
                    addTagChip.setVisibility(GONE);
                }
                // Stored before any render call, because the idle branch of
                // renderItemViewBasedOnVideoStatus reads isHasTags from it.
                notUploadedVideoListingAdapter = adapter;
                videoThumbnailImageView.bind(this.video.getVideoThumbnailPath());
                videoTitleTextView.setText(this.video.getTitle());
                // Pattern: short month name, day, four-digit year, then 12-hour time with seconds
                // and an AM/PM marker.
                videoDateTextView.setText(DateUtil.formatDate(this.video.getCtime(), "MMM dd, yyyy hh:mm:ss a"));
                // A null or empty duration is read as "0". A non-numeric string throws
                // NumberFormatException, which the catch below logs.
                videoDurationTextView.setText(DateUtil.durationFormat(Integer.parseInt(StringUtil.isNotEmpty(this.video.getDuration()) ? this.video.getDuration() : "0")));
                // Built without a handler; it is used only for contains and equals lookups against
                // the queue and the current upload.
                VideoQueueItem videoQueueItem = new VideoQueueItem(this.video);

                // restore the queue state of a video that is already queued
                if (MyApplication.getVideosQueue().contains(videoQueueItem))
                {
                    this.video.setVideoUploadStatusEnum(videoQueueItem.equals(MyApplication.getCurrentUploadingVideo()) ? VideoUploadStatusEnum.UPLOADING : VideoUploadStatusEnum.WAITING_IN_QUEUE);
                }
                // This covers a video that is neither queued nor uploading but whose status is not
                // idle. That can be a WAITING_IN_QUEUE status left over from an earlier run. Such
                // a video is queued again when conditions allow; otherwise it is set back to idle.
                if (!MyApplication.getVideosQueue().contains(videoQueueItem) && !videoQueueItem.equals(MyApplication.getCurrentUploadingVideo()))
                {
                    if (this.video.getVideoUploadStatusEnum().getUploadStatus() != VideoUploadStatusEnum.IDLE_DEFAULT.getUploadStatus())
                    {
                        Logger.debug("UserDataManager.isLoggedIn() = = " + UserDataManager.isLoggedIn());
                        // Grouping: logged in AND ((Wi-Fi uploads enabled AND on Wi-Fi) OR (mobile
                        // uploads enabled AND on mobile data)).
                        if (UserDataManager.isLoggedIn() && (SettingsManager.loadDataUsageSettings().isWifiEnabled() && NetworkUtil.getConnectivityStatus(getContext()) == NetworkUtil.TYPE_WIFI ||
                                SettingsManager.loadDataUsageSettings().isMobileDataEnabled() && NetworkUtil.getConnectivityStatus(getContext()) == NetworkUtil.TYPE_MOBILE))
                        {
                            Logger.debug("requestUploadToVideo");

                            requestUploadToVideo(this.video);
                        }
                        else
                        {
                            // Only the in-memory status changes here; unlike updateVideoStatus,
                            // nothing is saved.
                            this.video.setVideoUploadStatusEnum(VideoUploadStatusEnum.IDLE_DEFAULT);
                        }
                    }
                }
                // Rendering comes after the status checks above, so the layout reflects any status
                // they changed.
                renderItemViewBasedOnVideoStatus(this.video);

                // Applied after rendering, so these two settings override what the status branch
                // chose for a deleted video.
                if(this.video.isDeleted())
                {
                    uploadTextView.setVisibility(GONE);
                    cancelUploadBtn.setEnabled(false);
                }

                // When an uploader already exists for this video, a fresh handler is swapped in,
                // so its progress and completion reach this card.
                if (amazonS3Manager.isFileUploaderCreatedBefore(this.video))
                {
                    amazonS3Manager.updateFTPHandler(getFTPHandler(this.video), this.video);
                }
            }
            catch (Exception ex)
            {
                Logger.error(getClass().getName() + "=>bind", ex);
            }
        }
    }

    protected void cancelUploadBtnClicked()
    {
        try
        {
            // Relies on VideoQueueItem equality, so an item without a handler can stand for the
            // queued one in remove and equals.
            VideoQueueItem videoQueueItem = new VideoQueueItem(video);
            if((MyApplication.getVideosQueue() != null) && !MyApplication.getVideosQueue().isEmpty())
            {
                MyApplication.getVideosQueue().remove(videoQueueItem);
            }


            if((MyApplication.getCurrentUploadingVideo() != null && MyApplication.getCurrentUploadingVideo().equals(videoQueueItem)))
            {
                Logger.debug("MyApplication.getCurrentUploadingVideo() = = " + MyApplication.getCurrentUploadingVideo().toString() + " and videoQueueItem = = "+videoQueueItem.toString());
                // The transfer is stopped only when this video is the current upload; a video that
                // is only waiting just leaves the queue.
                amazonS3Manager.cancelCurrentUploadProcess(video);
            }

            // Runs in every case, so the card returns to idle even when the video was in neither
            // the queue nor the current upload.
            handleVideoSubmitFailure(video);
        }
        catch (Exception ex)
        {
            Logger.error(getClass().getName() + "=>cancelUploadBtnClicked", ex);
        }
    }

    protected void deleteVideoClicked()
    {
        try
        {
           // Deletion runs at once, without a check on upload status.
           deleteVideo(video);
        }
        catch (Exception ex)
        {
            Logger.error(getClass().getName() + "=>deleteVideoClicked", ex);
        }
    }

    protected void disableCancelUploadBtn()
    {
        try
        {
            Logger.debug("inside  disableCancelUploadBtn");
            // Only the button state changes; the status and the progress bar stay as they are.
            cancelUploadBtn.setEnabled(false);
        }
        catch (Exception ex)
        {
            Logger.error(getClass().getName() + "=>disableCancelUploadBtn", ex);
        }
    }

    public Video getVideo()
    {
        return video;
    }

    protected void handleStartUploadView()
    {
        try
        {
            Logger.debug("inside  handleStartUploadView");
            // Sets WAITING_IN_QUEUE and saves it; this method touches no widget itself.
            updateVideoStatus(VideoUploadStatusEnum.WAITING_IN_QUEUE, video);

        }
        catch (Exception ex)
        {
            Logger.error(getClass().getName() + "=>handleStartUploadView", ex);
        }
    }

    protected void handleVideoSubmitFailure(Video video)
    {
        try
        {
            // Re-enables the long press used for deletion, which every status except idle turns
            // off.
            videoContainerLayout.setLongClickable(true);
            video.setUploadRequested(false);
            // Clearing the deleted flag keeps the upload label visible the next time bind runs.
            video.setDeleted(false);
            updateVideoStatus(VideoUploadStatusEnum.IDLE_DEFAULT, video);
            refreshListAdapter();

        }
        catch (Exception ex)
        {
            Logger.error(getClass().getName() + "=>handleVideoSubmitFailure", ex);
        }
    }

    protected void onAddTagClicked()
    {
        try
        {
            // Does nothing when the adapter has no add-tag action set.
            if(notUploadedVideoListingAdapter.getOnAddTagsClickAction() != null)
            {
                notUploadedVideoListingAdapter.getOnAddTagsClickAction().onClick(video);
            }
        }
        catch (Exception ex)
        {
            Logger.error(getClass().getName() + "=>onAddTagClicked", ex);
        }
    }

    @Override
    public void onStatusChanged(Video video)
    {
        // A video this view no longer shows keeps it as its listener; its changes are not drawn.
        if (video.equals(this.video))
        {
            // Redraws using the notified video, which equals this.video here.
            renderItemViewBasedOnVideoStatus(video);
        }
    }

    protected void playVideoClicked()
    {
        try
        {
            // Plays from the video's stored path; failures are logged under the tag videoClicked.
            CommonsUtil.playVideoFromURL(getContext(), video.getVideoPath());
        }
        catch (Exception ex)
        {
            Logger.error(getClass().getName() + "=>videoClicked", ex);
        }
    }

    protected void refreshListAdapter()
    {
        try
        {
            Logger.debug("IS QUEUE EMPTY = " + MyApplication.getVideosQueue().isEmpty() + " - CURRENT VIDEO = " + MyApplication.getCurrentUploadingVideo());
            // Pruning waits until the queue is empty and nothing is uploading, so deletions made
            // during a batch show up only after the whole batch ends.
            if (MyApplication.getVideosQueue().isEmpty() && MyApplication.getCurrentUploadingVideo() == null)
            {
                uploadProgressBar.setProgress(0);
                cancelUploadBtn.setEnabled(true);
                Logger.debug("MyApplication.getVideosToRemove()   "+MyApplication.getVideosToRemove().size());
                // Removes every video collected in the shared removal list from the adapter's
                // items, using Video equality; this method does not clear that shared list.
                notUploadedVideoListingAdapter.getListOfItems().removeAll(MyApplication.getVideosToRemove());
                notUploadedVideoListingAdapter.notifyDataSetChanged();
            }
        }
        catch (Exception ex)
        {
            Logger.error(getClass().getName() + "=>refreshListAdapter", ex);
        }
    }

    /**
     * Maps each upload status to one widget layout. A status that matches none of these branches
     * leaves the card unchanged.
     */
    public void renderItemViewBasedOnVideoStatus(Video video)
    {
        try
        {
            // Idle: the upload label shows, the long press is on, the progress area is hidden, and
            // the tag chip shows only under the same four checks as bind.
            if (video.getVideoUploadStatusEnum().getUploadStatus() == VideoUploadStatusEnum.IDLE_DEFAULT.getUploadStatus())
            {
                // IDLE
                Logger.debug("VIDEO = " + video.getTitle() + " IDLE_DEFAULT");
                uploadTextView.setVisibility(VISIBLE);
                videoContainerLayout.setLongClickable(true);
                uploadProgressBar.setProgress(0);
                uploadViewComponent.setVisibility(GONE);
                if (UserDataManager.isLoggedIn())
                {
                    if (MyApplication.getAccount().isVideographerOperator())
                    {
                        if (MyApplication.getAppConfiguration().getCommonConfigs().isEnableVideographerTags())
                        {
                            if ( notUploadedVideoListingAdapter.isHasTags() )
                            {
                                addTagChip.setVisibility(VISIBLE);
                            }
                        }
                    }
                }
            }
            else if (video.getVideoUploadStatusEnum().getUploadStatus() == VideoUploadStatusEnum.UPLOADING.getUploadStatus())
            {
                //UPLOADING
                Logger.debug("VIDEO = " + video.getTitle() + " UPLOADING");
                uploadTextView.setVisibility(GONE);
                videoContainerLayout.setLongClickable(false);
                uploadViewComponent.setVisibility(VISIBLE);
                addTagChip.setVisibility(GONE);

                // Progress is read for this.video rather than the argument; the bind and
                // onStatusChanged calls pass the bound video, so both refer to the same item.
                uploadProgressBar.setProgress(amazonS3Manager.getCurrentUploadProgress(this.video));

                // At 90 percent or more cancelling is disabled, matching the progress callback's
                // cutoff.
                cancelUploadBtn.setEnabled(amazonS3Manager.getCurrentUploadProgress(this.video) >= 90 ? false : true);
            }
            else if (video.getVideoUploadStatusEnum().getUploadStatus() == VideoUploadStatusEnum.WAITING_IN_QUEUE.getUploadStatus())
            {
                //WAITING_IN_QUEUE
                Logger.debug("VIDEO = " + video.getTitle() + " WAITING_IN_QUEUE");
                // Waiting: progress is empty, and cancel stays enabled so the video can be taken
                // out of the queue.
                uploadTextView.setVisibility(GONE);
                videoContainerLayout.setLongClickable(false);
                uploadProgressBar.setProgress(0);
                uploadViewComponent.setVisibility(VISIBLE);
                addTagChip.setVisibility(GONE);
                cancelUploadBtn.setEnabled(true);
            }
            else if (video.getVideoUploadStatusEnum().getUploadStatus() == VideoUploadStatusEnum.SUBMITTING_TO_SERVER.getUploadStatus())
            {
                //SUBMITTING TO SERVER
                Logger.debug("VIDEO = " + video.getTitle() + " SUBMITTING_TO_SERVER");
                // Submitting and submitted look the same: a full bar, with cancel and long press
                // turned off.
                uploadTextView.setVisibility(GONE);
                videoContainerLayout.setLongClickable(false);
                uploadProgressBar.setProgress(100);
                uploadViewComponent.setVisibility(VISIBLE);
                addTagChip.setVisibility(GONE);
                cancelUploadBtn.setEnabled(false);
            }
            else if (video.getVideoUploadStatusEnum().getUploadStatus() == VideoUploadStatusEnum.SUBMITTED.getUploadStatus())
            {
                //SUBMITTED TO SERVER
                Logger.debug("VIDEO = " + video.getTitle() + " SUBMITTED");
                uploadTextView.setVisibility(GONE);
                videoContainerLayout.setLongClickable(false);
                uploadProgressBar.setProgress(100);
                uploadViewComponent.setVisibility(VISIBLE);
                addTagChip.setVisibility(GONE);
                cancelUploadBtn.setEnabled(false);
            }
        }

        catch (Exception ex)
        {
            Logger.error(getClass().getName() + "=>renderItemViewBasedOnVideoStatus", ex);
        }
    }

    /**
     * The queuing body sits inside the callable given to requireNetwork, which itself sits inside
     * the callable given to requireLogin. It runs only if both of them invoke their callables.
     */
    public void requestUploadToVideo(final Video video)
    {
        try
        {
            Logger.debug("LOOOOGGER - Item View - require network");

            MyApplication.requireLogin(new Callable()
            {
                @Override
                public Object call()
                {
                    MyApplication.requireNetwork(new Callable()
                    {
                        @Override
                        public Object call()
                        {
                            // The request flag is cleared before the status moves to
                            // WAITING_IN_QUEUE and the item is queued.
                            video.setUploadRequested(false);
                            handleStartUploadView();
                            // Unlike the lookup items, this one carries a handler, so the upload
                            // can report progress and results back to this card.
                            VideoQueueItem videoQueueItem = new VideoQueueItem(video, getFTPHandler(video));
                            MyApplication.getVideosQueue().add(videoQueueItem);
                            // The service is started through its generated intent builder only
                            // when its static flag shows it is not running; otherwise only the
                            // queue entry is added.
                            if(!VideoUploadService.isIntentServiceRunning)
                            {
                                Logger.debug("--> Service Not Running . . . . and Will Start Now 2");
                                VideoUploadService_.intent(MyApplication.getContext()).uploadServiceAction().start();
                            }
                            else
                            {
                                Logger.debug("--> Service Already Runnning . . . .");

                            }
                            return null;
                        }
                    });
                    return null;
                }
            });

        }

        catch (Exception ex)
        {
            Logger.error(getClass().getName() + "=>requestUploadToVideo", ex);
        }
    }

    /**
     * Unlike bind, this neither registers the status listener nor redraws the card.
     */
    public void setVideo(Video video)
    {
        this.video = video;
    }

    protected void submitVideoDataToServer(Video video)
    {
        try
        {
            // The SUBMITTING_TO_SERVER status is saved before the request is made, so it is stored
            // while the call runs.
            updateVideoStatus(VideoUploadStatusEnum.SUBMITTING_TO_SERVER, video);
            updateAfterSubmit(videoServices.submitVideo(video), video);
        }
        catch (Exception ex)
        {
            Logger.error(getClass().getName() + "=>submitVideoDataToServer", ex);
        }
    }

    protected void updateAfterSubmit(ResponseStatus responseStatus, Video video)
    {
        try
        {
            // Success requires a response whose id is 1; a null response or any other id takes the
            // failure path.
            if (responseStatus != null && responseStatus.getId() == 1)
            {
                // SUBMITTED is saved, and then deleteVideo removes the same record by its creation
                // time.
                updateVideoStatus(VideoUploadStatusEnum.SUBMITTED, video);
                showVideoSuccessMessage();
                deleteVideo(video);
            }
            else
            {
                handleVideoSubmitFailure(video);
            }
        }
        catch (Exception ex)
        {
            Logger.error(getClass().getName() + "=>updateAfterSubmit", ex);
        }
    }

    protected void updateUploadProgress(int progressValue)
    {
        try
        {
            Logger.debug("inside  updateUploadProgress with " + progressValue);
            uploadProgressBar.setProgress(progressValue);
        }
        catch (Exception ex)
        {
            Logger.error(getClass().getName() + "=>updateUploadProgress", ex);
        }
    }

    /**
     * Has no try/catch, so a failed save propagates to the caller's catch block after the status
     * has already been set in memory.
     */
    protected void updateVideoStatus(VideoUploadStatusEnum videoUploadStatusEnum, Video video)
    {
        video.setVideoUploadStatusEnum(videoUploadStatusEnum);
        videoDataManager.save(video);
    }

    protected void uploadBtnClicked()
    {
        try
        {
           // Goes through the same login and network gating as automatic queuing in bind.
           requestUploadToVideo(video);
        }
        catch (Exception ex)
        {
            Logger.error(getClass().getName() + "=>uploadBtnClicked", ex);
        }
    }

    protected void videoCellLongPress()
    {
        try
        {
            // Only the positive button triggers deletion, and the negative action is null. The
            // button labels come from the privacy acceptance strings.
            CustomMessagesUtil.showConfirmDialog(
                    getContext(),
                    ResourcesUtil.loadStringByResId(R.string.text_delete_video_title),
                    ResourcesUtil.loadStringByResId(R.string.text_delete_video_message),
                    ResourcesUtil.loadStringByResId(R.string.text_privacy_acceptance_pos_btn_text),
                    ResourcesUtil.loadStringByResId(R.string.text_privacy_acceptance_neg_btn_text),
                    new Callable()
                    {
                        @Override
                        public Object call()
                        {
                            deleteVideoClicked();
                            return null;
                        }
                    },
                    null);
        }
        catch (Exception ex)
        {
            Logger.error(getClass().getName() + "=>videoCellLongPress", ex);
        }
    }
}
