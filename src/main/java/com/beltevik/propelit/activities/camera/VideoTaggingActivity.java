/*
 * Screen where the user chooses tags for a recorded video and submits them. The first page of tags
 * arrives in videoTags and is handed to the custom tag view in initView, after the view is given
 * this activity as its callback target. The view asks for more pages through loadMoreTags, which
 * goes through loadVideoTags to the service and then to updateUiAfterLoadingVideoTags, which
 * appends the page to the view. The generated subclass runs the fetch on a background thread and
 * the append on the UI thread. onSubmit saves the video and then reopens the home tabs on the
 * my-videos tab, either by continuing a pending link step or through a callback passed to
 * MyApplication.uploadVideoRequireLogin.
 */
package com.beltevik.propelit.activities.camera;

import androidx.cardview.widget.CardView;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.HomeTabsActivity_;
import com.beltevik.propelit.activities.common.BaseActivity;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.VideoDataManager;
import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.commons.enums.Tabs;
import com.beltevik.propelit.commons.ui.views.VideoTagsCustomView;
import com.beltevik.propelit.commons.utils.GVDynamicLinkUtils;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.models.Request;
import com.beltevik.propelit.models.VideoTag;
import com.beltevik.propelit.models.VideoTagsCustomViewActions;
import com.beltevik.propelit.rest.consumer.VideoServices;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class VideoTaggingActivity extends BaseActivity implements VideoTagsCustomViewActions{
    /**
     * First page of tags shown in initView; the generated subclass fills it from the intent extra
     * before initView runs.
     */
    ArrayList<VideoTag> videoTags;

    /**
     * Video being tagged; onSubmit writes the chosen ids into it and saves it.
     */
    Video video;

    /**
     * Passed on to the home tabs screen only in the upload branch of onSubmit; the link-step
     * branch does not use it.
     */
    Request request;

    protected VideoTagsCustomView videoTagsCustomView;

    VideoServices videoServices;

    protected CardView videoTaggingActivityContainer;

    VideoDataManager videoDataManager;

    @Override
    protected String getActivityTitle() {
        return ResourcesUtil.loadStringByResId(R.string.title_activity_video_tagging);
    }

    @Override
    protected void initView(){
        videoTaggingActivityContainer.setCardBackgroundColor(
                MyApplication.getAppConfiguration().getCommonConfigs().getBaseFGColor());

        // The actions are registered before any tags are added, so the view's loadMoreTags and
        // onSubmit calls already reach this activity.
        videoTagsCustomView.setVideoTagsCustomViewActions(this);
        videoTagsCustomView.addReturnedVideoTagList(videoTags);
   }

    @Override
    public void loadMoreTags(int start, int size) {
        try{
            // In the generated subclass this call only queues the work and returns, so this catch
            // sees scheduling failures, not fetch errors.
            loadVideoTags(start, size);
        }catch (Exception ex){
            Logger.error(VideoTaggingActivity.this.getClass().getName() + "=>loadMoreTags", ex);
        }
    }

    protected void loadVideoTags(int start, int size){
        try{
            // The service call runs on whatever thread loadVideoTags runs on, which is a
            // background thread when the generated subclass is used.
            updateUiAfterLoadingVideoTags(
                                videoServices.loadVideoTags(start, size));
        }catch (Exception ex){
            Logger.error(VideoTaggingActivity.this.getClass().getName() + "=>loadVideoTags", ex);
        }
    }

    @Override
    public void onSubmit(final List<Integer> selectedIds) {
        try{
        // A null or empty selection leaves the video's earlier tag ids in place, and the video is
        // still saved below.
        if (selectedIds != null && !selectedIds.isEmpty()){
            video.setSelectedTagsIds(selectedIds);
            }

            videoDataManager.save(video);
            // A non-empty link-step list means a link flow is in progress; it moves on to the next
            // step from GVDynamicLinkUtils instead of the upload path.
            if (MyApplication.getLinkSteps() != null && !MyApplication.getLinkSteps().isEmpty()){
            HomeTabsActivity_.intent(MyApplication.getActivity())
                    .superRequestsLinkStep(GVDynamicLinkUtils
                                .getLinkNextStep())
                            .fromCamera(true)
                            .currentTabIndex(Tabs.HomeTabsEnum.getTabIndex(Tabs.HomeTabsEnum.MY_VIDEOS))
                            .start();
                // Finishing after the start keeps back navigation from returning to the tagging
                // screen.
                finish();

            }else{
                // Navigation and finish are deferred into this callable and happen only when
                // uploadVideoRequireLogin calls it.
                MyApplication.uploadVideoRequireLogin(new Callable<Object>() {
                @Override
                public Object call() {
                    HomeTabsActivity_.intent(MyApplication.getActivity())
                                   .request(VideoTaggingActivity.this.request)
                                   .fromCamera(true)
                                   .currentTabIndex(Tabs.HomeTabsEnum.getTabIndex(Tabs.HomeTabsEnum.MY_VIDEOS))
                                   .start();
                    finish();
                    return null;
                }
            }, video);
        }
     }catch(Exception ex){
         // Errors are only logged, so a failing save or navigation leaves the user on this screen.
         Logger.error(VideoTaggingActivity.this.getClass().getName()+ "=>onSubmit", ex);
	    }
    }

    protected void updateUiAfterLoadingVideoTags(List<VideoTag> newVideoTags){
        try{
            // The generated subclass wraps this call so that it runs on the UI thread.
            videoTagsCustomView.addReturnedVideoTagList(newVideoTags);
        }catch (Exception ex){
            Logger.error(VideoTaggingActivity.this.getClass().getName() + "=>updateUiAfterLoadingVideoTags", ex);
        }
    }
}
