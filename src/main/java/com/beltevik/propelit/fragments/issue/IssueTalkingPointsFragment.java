/*
 * Walks the user through a request's talking points in a swipeable pager and then leads to video
 * recording. initView builds the page list from the request's points plus one fixed closing
 * snippet, feeds it to the slider adapter and pager, and ties the page indicator to the pager.
 * nextBtnClicked advances one page per tap and, past the last page, starts the recording activity.
 * IssueTalkingPointsFragment_ supplies the request, adapter and views, and calls initView once the
 * views are found.
 */
package com.beltevik.propelit.fragments.issue;

import android.app.Fragment;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.camera.VideoRecordingActivity_;
import com.beltevik.propelit.adapters.TalkingPointsSliderAdapter;
import com.beltevik.propelit.commons.ui.views.CustomRoundedButton;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.models.Request;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

import static com.beltevik.propelit.commons.MyApplication.getAppConfiguration;
import static com.beltevik.propelit.commons.utils.ResourcesUtil.loadStringByResId;

/**
 * Fragment for Issue Talking Points Screen.
 */
public class IssueTalkingPointsFragment extends Fragment {

    protected Request request;

    protected ViewPager talkingPointViewPager;
    protected TalkingPointsSliderAdapter talkingPointsSliderAdapter;
    protected CustomRoundedButton nextButton;
    protected PageIndicatorView talkingPointIndicator;
    /**
     * Built fresh on each initView call, so re-creating the view never appends the closing snippet
     * twice.
     */
    private List<String> talkingPoints;

    public List<String> getTalkingPoints() {
        return talkingPoints;
    }

    protected void initView() {
        try {
            // Without a request nothing is set up, and the pager is left with no adapter.
            if (request != null) {
                talkingPoints = new ArrayList<String>();
                if (request.getTalkingPoints() != null && !request.getTalkingPoints().isEmpty()) {
                    talkingPoints.addAll(request.getTalkingPoints());
                }
                // The closing snippet is always last, so the list has at least one entry: a
                // request with 3 points gives 4 items, and one with none gives 1.
                talkingPoints.add(loadStringByResId(R.string.last_talking_point_snippet_text));
                talkingPointsSliderAdapter.setListOfItems(talkingPoints);
                talkingPointViewPager.setAdapter(talkingPointsSliderAdapter);
                talkingPointIndicator.setSelectedColor(getAppConfiguration().getRequestsScreenConfigs().getSelectedIndicatorColor());
                talkingPointIndicator.setUnselectedColor(getAppConfiguration().getRequestsScreenConfigs().getUnSelectedIndicatorColor());
                talkingPointIndicator.setViewPager(talkingPointViewPager);
                // With a single page, the button reads as record with a camera icon, since one tap
                // goes straight to recording; otherwise it reads next with an arrow. It is hidden
                // for a single page when recording is disabled.
                nextButton.setTextAndIcon(talkingPointsSliderAdapter.getCount() == 1 ? loadStringByResId(R.string.record_button) : loadStringByResId(R.string.next_button), talkingPointsSliderAdapter.getCount() == 1 ? loadStringByResId(R.string.icon_camera) : loadStringByResId(R.string.icon_right_arrow));
                nextButton.setVisibility(talkingPointsSliderAdapter.getCount() == 1 && !request.isRecordingEnabled() ? View.GONE : View.VISIBLE);
                nextButton.setButtonColor(getAppConfiguration().getRequestsScreenConfigs().getRequestTalkingPointBtnBGColor());
                nextButton.setButtonTextColor(getAppConfiguration().getRequestsScreenConfigs().getRequestTalkingPointBtnTextColor());
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>initView", e);
        }
    }

    protected void nextBtnClicked() {
        try {
            // With 4 pages endIndex is 3. On page 2, index is 3, so the pager moves to the last
            // page. On page 3, index is 4, past endIndex, so recording starts.
            int index = talkingPointViewPager.getCurrentItem() + 1;
            int endIndex = talkingPointsSliderAdapter.getCount() - 1;
            if (index > endIndex) {
                VideoRecordingActivity_.intent(getActivity()).request(request).start();
            } else if (index <= endIndex) {
                nextButton.setTextAndIcon(loadStringByResId(R.string.next_button), loadStringByResId(R.string.icon_right_arrow));
                talkingPointViewPager.setCurrentItem(index, true);
                // After a move, the button stays on middle slides and is hidden only on the last
                // slide when recording is disabled.
                nextButton.setVisibility(index < endIndex || request.isRecordingEnabled()? View.VISIBLE: View.GONE);
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>nextBtnClicked", e);
        }
    }
}
