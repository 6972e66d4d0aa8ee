/*
 * Shows one uploaded Video as a list row and turns taps on the row into share, play, download,
 * download-help and add-tag actions. bind must run with a non-null video before any click handler,
 * because each handler reads the video field it stores, and onAddTagClicked also reads the stored
 * adapter. The view fields are not assigned here: UserUploadedVideoItemView_ fills them after
 * inflating the layout, wires the clicks and then calls initView. Every method catches Exception
 * and logs it through Logger, so a failure is logged and the rest of that method's steps are
 * skipped.
 */
package com.beltevik.propelit.commons.ui.list_items;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.chip.Chip;
import com.beltevik.propelit.R;
import com.beltevik.propelit.adapters.UserUploadedVideosListAdapter;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.UserDataManager;
import com.beltevik.propelit.commons.ui.views.CustomImageView;
import com.beltevik.propelit.commons.utils.CommonIntentActions;
import com.beltevik.propelit.commons.utils.CommonsUtil;
import com.beltevik.propelit.commons.utils.CustomMessagesUtil;
import com.beltevik.propelit.commons.utils.DateUtil;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.commons.utils.ShareUtils;
import com.beltevik.propelit.commons.utils.StringUtil;
import com.beltevik.propelit.models.Video;

public class UserUploadedVideoItemView extends LinearLayout {

    /**
     * The view fields stay null until the subclass's onViewChanged looks them up by id in the
     * inflated layout.
     */
    protected CardView userUplodedCardViewContainer;
    protected TextView videoTitleTextView;
    protected TextView creationTimeTextView;
    protected CustomImageView thumbnailImage;
    protected TextView durationTextView;
    protected TextView videoShareIcon;
    TextView creationTimeIconTextView;
    protected LinearLayout downloadVideoContainer;
    protected TextView downloadHelpIcon;
    protected Chip addTagChip;

    /**
     * Set only when bind receives a non-null video, so passing null keeps the video and display
     * from an earlier bind.
     */
    private Video video;
    private UserUploadedVideosListAdapter userUploadedVideosListAdapter;

    public UserUploadedVideoItemView(Context context) {
        super(context);
    }

