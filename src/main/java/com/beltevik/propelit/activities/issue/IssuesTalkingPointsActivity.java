/*
 * Pages through a request's talking points in a ViewPager with a page indicator, and turns the
 * next button into a record button on the last page. initView fills the adapter from the request
 * and keeps the label in step with the selected page. nextBtnClicked either moves forward one page
 * or, from the last page, opens the camera with the request. Without a request, only the
 * background color is set.
 */
package com.beltevik.propelit.activities.issue;

import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.common.BaseActivity;
import com.beltevik.propelit.adapters.TalkingPointsSliderAdapter;
import com.beltevik.propelit.commons.ActivityTransitionAnimation;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.ui.views.CustomRoundedButton;
import com.beltevik.propelit.commons.utils.CameraUtils;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.models.Request;
import com.rd.PageIndicatorView;

import java.util.List;

public class IssuesTalkingPointsActivity extends BaseActivity {

    /**
     * Request whose talking points are shown and which is passed to the camera. When it is null,
     * initView sets nothing beyond the background.
     */
    protected Request request;

    protected RelativeLayout issueTalkingPointsLayout;

    protected ViewPager talkingPointViewPager;

    protected PageIndicatorView talkingPointIndicator;

    protected CustomRoundedButton nextButton;

    protected TalkingPointsSliderAdapter talkingPointsSliderAdapter;

    @Override
    protected String getActivityTitle() {
        return ResourcesUtil.loadStringByResId(R.string.title_activity_issues_talking_points);
    }

    @Override
    protected void initView() {
        try {
            issueTalkingPointsLayout.setBackgroundColor(MyApplication.getAppConfiguration().getCommonConfigs().getBaseBGColor());

            if (request != null) {
                talkingPointsSliderAdapter.setListOfItems(request.getTalkingPoints());
                talkingPointViewPager.setAdapter(talkingPointsSliderAdapter);
                talkingPointIndicator.setSelectedColor(MyApplication.getAppConfiguration().getRequestsScreenConfigs().getSelectedIndicatorColor());
                talkingPointIndicator.setUnselectedColor(MyApplication.getAppConfiguration().getRequestsScreenConfigs().getUnSelectedIndicatorColor());
                talkingPointIndicator.setViewPager(talkingPointViewPager);
                // With a single talking point the first page is already the last, so the button
                // starts as record with the camera icon; otherwise it starts as next with the
                // arrow.
                nextButton.setTextAndIcon(talkingPointsSliderAdapter.getCount() == 1 ? ResourcesUtil.loadStringByResId(R.string.record_button) : ResourcesUtil.loadStringByResId(R.string.next_button),
                        talkingPointsSliderAdapter.getCount() == 1 ? ResourcesUtil.loadStringByResId(R.string.icon_camera) : ResourcesUtil.loadStringByResId(R.string.icon_right_arrow));
                nextButton.setButtonColor(MyApplication.getAppConfiguration().getRequestsScreenConfigs().getRequestTalkingPointBtnBGColor());
                nextButton.setButtonTextColor(MyApplication.getAppConfiguration().getRequestsScreenConfigs().getRequestTalkingPointBtnTextColor());

                // Keeps the label in step with swipes: the last page shows record with the camera
                // icon, and any other page shows next with the arrow.
                talkingPointViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        nextButton.setTextAndIcon(ResourcesUtil.loadStringByResId(position == talkingPointsSliderAdapter.getCount() - 1 ? R.string.record_button : R.string.next_button),
                                ResourcesUtil.loadStringByResId(position == talkingPointsSliderAdapter.getCount() - 1 ? R.string.icon_camera : R.string.icon_right_arrow));
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });


            }
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>initView", e);
        }
    }


    /**
     * Returns null when there is no request.
     */
    public List<String> getTalkingPoints() {
        return request != null ? request.getTalkingPoints() : null;
    }

    @Override
    protected ActivityTransitionAnimation getTransitionAnimation() {
        // Supplies slide animations from the anim resources to the base class.
        return new ActivityTransitionAnimation(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
    }

    protected void nextBtnClicked() {
        try {
            // Example with three points: on page 0, next is 1 and last is 2, so the pager moves to
            // page 1; on page 2, next is 3, which is past last, so the camera starts. The label is
            // reset to next before the move, so the page listener can replace it with record when
            // the move lands on the last page.
            int next = talkingPointViewPager.getCurrentItem() + 1;
            int last = talkingPointsSliderAdapter.getCount() - 1;
            if (next > last) {
                CameraUtils.startCamera(request, this, true);

            } else if (next <= last) {
                nextButton.setTextAndIcon(ResourcesUtil.loadStringByResId(R.string.next_button), ResourcesUtil.loadStringByResId(R.string.icon_right_arrow));
                talkingPointViewPager.setCurrentItem(next, true);
            }

        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>nextBtnClicked", e);
        }
    }

}
