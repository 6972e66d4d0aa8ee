/*
 * Lists the user's uploaded videos, fetched from the server through AccountServices, and lets the
 * user change their tags. Tag pages come from VideoServices into mVideoTagList through
 * updateUiAfterLoadingVideoTags, starting in initView and again on reload. A row's add-tags action
 * reaches onClick, which opens a bottom sheet with the shared tags view. onSubmit sends the
 * selected IDs to the server through updateVideoTags, and updateUiAfterUpdatingVideoTags applies
 * the result. Videos here carry VideoTag objects rather than bare IDs, and the list supports
 * pull-to-refresh.
 */
package com.beltevik.propelit.fragments;

import com.beltevik.propelit.R;
import com.beltevik.propelit.adapters.BaseListAdapter;
import com.beltevik.propelit.adapters.UserUploadedVideosListAdapter;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.TagsBottomSheetDialogFragment;
import com.beltevik.propelit.commons.ui.views.MyProgressDialog;
import com.beltevik.propelit.commons.ui.views.VideoTagsCustomView;
import com.beltevik.propelit.commons.ui.views.VideoTagsCustomView_;
import com.beltevik.propelit.commons.utils.CustomMessagesUtil;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.models.ListingItemClickHandler;
import com.beltevik.propelit.models.Video;
import com.beltevik.propelit.models.VideoTag;
import com.beltevik.propelit.models.VideoTagsCustomViewActions;
import com.beltevik.propelit.rest.consumer.AccountServices;
import com.beltevik.propelit.rest.consumer.VideoServices;
import com.beltevik.propelit.rest.response.ListResponse;

import java.util.ArrayList;
import java.util.List;

public class UploadedVideosListingFragment extends BaseListingFragment<Video> implements VideoTagsCustomViewActions, ListingItemClickHandler {

    protected UserUploadedVideosListAdapter userUploadedVideosListAdapter;
    AccountServices accountServices;
    VideoServices videoServices;
    /**
     * Last server response; initListService returns its data list.
     */
    ListResponse<Video> userVideosResponse;
    /**
     * Loaded tag pages, appended in order; null until a non-empty page arrives, and reset on
     * reload.
     */
    private List<VideoTag> mVideoTagList;
    private VideoTagsCustomView videoTagsCustomView;
    /**
     * Video from the latest onClick; updateVideoTags sends its ID, and a successful update writes
     * the selection back into it.
     */
    private Video lastEditedVideo;
    private TagsBottomSheetDialogFragment tagsBottomSheetDialogFragment;

    @Override
    public void adjustListingConfig() {
        baseListView.getListOptionsConfig().setLoadMore(false);
        // Pull-down is on here; onReload restarts tag loading from the first page.
        baseListView.getListOptionsConfig().setPullDown(true);
    }

    @Override
    public void bindAdapter() {
        try {
            // The adapter offers tags only if a tag page was loaded before binding.
            userUploadedVideosListAdapter.setHasTags((mVideoTagList != null && !mVideoTagList.isEmpty()));
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>bindAdapter", e);
        }

        super.bindAdapter();
    }

    @Override
    public BaseListAdapter<Video> getAdapter() {
        return userUploadedVideosListAdapter;
    }

    @Override
    public String getNoResultText() {
        return ResourcesUtil.loadStringByResId(R.string.text_no_result_to_show_uploaded_videos);
    }

    @Override
    public List<Video> initListService() {
        try {
            userVideosResponse = accountServices.loadUserVideos();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>initListService", e);
        }
        // A null response gives a null row list.
        return userVideosResponse != null ? userVideosResponse.getData() : null;
    }

    @Override
    protected void initView() {
        try {
            // With this config flag off, no tag page is loaded, mVideoTagList stays null and the
            // adapter is told there are no tags.
            if(MyApplication.getAppConfiguration().getCommonConfigs().isEnableVideographerTags())
                loadVideoTags(0, LIMIT);

            super.initView();

            tagsBottomSheetDialogFragment = TagsBottomSheetDialogFragment.getInstance();
            tagsBottomSheetDialogFragment.setDismissBottomSheetDialogFragment(() -> {
                // Dismissing the sheet calls clear on the shared tags view; the lambda returns
                // null because the callback must return a value.
                videoTagsCustomView.clear();
                return null;
            });
            userUploadedVideosListAdapter.setOnAddTagsClickAction(this);
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>initView", e);
        }
    }

