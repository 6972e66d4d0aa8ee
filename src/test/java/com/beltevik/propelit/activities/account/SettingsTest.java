/*
 * Exercises the items of the settings screen for a DEMO user registered in group 11. Two items
 * open option dialogs that write through SettingsManager, and four start activities whose intents
 * are checked. The @Before method opens a fresh settings screen for each test. The helpers tap an
 * item by its label and fetch the dialog showing that label. Pressing a dialog button also runs
 * pending work, so settings are read only after the dialog handled the press.
 */
package com.beltevik.propelit.activities.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.beltevik.propelit.AppFlow;
import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.data.SettingsManager;
import com.beltevik.propelit.models.DataUsageSettings;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;

/** Jobs 32-37: the settings screen's data usage, video cache, legal page, share, contact and rate. */
public class SettingsTest extends AppFlow {

    private SettingsActivity_ settings;

    @Before
    public void openSettings() {
        chooseClient("DEMO");
        registerAccount(uniqueEmail("settings"), "11");
        settings = open(SettingsActivity_.class, SettingsActivity_.intent(app).get());
    }

    private AlertDialog dialogOf(String item) {
        tap(settings, item);
        return (AlertDialog) dialogShowing(item);
    }

    /**
     * Running pending work after the click lets the dialog's handler save or drop the settings
     * before they are read.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void dataUsageIsSavedOnSubmitOnly() {
        // Both boxes are ticked and submitted. The dialog is then opened again to untick mobile
        // data and cancel, which must leave the saved mobile setting on.
        AlertDialog dialog = dialogOf(string(R.string.text_item_auto_upload));
        CheckBox wifi = dialog.findViewById(R.id.wifiCheckboxFDUO);
        CheckBox mobile = dialog.findViewById(R.id.mobileDataCheckboxFDUO);
        wifi.setChecked(true);
        mobile.setChecked(true);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        DataUsageSettings saved = SettingsManager.loadDataUsageSettings();
        assertTrue(saved.isWifiEnabled() && saved.isMobileDataEnabled());

        dialog = dialogOf(string(R.string.text_item_auto_upload));
        ((CheckBox) dialog.findViewById(R.id.mobileDataCheckboxFDUO)).setChecked(false);
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(SettingsManager.loadDataUsageSettings().isMobileDataEnabled());
    }

    @Test
    public void videoCacheIsSwitched() {
        // The test starts from whatever was saved and flips it, so it works in either starting
        // state. The box must first show the saved value.
        boolean before = SettingsManager.isVideosCacheEnabled();
        AlertDialog dialog = dialogOf(string(R.string.text_item_cache_videos));
        CheckBox cache = dialog.findViewById(R.id.videoCacheCheckBoxFVCO);
        assertEquals(before, cache.isChecked());
        cache.setChecked(!before);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(!before, SettingsManager.isVideosCacheEnabled());
    }

    @Test
    public void legalPageOfTheUsersGroupIsServed() throws Exception {
        tap(settings, string(R.string.text_item_legal_link));
        Intent legal = nextStarted();
        CommonWebViewActivity_ page = open(CommonWebViewActivity_.class, legal);
        String url = shadowOf((WebView) page.findViewById(R.id.webviewACWV)).getLastLoadedUrl();
        // The page address carries group id 11, the group the user registered in.
        assertEquals("https://platform.example/static/legal.html?groupId=11", url);

        // The URL is fetched over HTTP to check the page answers 200 with HTML and a non-empty
        // body.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertTrue(connection.getContentType().startsWith("text/html"));
        try (InputStream body = connection.getInputStream()) {
            assertFalse(new String(body.readAllBytes(), StandardCharsets.UTF_8).isEmpty());
        }
    }

    @Test
    public void shareTheAppWithTheClientsNameAndAddress() {
        tap(settings, string(R.string.text_item_share_application));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in its EXTRA_INTENT extra, which is where subject and
        // text are read.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Demo Newsroom", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Get the Demo Newsroom app at https://platform.example", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void contactUsWritesToTheGroupsAddress() {
        tap(settings, string(R.string.text_item_contact_us));
        Intent chooser = nextStarted();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The recipient is the group's address, and the subject reuses the item's own label.
        assertArrayEquals(new String[]{"newsroom@platform.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(string(R.string.text_item_contact_us), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void rateUsOpensTheStorePage() {
        tap(settings, string(R.string.text_item_rate_us));
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link ends with the app's package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
    }
}
