/*
 * Delivers link URLs to the app as the system would and follows the screens each one starts (links
 * screen, splash, client selection, home, preview), checking the extras and the account state they
 * leave behind. follow resolves the link through the package manager, opens the matching activity
 * and returns the intent it starts. throughSplash runs a splash intent and returns what that
 * starts. Links for a client that is not chosen go to client selection. Request and group links
 * move the account to the linked group, and a super link stores steps that are offered one by one
 * after each recording.
 */
package com.beltevik.propelit.activities.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.RadioButton;

import com.beltevik.propelit.AppFlow;
import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.ContainerSplashActivity_;
import com.beltevik.propelit.activities.HomeTabsActivity_;
import com.beltevik.propelit.activities.LinksHandlerActivity_;
import com.beltevik.propelit.activities.SplashScreenActivity_;
import com.beltevik.propelit.activities.clients.ClientSelectionActivity_;
import com.beltevik.propelit.activities.issue.IssuePreviewActivity_;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.enums.Tabs;
import com.beltevik.propelit.commons.utils.GVDynamicLinkUtils;
import com.beltevik.propelit.models.Request;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 30 (open a link) and 31 (a super link's steps), and where each kind of link leads. */
public class LinksTest extends AppFlow {

    /** The link as the system delivers it: a VIEW intent the manifest routes to the links screen. */
    private Intent follow(String url) {
        // setPackage limits resolution to this app, so the manifest's intent filters alone decide
        // which activity gets the link.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.getPackageName());
        // The resolved activity is set explicitly so open starts exactly that component;
        // resolveActivity returns null when no filter matches, and this line then fails.
        view.setClassName(app, app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        open(LinksHandlerActivity_.class, view);
        // The links screen only forwards, so the screen it starts is the result.
        return nextStarted();
    }

    /** The splash the link led to, run until it opens the next screen. */
    private Intent throughSplash(Intent splash) {
        assertEquals(SplashScreenActivity_.class.getName(), splash.getComponent().getClassName());
        // The splash is opened for real, and the screen it then starts is returned.
        open(SplashScreenActivity_.class, splash);
        return nextStarted();
    }

    @Test
    public void aRequestLinkSwitchesTheUsersGroupAndOpensTheRequestsPreview() {
        chooseClient("DEMO");
        registerAccount(uniqueEmail("link"), "12");
        // The user registered in group 12 and the link names group 11 and request 101; the group
        // id travels on the splash intent as groupId.
        Intent splash = follow("https://platform.example/r?clientCode=DEMO&gId=11&rId=101");
        assertEquals("11", splash.getStringExtra("groupId"));

        Intent home = throughSplash(splash);
        open(HomeTabsActivity_.class, home);
        // Home itself forwards to the request preview for 101 and sets a flag that clears the task
        // beneath it.
        Intent preview = nextStarted();
        assertEquals(IssuePreviewActivity_.class.getName(), preview.getComponent().getClassName());
        assertEquals("101", preview.getStringExtra("requestId"));
        assertTrue((preview.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // After home runs, the account has moved from group 12 to 11 and carries that group's
        // name.
        assertEquals("11", MyApplication.getAccount().getGroupId());
        assertEquals("Community Reporters", MyApplication.getAccount().getGroupName());
    }

    @Test
    public void linksOfAnotherClientGoToClientSelectionTheirOwnClientsToItsSplashOthersToTheStart() {
        // Before any client is chosen, a link naming a client goes to client selection with the
        // client code and group id as extras.
        Intent selection = follow("https://platform.example/g?clientCode=CITY&gId=21");
        assertEquals(ClientSelectionActivity_.class.getName(), selection.getComponent().getClassName());
        assertEquals("CITY", selection.getStringExtra("clientCode"));
        assertEquals("21", selection.getStringExtra("groupId"));

        chooseClient("DEMO");
        // Once DEMO is chosen, its own link matches even in lower case and goes to the splash;
        // with no gId the splash gets no groupId.
        Intent splash = follow("https://platform.example/c?clientCode=demo");
        assertEquals(SplashScreenActivity_.class.getName(), splash.getComponent().getClassName());
        assertNull(splash.getStringExtra("groupId"));

        // A path with none of these forms falls back to the container splash.
        assertEquals(ContainerSplashActivity_.class.getName(), follow("https://platform.example/about").getComponent().getClassName());
    }

    @Test
    public void anEmailLinkOpensMyUploadedVideos() {
        // The email link names no client, so with no client chosen it goes to selection without a
        // client code.
        Intent selection = follow("https://platform.example/my-videos.html");
        assertEquals(ClientSelectionActivity_.class.getName(), selection.getComponent().getClassName());
        assertNull(selection.getStringExtra("clientCode"));

        chooseClient("DEMO");
        registerAccount(uniqueEmail("mail"), "11");
        Intent home = throughSplash(follow("https://platform.example/my-videos.html"));
        // With an account, the same link reaches home with fromNotification set, and home then
        // opens on My videos.
        assertTrue(home.getBooleanExtra("fromNotification", false));
        HomeTabsActivity_ tabs = open(HomeTabsActivity_.class, home);
        assertEquals(Tabs.HomeTabsEnum.getTabIndex(Tabs.HomeTabsEnum.MY_VIDEOS), tabs.getBaseViewPagerTab().getCurrentItem());
        // The Uploaded segment is checked only after the screen settles, so the wait polls its
        // radio button.
        waitFor("the uploaded segment", () -> ((RadioButton) tabs.findViewById(R.id.uploadedVideoFUV)).isChecked());
    }

    @Test
    public void aGroupLinkMovesTheUserToItsGroup() {
        chooseClient("DEMO");
        registerAccount(uniqueEmail("group"), "11");
        // Registered in group 11, the user follows a link to group 12 through the links screen,
        // the splash and home.
        open(HomeTabsActivity_.class, throughSplash(follow("https://platform.example/g?clientCode=DEMO&gId=12")));
        // Applying the group link makes home start the home screen again.
        assertEquals(HomeTabsActivity_.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("12", MyApplication.getAccount().getGroupId());
        assertEquals("Sports Desk", MyApplication.getAccount().getGroupName());
        // The deep link is cleared once it has been applied, so it is not applied a second time.
        assertNull(MyApplication.getGvDeepLink());
    }

    @Test
    public void aGroupLinkTheServerRefusesLeavesTheUsersGroup() {
        chooseClient("DEMO");
        registerAccount(uniqueEmail("nogroup"), "11");
        // Group 99 is refused: the default error toast appears and the account stays in group 11.
        open(HomeTabsActivity_.class, throughSplash(follow("https://platform.example/g?clientCode=DEMO&gId=99")));
        assertEquals(string(R.string.error_default_message_text), toastText());
        assertEquals("11", MyApplication.getAccount().getGroupId());
    }

    @Test
    public void aSuperLinkLoadsItsStepsAndOffersTheNextAfterEachRecording() {
        chooseClient("DEMO");
        registerAccount(uniqueEmail("super"), "11");
        Intent splash = follow("https://platform.example/s?clientCode=DEMO&gId=11&sl=SL1");
        // Following the super link stores its steps before any later screen runs; SL1 has two.
        assertEquals(2, MyApplication.getLinkSteps().size());

        open(HomeTabsActivity_.class, throughSplash(splash));
        // The first step's request, 101, is started as soon as home opens.
        Intent first = nextStarted();
        assertEquals(101, ((Request) first.getSerializableExtra("request")).getRequestId());

        // Back from the first recording, as the camera screens return while steps are pending.
        open(HomeTabsActivity_.class, HomeTabsActivity_.intent(app).superRequestsLinkStep(GVDynamicLinkUtils.getLinkNextStep()).fromCamera(true).get());
        // The popup's text is the message of the step passed in as superRequestsLinkStep.
        SweetAlertDialog popup = popup();
        assertEquals("Thanks! Next, show us your morning commute.", popup.getContentText());
        // Confirming starts the second step, request 102, on its preview screen.
        popup.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        Intent second = nextStarted();
        assertEquals(IssuePreviewActivity_.class.getName(), second.getComponent().getClassName());
        assertEquals(102, ((Request) second.getSerializableExtra("request")).getRequestId());

        // Back from the last one: no step is left to offer.
        assertTrue(MyApplication.getLinkSteps().isEmpty());
        // No step is passed this time, so home has nothing to offer.
        open(HomeTabsActivity_.class, HomeTabsActivity_.intent(app).fromCamera(true).get());
        // popup returns the latest popup shown, which may be the earlier, confirmed one; it must
        // not be showing.
        assertFalse(popup().isShowing());
    }

    /** The latest super-link popup (the lists show their own progress dialogs meanwhile). */
    private static SweetAlertDialog popup() {
        // A one-element array carries the dialog out of the polling lambda.
        SweetAlertDialog[] found = new SweetAlertDialog[1];
        waitFor("the popup", () -> {
            // Every shown dialog is scanned and the last SweetAlertDialog is kept, so the newest
            // popup is returned even when other dialogs were shown after it.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof SweetAlertDialog) found[0] = (SweetAlertDialog) d;
            return found[0] != null;
        });
        return found[0];
    }
}
