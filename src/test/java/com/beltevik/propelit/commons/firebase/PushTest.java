/*
 * Drives the app's Firebase messaging service with built data messages under Robolectric and
 * checks both results of each push: the entry kept in the inbox store and the notification posted
 * to the notification manager. The push helper feeds one message, finds its notification by the
 * title it built ("News " plus the id), and returns the intent saved in that notification's
 * content PendingIntent. Each test can then assert on where a tap would lead without tapping
 * anything. Every test runs after the @Before method has selected the DEMO client and registered a
 * new account, in that order.
 */
package com.beltevik.propelit.commons.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.beltevik.propelit.AppFlow;
import com.beltevik.propelit.activities.HomeTabsActivity_;
import com.beltevik.propelit.commons.data.NotificationsDataManager;
import com.beltevik.propelit.commons.data.NotificationsDataManager_;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 28: a push message is stored and shown; its tap opens the action's screen or link. */
public class PushTest extends AppFlow {

    /**
     * Each test uses a unique e-mail because a second registration of one address is refused with
     * status 4, as AccountServicesTest checks.
     */
    @Before
    public void demoUser() {
        chooseClient("DEMO");
        registerAccount(uniqueEmail("push"), "11");
    }

    /** The message as FCM hands it to the app's service; the tap of the notification it shows. */
    private Intent push(String id, String action) {
        // Only data entries are set. The title "News <id>" is what the notification lookup below
        // matches on.
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.example")
                .addData("id", id).addData("title", "News " + id).addData("message", "Message " + id);
        // The action entry is optional and is left out entirely when action is null, which is the
        // no-action case of the second test.
        if (action != null) message.addData("action", action);
        // The service goes through Robolectric's create() lifecycle step before onMessageReceived
        // is called directly, the way FCM would deliver the message.
        Robolectric.buildService(FirebaseMessageService.class).create().get().onMessageReceived(message.build());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        // Scans every posted notification and keeps the last one whose title equals "News <id>",
        // so an earlier push with the same id would be shadowed by the later one.
        for (Notification n : shadowOf(manager).getAllNotifications())
            if (("News " + id).contentEquals(n.extras.getCharSequence(Notification.EXTRA_TITLE))) shown = n;
        assertNotNull("notification " + id, shown);
        // The shadow of the content PendingIntent exposes the Intent it was built from, which is
        // what a tap would start.
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    @Test
    public void aMessageIsStoredAndItsNotificationOpensTheActionsTab() {
        // The user's inbox store, as the app's screens open it for the logged-in user.
        NotificationsDataManager inbox = NotificationsDataManager_.getInstance_(app);
        // The action {"screen":1} must open the home tabs activity on tab index 1, with the start
        // flagged as coming from a notification.
        Intent tap = push("7", "{\"screen\":1}");
        assertEquals(HomeTabsActivity_.class.getName(), tap.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check instead of passing as tab 0.
        assertEquals(1, tap.getIntExtra("currentTabIndex", -1));
        assertTrue(tap.getBooleanExtra("fromNotification", false));
        // The stored entry is looked up by the message's id field, "7", and must keep both the
        // text and the action's screen.
        com.beltevik.propelit.models.Notification stored = inbox.findByIdOrKey("7");
        assertEquals("Message 7", stored.getMessage());
        assertEquals(1, stored.getAction().getScreen());
    }

    @Test
    public void anActionWithALinkOpensItAndNoActionOpensHome() {
        // When the action carries a url, the tap is a plain ACTION_VIEW of that url even though
        // screen is 0.
        Intent link = push("8", "{\"screen\":0,\"url\":\"https://platform.example/campaign/1\"}");
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://platform.example/campaign/1", link.getDataString());

        Intent home = push("9", null);
        assertEquals(HomeTabsActivity_.class.getName(), home.getComponent().getClassName());
        // hasExtra tests only whether the key is present, so even a false flag or a tab index of 0
        // would fail this check.
        assertFalse(home.hasExtra("currentTabIndex") || home.hasExtra("fromNotification"));
    }

    @Test
    public void aMessageIsTimedInGmtPlusTwoWhateverThePhonesZone() {
        // The default zone is saved here and restored in finally, because TimeZone.setDefault
        // changes the whole JVM and would otherwise leak into later tests.
        TimeZone phone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // The format has minute resolution and uses GMT+2. New York never has that offset, so
            // a ctime formatted in the phone's zone cannot match.
            SimpleDateFormat gmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            gmt2.setTimeZone(TimeZone.getTimeZone("GMT+2:00"));
            String before = gmt2.format(new Date());
            push("10", null);
            String ctime = NotificationsDataManager_.getInstance_(app).findByIdOrKey("10").getCtime();
            // The push may cross a minute boundary, so ctime may equal either the minute taken
            // before or the one taken after. For example, start at 12:59:59.9 and store at
            // 13:00:00.1: ctime is 13:00, which the second format catches.
            assertTrue(ctime, Arrays.asList(before, gmt2.format(new Date())).contains(ctime));
        } finally {
            TimeZone.setDefault(phone);
        }
    }
}