    /**
     * Styling is reapplied on every call, so a reused row takes the current configuration colours
     * and visibility for the new video.
     */
    public void bind(Video video, UserUploadedVideosListAdapter userUploadedVideosListAdapter) {
        try {
            // The adapter is stored before the null check, so it is replaced even when the video
            // is null.
            this.userUploadedVideosListAdapter = userUploadedVideosListAdapter;
            if (video != null) {
                this.video = video;

                videoTitleTextView.setText(video.getTitle());
                videoTitleTextView.setTextColor(MyApplication.getAppConfiguration().getCommonConfigs().getTitleTextColor());
                // All four conditions must hold. Because of short-circuiting, the account is only
                // read once the user is logged in. In every other case the chip is set to GONE so
                // a reused row does not keep it.
                if (UserDataManager.isLoggedIn() && MyApplication.getAccount().isVideographerOperator() && MyApplication.getAppConfiguration().getCommonConfigs().isEnableVideographerTags() && userUploadedVideosListAdapter.isHasTags()) {
                    addTagChip.setVisibility(VISIBLE);
                    // The only state entry is "not selected", so the master colour is used
                    // whenever the chip is not selected.
                    int[][] states = new int[][]{
                            new int[]{-android.R.attr.state_selected},
                    };
                    int[] colors = new int[]{
                            MyApplication.getAppConfiguration().getCommonConfigs().getMasterColor()
                    };
                    ColorStateList colorStateList = new ColorStateList(states, colors);
                    addTagChip.setChipBackgroundColor(colorStateList);
                    addTagChip.setTextColor(MyApplication.getAppConfiguration().getFormsScreensConfigs().getPrimaryBtnTextColor());
                    // The add icon is tinted with the same colour as the chip text so the two
                    // match.
                    Drawable addDrawable = ResourcesUtil.loadDrawableByResId(R.drawable.ic_add);
                    DrawableCompat.setTint(addDrawable, MyApplication.getAppConfiguration().getFormsScreensConfigs().getPrimaryBtnTextColor());
                    addTagChip.setChipIcon(addDrawable);
                } else {
                    addTagChip.setVisibility(GONE);
                }
                ((GradientDrawable) downloadVideoContainer.getBackground()).setColor(MyApplication.getAppConfiguration().getCommonConfigs().getMasterColor());
                downloadHelpIcon.setTextColor(MyApplication.getAppConfiguration().getCommonConfigs().getMasterColor());

                // The help icon and the download button are shown or hidden together, based only
                // on isDownloadable.
                downloadHelpIcon.setVisibility(video.isDownloadable() ? VISIBLE : GONE);
                downloadVideoContainer.setVisibility(video.isDownloadable() ? VISIBLE : GONE);
                creationTimeTextView.setText(DateUtil.formatDate(video.getCtime(), DateUtil.MINUTES_DATE_FORMAT));
                // The 480x360 thumbnail is used when its path is non-empty. Otherwise the code
                // falls back to the 120x90 path.
                thumbnailImage.bind(StringUtil.isNotEmpty(video.getThumbnail480x360Path()) ? video.getThumbnail480x360Path() : video.getThumbnail120x90Path());
                // Duration arrives as a string. A missing one is shown as zero seconds; a
                // non-numeric value throws NumberFormatException, which is caught below.
                float videoDuration = Float.parseFloat(StringUtil.isNotEmpty(video.getDuration()) ? video.getDuration() : "0");
                // The int cast drops the fraction. For example, a duration of "12.9" is passed on
                // as 12.
                durationTextView.setText(DateUtil.durationFormat((int) videoDuration));
                durationTextView.setTextColor(MyApplication.getAppConfiguration().getVideosScreensConfigs().getDurationTextColor());
                videoShareIcon.setTextColor(MyApplication.getAppConfiguration().getVideosScreensConfigs().getIconsColor());
                // The share icon is shown only for approved videos, so shareVideoClicked can only
                // be reached for them.
                videoShareIcon.setVisibility(video.isApproved() ? VISIBLE : GONE);
                creationTimeIconTextView.setTextColor(MyApplication.getAppConfiguration().getVideosScreensConfigs().getIconsColor());
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>bind", e);
        }
    }

    /**
     * Called once, after the views are found, rather than on each bind. That is why the card
     * background does not follow later changes to the configuration.
     */
    protected void initView() {
        try {
            userUplodedCardViewContainer.setCardBackgroundColor(MyApplication.getAppConfiguration().getCommonConfigs().getBaseFGColor());
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>initView", e);
        }
    }

    /**
     * Shares the title and share URL of the last bound video. If no video was ever bound, the null
     * access is caught and logged.
     */
    protected void shareVideoClicked() {
        try {
            ShareUtils.shareText(getContext(), video.getTitle(), video.getShareUrl());
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>shareVideoClicked", e);
        }
    }

    /**
     * Both the thumbnail and the play icon lead here, and both open the video's MP4 URL.
     */
    protected void playVideo() {
        try {
            CommonsUtil.playVideoFromURL(getContext(), video.getMp4Path());
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>videoClicked", e);
        }
    }

    /**
     * Downloads the same MP4 path that playVideo streams.
     */
    protected void onDownloadVideoBtnClicked() {
        try {
            CommonIntentActions.downloadFile(getContext(), video.getMp4Path());
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>onDownloadVideoBtnClicked", e);
        }
    }

    protected void onDownloadInfoBtnClicked() {
        try {
            CustomMessagesUtil.showInfoDialog(getContext(), ResourcesUtil.loadStringByResId(R.string.download_info_title), ResourcesUtil.loadStringByResId(R.string.download_info_message));
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>onDownloadVideoBtnClicked", e);
        }
    }

    /**
     * Hands the video to the adapter's callback. A null callback means the tap does nothing.
     */
    protected void onAddTagClicked() {
        try {
            if (userUploadedVideosListAdapter.getOnAddTagsClickAction() != null) {
                userUploadedVideosListAdapter.getOnAddTagsClickAction().onClick(video);
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>onAddTagClicked", e);
        }
    }
}
