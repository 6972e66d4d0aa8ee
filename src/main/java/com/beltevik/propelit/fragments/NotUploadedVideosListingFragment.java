/*
 * Lists videos stored locally through VideoDataManager and lets the user attach tags to each one.
 * The listing base class calls initListService for the rows. initView starts the first tag page
 * load, which feeds updateUiAfterLoadingVideoTags and grows mVideoTagList page by page. A row's
 * add-tags action reaches onClick, which fills a reused tags view inside a bottom sheet; onSubmit
 * then saves the chosen tag IDs onto the video and closes the sheet. getVideoSelectedTagList turns
 * a video's stored IDs back into loaded VideoTag objects.
 */
package com.beltevik.propelit.fragments;

import com.beltevik.propelit.R;
import com.beltevik.propelit.adapters.BaseListAdapter;
import com.beltevik.propelit.adapters.NotUploadedVideoListingAdapter;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.TagsBottomSheetDialogFragment;
import com.beltevik.propelit.commons.data.VideoDataManager;
import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.commons.ui.views.MyProgressDialog;
import com.beltevik.propelit.commons.ui.views.VideoTagsCustomView;
import com.beltevik.propelit.commons.ui.views.VideoTagsCustomView_;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.models.ListingItemClickHandler;
import com.beltevik.propelit.models.VideoTag;
import com.beltevik.propelit.models.VideoTagsCustomViewActions;
import com.beltevik.propelit.rest.consumer.VideoServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotUploadedVideosListingFragment extends BaseListingFragment<Video> implements VideoTagsCustomViewActions, ListingItemClickHandler {

    protected NotUploadedVideoListingAdapter notUploadedVideoListingAdapter;
    VideoDataManager videoDataManager;
    VideoServices videoServices;
    /**
     * All tag pages loaded so far, in arrival order; null until the first non-empty page arrives.
     */
    private List<VideoTag> mVideoTagList;
    /**
     * Built on the first onClick and reused for every later click.
     */
    private VideoTagsCustomView videoTagsCustomView;
    private TagsBottomSheetDialogFragment tagsBottomSheetDialogFragment;
    /**
     * Video from the latest onClick; onSubmit writes the selection into it.
     */
    private Video lastEditedVideo;

    @Override
    public void adjustListingConfig() {
        // initListService returns the whole local list in one call, so load-more and
        // pull-to-refresh are both off.
        baseListView.getListOptionsConfig().setLoadMore(false);
        baseListView.getListOptionsConfig().setPullDown(false);
    }

    @Override
    public void bindAdapter() {
        try {
            // The adapter offers tags only if at least one tag page was loaded before binding.
            notUploadedVideoListingAdapter.setHasTags((mVideoTagList != null && !mVideoTagList.isEmpty()));
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>bindAdapter", e);
        }

        super.bindAdapter();
    }

    @Override
    public BaseListAdapter<Video> getAdapter() {
        return notUploadedVideoListingAdapter;
    }

    @Override
    public String getNoResultText() {
        return ResourcesUtil.loadStringByResId(R.string.text_no_result_to_show_not_uploaded_videos);
    }

    @Override
    public List<Video> initListService() {
        try {
            List<Video> videoList = videoDataManager.findAll();
            // Sorting uses Video's natural order; null or empty results are returned unchanged,
            // and a failure returns null after logging.
            if (videoList != null && !videoList.isEmpty())
                Collections.sort(videoList);
            return videoList;
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>initListService", e);
            return null;
        }
    }

    @Override
    protected void initView() {
        try {
            MyProgressDialog.show(getContext(), false);
            // First tag page is start 0, limit 50. Later pages arrive through loadMoreTags.
            if(MyApplication.getAppConfiguration().getCommonConfigs().isEnableVideographerTags())
                loadVideoTags(0, LIMIT);

            super.initView();

            tagsBottomSheetDialogFragment = TagsBottomSheetDialogFragment.getInstance();
            // Dismissing the sheet calls clear on the shared tags view; the lambda returns null
            // because the callback must return a value.
            tagsBottomSheetDialogFragment.setDismissBottomSheetDialogFragment(() -> {
                videoTagsCustomView.clear();
                return null;
            });
            notUploadedVideoListingAdapter.setOnAddTagsClickAction(this);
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
            // The fetched page goes straight to updateUiAfterLoadingVideoTags; an exception is
            // only logged, and no page is added.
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
            // Pre-selection is rebuilt from the clicked video's stored IDs, then the full list of
            // tags loaded so far goes to the view.
            videoTagsCustomView.setPreSelectedVideoTags(getVideoSelectedTagList(this.lastEditedVideo));
            videoTagsCustomView.addReturnedVideoTagList(mVideoTagList);
            if (!tagsBottomSheetDialogFragment.isVisible())
                tagsBottomSheetDialogFragment.show(getActivity().getSupportFragmentManager(), getClass().getName());
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>onClick", e);
        }
    }

    @Override
    public void onSubmit(List<Integer> selectedTags) {
        if(this.lastEditedVideo!=null){
            this.lastEditedVideo.setSelectedTagsIds(selectedTags);
            // Only the tag IDs are stored, and only locally; the sheet is dismissed even when no
            // video was clicked.
            videoDataManager.save(this.lastEditedVideo);
        }
        tagsBottomSheetDialogFragment.dismiss();
    }

    protected void updateUiAfterLoadingVideoTags(List<VideoTag> videoTags) {
        try {
            if ((videoTags != null) && (!videoTags.isEmpty())) {
                if(mVideoTagList==null)
                    mVideoTagList = new ArrayList<>();

                // Pages are appended, not replaced: after pages of 50 and 12 tags the list holds
                // 62.
                mVideoTagList.addAll(videoTags);

                if (videoTagsCustomView != null) {
                    videoTagsCustomView.setPreSelectedVideoTags(getVideoSelectedTagList(this.lastEditedVideo));
                    // An open view gets only the new page, because earlier pages reached it
                    // through onClick or earlier calls. Pre-selection is recomputed first, since
                    // more stored IDs may now resolve.
                    videoTagsCustomView.addReturnedVideoTagList(videoTags);
                }
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>updateUiAfterLoadingVideoTags", e);
        } finally {
            // Runs for null, empty and failing pages too, closing the dialog shown in initView.
            MyProgressDialog.dismissDialog();
        }
    }
    /**
     * Matches each stored ID against loaded tags through VideoTag equality with new
     * VideoTag(tagId). For example, IDs [3, 7] with only tag 3 loaded give a list holding tag 3;
     * tag 7 is left out until its page arrives. Returns null if the video, its IDs or the loaded
     * list is null or empty.
     */
    private List<VideoTag> getVideoSelectedTagList(Video video){
        if(video!=null && video.getSelectedTagsIds()!=null && !video.getSelectedTagsIds().isEmpty() && mVideoTagList!=null && !mVideoTagList.isEmpty()){
            List<VideoTag> videoTagList = new ArrayList<>();
            for (Integer tagId : video.getSelectedTagsIds()){
                if(mVideoTagList.contains(new VideoTag(tagId))){
                    videoTagList.add(mVideoTagList.get(mVideoTagList.indexOf(new VideoTag(tagId))));
                }
            }
            return videoTagList;
        }
        return null;
    }
}
