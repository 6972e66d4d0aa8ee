/*
 * Checks the home screen's first two tabs: campaign cards, their clips and the reload on pull, and
 * the requests list. It also checks where a campaign's action leads: a web link, a cached request,
 * or the requests tab when none is cached. Signed-in tests choose DEMO and register an account in
 * group 11, while guest tests go through a CITY group link. The last test hosts the requests
 * navigation fragment in a bare activity to count its lists after a resume.
 */
package com.beltevik.propelit.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.HomeTabsActivity_;
import com.beltevik.propelit.activities.issue.IssuePreviewActivity_;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.fragments.issue.IssuesListingFragment;
import com.beltevik.propelit.fragments.issue.IssuesNavigationFragment_;
import com.beltevik.propelit.fragments.video.CampaignsListingFragment;
import com.beltevik.propelit.models.Account;
import com.beltevik.propelit.models.Request;
import com.beltevik.propelit.models.dynamic_links.GroupLink;
import com.beltevik.propelit.rest.consumer.AccountServices_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs 13 (campaigns, HOME tab) and 14 (requests tab), and the branches of a campaign's action button. */
public class HomeTabsTest extends ListFlow {

    /**
     * Asserts that the intent opens a request preview and returns that request's id, so tests can
     * compare ids.
     */
    private static long requestOf(Intent preview) {
        assertEquals(IssuePreviewActivity_.class.getName(), preview.getComponent().getClassName());
        return ((Request) preview.getSerializableExtra("request")).getRequestId();
    }

    /** Home of a guest who followed a link to one of the CITY client's groups. */
    private HomeTabsActivity_ guestHome(String groupId) {
        chooseClient("CITY");
        // The deep link is static app state, and for a guest the home screen takes the group from
        // it.
        MyApplication.setGvDeepLink(new GroupLink("https://platform.example/?clientCode=CITY&gId=" + groupId, "CITY", groupId));
        return home(0);
    }

    @Test
    public void campaignsShowTheirCardsPlayTheirClipAndAPullLoadsThemAgain() throws Exception {
        chooseClient("DEMO");
        Account account = registerAccount(uniqueEmail("campaigns"), "11");
        HomeTabsActivity_ screen = home(0);
        View campaigns = page(screen, CampaignsListingFragment.class);
        shown(campaigns, "Support local reporting");
        shown(campaigns, "Record a minute about your street.");
        row(campaigns, "How to film your commute").findViewById(R.id.orgVideoPlayImageViewIVOVL).performClick();
        Intent play = nextStarted();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The clip opens through ACTION_VIEW, either at its remote file or as a local file; the
        // failure message shows the data string.
        assertTrue(play.getDataString(), play.getDataString().endsWith("clip-campaign-3.mp4") || "file".equals(play.getData().getScheme()));

        // after a change of group (job 11), a pull shows the new group's campaigns
        account.setGroupId("12");
        // The update must return id 1 before the pull reloads the list for the new group.
        assertEquals(1, AccountServices_.getInstance_(app).updateAccount(account).getId());
        pullDown(campaigns);
        shown(campaigns, "Cheer for the home team");
        // The old group's card is gone, so the pull replaced the list rather than adding to it.
        assertFalse(showing(campaigns, "Support local reporting"));
    }

    @Test
    public void requestsShowAndARowOpensItsPreview() {
        chooseClient("DEMO");
        registerAccount(uniqueEmail("requests"), "11");
        View requests = page(home(1), IssuesListingFragment.class);
        for (String title : new String[]{"Your street this week", "Election night", "Winter storm"}) shown(requests, title);
        tap(requests, "Morning commute");
        // The "Morning commute" row opens the preview of request 102.
        assertEquals(102, requestOf(nextStarted()));
    }

    @Test
    public void campaignActionOpensItsWebLinkOrItsCachedRequest() {
        chooseClient("DEMO");
        registerAccount(uniqueEmail("actions"), "11");
        View campaigns = page(home(0), CampaignsListingFragment.class);
        tap(campaigns, "Donate");
        Intent web = nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The Donate action opens the campaign's web link.
        assertEquals("https://platform.example/campaign/1/donate", web.getDataString());

        tap(campaigns, "Record now");
        // The Record now action opens cached request 101.
        assertEquals(101, requestOf(nextStarted()));
    }

    @Test
    public void aGuestsCampaignOpensTheRequestCachedForTheLinksGroup() {
        View campaigns = page(guestHome("21"), CampaignsListingFragment.class);
        tap(campaigns, "Share your idea");
        // For group 21, the action opens request 201, the one cached for that group.
        assertEquals(201, requestOf(nextStarted()));
    }

    @Test
    public void withNoRequestsCachedTheCampaignActionShowsTheEmptyRequestsTab() {
        HomeTabsActivity_ screen = guestHome("22");
        tap(page(screen, CampaignsListingFragment.class), "See the requests");
        // The tab switches asynchronously, so the test waits for index 1 before checking the
        // empty-list text.
        waitFor("the requests tab", () -> screen.getBaseViewPagerTab().getCurrentItem() == 1);
        shown(page(screen, IssuesListingFragment.class), string(R.string.text_no_result_to_show_issues));
    }

    @Test
    public void theRequestsNavigationAddsItsListOnceThroughAResume() {
        chooseClient("DEMO");
        registerAccount(uniqueEmail("nav"), "11");
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the fragment at once, so the pause and resume below happen after it
        // is added.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, IssuesNavigationFragment_.builder().build()).commitNow();
        // A full pause and resume; adding the list again on resume would give two listing
        // fragments.
        host.pause().resume();
        idle();
        int lists = 0;
        for (Fragment f : host.get().getSupportFragmentManager().getFragments()) if (f instanceof IssuesListingFragment) lists++;
        assertEquals(1, lists);
        // Tears the host down so the activity does not outlive the test.
        host.pause().stop().destroy();
    }
}
