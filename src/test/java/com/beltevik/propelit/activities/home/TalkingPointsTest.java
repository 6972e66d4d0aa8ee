/*
 * Walks the talking points of request 101 one page at a time and then into the recorder. The first
 * test runs the whole activity and, on each page, waits for both the pager's current item and that
 * page's tagged view. It then checks the counter and the point, and checks that the button reads
 * Next until the third page, where it reads Record. Pressing it there starts the recorder with the
 * request and the tutorial flag. The second test hosts the fragment alone in a plain Activity and
 * checks that the button still shows after a press and a direct page change.
 */
package com.beltevik.propelit.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.camera.VideoRecordingActivity_;
import com.beltevik.propelit.activities.issue.IssuesTalkingPointsActivity_;
import com.beltevik.propelit.fragments.issue.IssueTalkingPointsFragment_;
import com.beltevik.propelit.models.Request;
import com.beltevik.propelit.rest.consumer.GroupServices_;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 17: the request's talking points, page by page, then the recorder. */
public class TalkingPointsTest extends ListFlow {

    @Test
    public void nextTurnsThePagesAndOnTheLastOneRecords() {
        chooseClient("DEMO");
        // The Request is loaded once through the group services and passed whole, the same form in
        // which the preview screen hands it on.
        Request request = GroupServices_.getInstance_(app).loadRequestById("101");
        IssuesTalkingPointsActivity_ screen = open(IssuesTalkingPointsActivity_.class, IssuesTalkingPointsActivity_.intent(app).request(request).get());
        ViewPager pager = screen.findViewById(R.id.talkingPointViewPagerAITP);
        TextView button = screen.findViewById(R.id.nextButtonAITP).findViewById(R.id.buttonTextViewCRB);
        String[] points = {"Where are you?", "What changed?", "Who does it affect?"};
        for (int i = 0; i < points.length; i++) {
            // The loop index is copied because the waitFor lambda can capture only effectively
            // final locals.
            int page = i;
            // Each page is found by its tag, which equals its index. Both conditions are needed,
            // because a page's view may not exist yet when the current item changes.
            waitFor("page " + page, () -> pager.getCurrentItem() == page && pager.findViewWithTag(page) != null);
            shown(pager.findViewWithTag(page), "Talking point " + (page + 1) + " of 3");
            shown(pager.findViewWithTag(page), points[page]);
            // Worked through: pages 0 and 1 label the button Next, and page 2, the last of 3,
            // labels it Record.
            assertEquals(page == 2 ? "Record" : "Next", button.getText().toString());
            // There are three presses in all: two turn pages, and the third, on the last page,
            // starts the recorder.
            click(screen, R.id.nextButtonAITP);
        }
        Intent camera = nextStarted();
        assertEquals(VideoRecordingActivity_.class.getName(), camera.getComponent().getClassName());
        assertEquals(101, ((Request) camera.getSerializableExtra("request")).getRequestId());
        // The recorder is started with withTutorial set to true.
        assertTrue(camera.getBooleanExtra("withTutorial", false));
    }

    @Test
    public void theFragmentsButtonIsThereOnTheLastSlideAfterNextThenASwipe() {
        chooseClient("DEMO");
        Request request = GroupServices_.getInstance_(app).loadRequestById("101");
        // A bare Activity hosts the fragment so that it runs without the talking points activity
        // around it. The framework FragmentManager is used because this host is not a
        // FragmentActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction()
                .add(android.R.id.content, IssueTalkingPointsFragment_.builder().request(request).build()).commitNow();
        // One press on next, then the pager is set straight to item 3; the button must still be
        // shown afterwards.
        click(host, R.id.nextButtonAITP);
        ((ViewPager) host.findViewById(R.id.talkingPointViewPagerAITP)).setCurrentItem(3);
        // idle lets the page change and the layout it triggers run before visibility is read.
        idle();
        assertTrue(host.findViewById(R.id.nextButtonAITP).isShown());
    }
}