    @Override
    public void loadMoreTags(int start, int limit) {
        loadVideoTags(start, limit);
    }

    protected void loadVideoTags(int start, int limit) {
        try {
            updateUiAfterLoadingVideoTags(videoServices.loadVideoTags(start, limit));
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>loadVideoTags", e);
        }
    }

    @Override
    public void onClick(Object item) {
        try {
            this.lastEditedVideo = (Video) item;
            if (videoTagsCustomView == null)
                videoTagsCustomView = VideoTagsCustomView_.build(getContext());

            tagsBottomSheetDialogFragment.setCustomView(videoTagsCustomView);
            videoTagsCustomView.setVideoTagsCustomViewActions(this);
            // Pre-selection comes straight from the video's own VideoTag list, before all loaded
            // tags go to the view.
            videoTagsCustomView.setPreSelectedVideoTags(this.lastEditedVideo.getSelectedTags());
            videoTagsCustomView.addReturnedVideoTagList(mVideoTagList);
            if (!tagsBottomSheetDialogFragment.isVisible())
                tagsBottomSheetDialogFragment.show(getActivity().getSupportFragmentManager(), getClass().getName());
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>onClick", e);
        }
    }

    @Override
    public void onReload() {
        // Loading restarts at start 0, and the tags view is dropped so the next onClick builds a
        // new one.
        loadVideoTags(0, LIMIT);
        mVideoTagList = null;
        videoTagsCustomView = null;
    }

    @Override
    public void onSubmit(List<Integer> selectedTags) {
        // Not cancelable; updateUiAfterUpdatingVideoTags dismisses it in its finally block on both
        // outcomes.
        MyProgressDialog.show(getContext(), false);
        updateVideoTags(selectedTags);
    }

    protected void updateVideoTags(List<Integer> tags) {
        try {
            // lastEditedVideo is set only by onClick. A submit before any click throws here, is
            // logged and ends as a failed update.
            updateUiAfterUpdatingVideoTags(videoServices.updateVideoTags(lastEditedVideo.getId(), tags));
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>updateVideoTags", e);
            // A thrown exception is handled the same way as a false result from the service.
            updateUiAfterUpdatingVideoTags(false);
        }
    }

    protected void updateUiAfterLoadingVideoTags(List<VideoTag> videoTags) {
        try {
            if ((videoTags != null) && (!videoTags.isEmpty())) {
                if(mVideoTagList==null)
                    mVideoTagList = new ArrayList<>();

                // Pages are appended: after pages of 50 and 12 tags the list holds 62.
                mVideoTagList.addAll(videoTags);

                if (videoTagsCustomView != null) {
                    videoTagsCustomView.setPreSelectedVideoTags(this.lastEditedVideo.getSelectedTags());
                    // The open view receives only the new page, after pre-selection is reapplied
                    // from the video.
                    videoTagsCustomView.addReturnedVideoTagList(videoTags);
                }
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>updateUiAfterLoadingVideoTags", e);
        } finally {
            // Runs for null, empty and failing pages as well.
            MyProgressDialog.dismissDialog();
        }
    }

    /**
     * On success the video takes the view's selection and the sheet closes. On failure the error
     * toast shows and the sheet stays open with the selection, so it can be submitted again.
     */
    protected void updateUiAfterUpdatingVideoTags(boolean success) {
        try {
            if (!success) {
                CustomMessagesUtil.showDefaultErrorMessageToast(getContext());
                return;
            }
            // The new selection is read back from the view, not from the submitted IDs.
            this.lastEditedVideo.setSelectedTags(videoTagsCustomView.getSelectedVideoTags());
            tagsBottomSheetDialogFragment.dismiss();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>updateUiAfterUpdatingVideoTags", e);
        } finally {
            MyProgressDialog.dismissDialog();
        }
    }
}
