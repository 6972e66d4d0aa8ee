/*
 * Checks the notification inbox: its options menu, and the life of pushed messages. Messages enter
 * through the app's own messaging service, as a delivered push would, and appear in the list only
 * after a pull-to-refresh. Tapping a row starts the home tabs at the tab its action names, or a
 * view intent for its URL when the action has one. A long press on a row followed by the dialog's
 * confirm removes it from the list and from the stored notifications.
 */
package com.beltevik.propelit.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.HomeTabsActivity_;
import com.beltevik.propelit.activities.notification.NotificationsListingActivity_;
import com.beltevik.propelit.commons.data.NotificationsDataManager_;
import com.beltevik.propelit.commons.firebase.FirebaseMessageService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

/** Job 27: the notification inbox. */
public class NotificationsTest extends ListFlow {

    private static void push(String id, String message, String action) {
        // onMessageReceived is called directly with a built RemoteMessage. The action is a JSON
        // string: its screen field becomes the home tab index, and a url field, when present, is
        // opened instead, as the assertions below show.
        new FirebaseMessageService().onMessageReceived(new RemoteMessage.Builder("app@fcm.example")
                .addData("id", id).addData("title", "News").addData("message", message).addData("action", action).build());
    }

    @Test
    public void theInboxMenuOffersTheSettings() {
        chooseClient("DEMO");
        NotificationsListingActivity_ inbox = open(NotificationsListingActivity_.class, NotificationsListingActivity_.intent(app).get());
        // RoboMenu supplies a Menu to inflate into without drawing a toolbar; onCreatePanelMenu
        // must return true for the menu to be shown at all.
        Menu menu = new RoboMenu(inbox);
        assertTrue(inbox.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));
        assertTrue(menu.findItem(R.id.settingItemM).isVisible());
    }

    @Test
    public void pushedNotificationsAreListedOpenTheirScreenOrLinkAndALongPressDeletesOne() throws Exception {
        chooseClient("DEMO");
        registerAccount(uniqueEmail("inbox"), "11");
        NotificationsListingActivity_ inbox = open(NotificationsListingActivity_.class, NotificationsListingActivity_.intent(app).get());
        View screen = inbox.getWindow().getDecorView();
        // Before any push, the new account's inbox shows its empty-list text.
        shown(screen, string(R.string.text_no_result_to_show_notifications));

        push("1", "Your video is live", "{\"screen\":2}");
        push("2", "Read our guide", "{\"screen\":0,\"url\":\"https://platform.example/campaign/1\"}");
        // Pushed messages are listed only after a refresh. pullDown drives the swipe gesture, then
        // calls onAnimationEnd itself so the refresh really starts.
        pullDown(screen);
        tap(screen, "Your video is live");
        Intent home = nextStarted();
        assertEquals(HomeTabsActivity_.class.getName(), home.getComponent().getClassName());
        // The first action's screen field of 2 arrives as currentTabIndex 2, and the started
        // intent also carries fromNotification.
        assertEquals(2, home.getIntExtra("currentTabIndex", -1));
        assertTrue(home.getBooleanExtra("fromNotification", false));
        tap(screen, "Read our guide");
        Intent web = nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://platform.example/campaign/1", web.getDataString());

        // The long press is sent to the item view inside the list row rather than to its text.
        row(screen, "Read our guide").findViewById(R.id.notificationItemView).performLongClick();
        tap(dialogView(), string(R.string.text_notification_delete_confirm));
        waitFor("the row to go", () -> !showing(screen, "Read our guide"));
        shown(screen, "Your video is live");
        // Two messages were pushed and one was deleted, so exactly one stored notification
        // remains.
        assertEquals(1, NotificationsDataManager_.getInstance_(app).findAll().size());
    }
}
