/*
 * Shows a pageable set of selectable video tag chips with a title, a load-more link, a progress
 * bar and a submit button. Pages of tags arrive through addReturnedVideoTagList, which draws one
 * chip per tag and appends the page to the accumulated list. Tapping a chip toggles it in two
 * parallel selection lists, one of ids and one of tag objects. The load-more link asks the
 * VideoTagsCustomViewActions callback for the next page and sets isLoading until that page comes
 * back, and submit passes the selected ids to the same callback. initViews or clear must run
 * before chips are drawn or tapped, since those two methods create the selection lists.
 */
package com.beltevik.propelit.commons.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.models.VideoTag;
import com.beltevik.propelit.models.VideoTagsCustomViewActions;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class VideoTagsCustomView extends LinearLayout {

    protected TextView titleTextView;
    protected TextView moreTagsBtn;
    protected ChipGroup tagsChipGroup;
    protected CustomRoundedButton submitBtn;
    protected CustomProgressBar progressBar;

    private VideoTagsCustomViewActions videoTagsCustomViewActions;
    private List<VideoTag> videoTagList;
    /**
     * Kept in step with selectedVideoTags: every add or remove on one list is matched on the
     * other.
     */
    private List<Integer> selectedVideoTagsIds;
    @Setter
    private List<VideoTag> preSelectedVideoTags;
    @Getter
    private List<VideoTag> selectedVideoTags;
    /**
     * Page index passed to loadMoreTags; it starts at 0 and is raised before each request, so the
     * first request asks for 1.
     */
    private int mStart = 0;
    /**
     * True from a load-more request until addReturnedVideoTagList finishes; while set, further
     * page requests and submit are refused.
     */
    private boolean isLoading = false;

    public VideoTagsCustomView(Context context) {
        super(context);
    }

    public VideoTagsCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoTagsCustomViewActions(VideoTagsCustomViewActions videoTagsCustomViewActions) {
        this.videoTagsCustomViewActions = videoTagsCustomViewActions;
    }

    /**
     * Inflates one chip from R.layout.video_tag without attaching it, then adds it to the chip
     * group; the click listener reads the selected state from the tapped view, so each tap toggles
     * it.
     */
    private void drawChip(VideoTag videoTag, ColorStateList chipColorStateList) {
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            Chip chip = layoutInflater.inflate(R.layout.video_tag, tagsChipGroup, false).findViewById(R.id.chipVT);
            chip.setChipBackgroundColor(chipColorStateList);
            chip.setText(videoTag.getName());
            if (preSelectedVideoTags != null && preSelectedVideoTags.contains(videoTag)){
                markChipAsSelected(videoTag, chip);
            }
            chip.setOnClickListener(v -> {
                if (!v.isSelected()) {
                    markChipAsSelected(videoTag, (Chip) v);
                } else {
                    v.setSelected(false);
                    ((Chip) v).setTextColor(ResourcesUtil.loadColorByResId(R.color.black));
                    // The Integer cast makes this remove the matching id value rather than the
                    // element at that index.
                    selectedVideoTagsIds.remove((Integer) videoTag.getId());
                    selectedVideoTags.remove(videoTag);
                }
            });
            tagsChipGroup.addView(chip);
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>drawChip", e);
        }
    }

    private void drawChips(List<VideoTag> videoTagList) {
        try {
            // The unselected state is listed first; ColorStateList uses the first matching entry,
            // and the negated selected state matches only chips that are not selected.
            int[][] states = {
                    new int[]{-android.R.attr.state_selected},
                    new int[]{android.R.attr.state_selected},

            };
            int[] chipColors = new int[]{
                    ResourcesUtil.loadColorByResId(R.color.talking_points_background_color),
                    MyApplication.getAppConfiguration().getFormsScreensConfigs().getPrimaryBtnBGColor(),
            };
            ColorStateList chipColorStateList = new ColorStateList(states, chipColors);
            for (VideoTag videoTag : videoTagList) {
                drawChip(videoTag, chipColorStateList);
            }
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>drawChips", e);
        }
    }

    private void markChipAsSelected(VideoTag videoTag, Chip chip) {
        try {
            chip.setSelected(true);
            chip.setTextColor(MyApplication.getAppConfiguration().getFormsScreensConfigs().getPrimaryBtnTextColor());
            // Removing before adding keeps one entry per tag, so a tag drawn more than once as
            // pre-selected stays listed once.
            selectedVideoTagsIds.remove((Integer) videoTag.getId());
            selectedVideoTagsIds.add(videoTag.getId());
            selectedVideoTags.remove(videoTag);
            selectedVideoTags.add(videoTag);
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>markChipAsSelected", e);
        }
    }

    public void addReturnedVideoTagList(List<VideoTag> videoTagList) {
        try {
            if (videoTagList != null && !videoTagList.isEmpty()) {
                // a full page means more tags may be available
                if (videoTagList.size() % VideoTagsCustomViewActions.LIMIT == 0) {
                    // If LIMIT is 10, a page of 10 or 20 tags shows the link and a page of 7 hides
                    // it.
                    moreTagsBtn.setVisibility(View.VISIBLE);
                } else {
                    moreTagsBtn.setVisibility(View.GONE);
                }
                if (this.videoTagList == null) {
                    this.videoTagList = new ArrayList<>();
                }
                drawChips(videoTagList);
                this.videoTagList.addAll(videoTagList);
            } else {
                moreTagsBtn.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>updateUiAfterLoadingTags", e);
        } finally {
            // The finally block hides the progress bar and clears isLoading even on an empty, null
            // or failing page, so the next load-more tap is not blocked.
            progressBar.setVisibility(View.GONE);
            isLoading = false;
        }
    }

    /**
     * Removes every chip and starts empty selection lists; the accumulated tag list, page index
     * and pre-selected tags keep their values.
     */
    public void clear() {
        tagsChipGroup.removeAllViews();
        selectedVideoTagsIds = new ArrayList<>();
        selectedVideoTags = new ArrayList<>();
    }

    /**
     * Colours the submit button, title and load-more link from the app configuration and creates
     * the empty selection lists.
     */
    protected void initViews() {
        try {
            submitBtn.setButtonColor(MyApplication.getAppConfiguration().getFormsScreensConfigs().getPrimaryBtnBGColor());
            submitBtn.setButtonTextColor(MyApplication.getAppConfiguration().getFormsScreensConfigs().getPrimaryBtnTextColor());
            titleTextView.setTextColor(MyApplication.getAppConfiguration().getCommonConfigs().getTitleTextColor());
            moreTagsBtn.setTextColor(MyApplication.getAppConfiguration().getCommonConfigs().getSnippetTextColor());
            selectedVideoTagsIds = new ArrayList<>();
            selectedVideoTags = new ArrayList<>();
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>initViews", e);
        }
    }

    protected void onMoreTagsBtnClicked() {
        try {
            // The accumulated size is tested here, so once any page was short, further requests
            // are refused; with a LIMIT of 10, 20 loaded tags allow a request and 17 do not.
            if (!isLoading && videoTagList != null && videoTagList.size() % VideoTagsCustomViewActions.LIMIT == 0) {
                isLoading = true;
                mStart++;
                progressBar.setVisibility(View.VISIBLE);
                videoTagsCustomViewActions.loadMoreTags(mStart, VideoTagsCustomViewActions.LIMIT);
            }
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>onMoreTagsBtnClicked", e);
        }
    }

    protected void onSubmitBtnClicked() {
        try {
            // Taps made while a page is loading are ignored.
            if (!isLoading) videoTagsCustomViewActions.onSubmit(selectedVideoTagsIds);
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>onSubmitBtnClicked", e);
        }
    }
}
