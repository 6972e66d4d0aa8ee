/*
 * Drives the app's start-up screens under Robolectric and checks where each start leads. It covers
 * the container splash, the splash that loads a chosen client's configuration, the version notice
 * on client selection and home, and re-login from a stored session. Each test seeds state through
 * CachedDataManager, UserDataManager or MyApplication, then opens a screen and checks the next
 * started activity. The screens read that shared state when they open, so every state change must
 * come before the open call it should affect.
 */
package com.beltevik.propelit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.beltevik.propelit.AppFlow;
import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.account.LoginActivity_;
import com.beltevik.propelit.activities.clients.ClientSelectionActivity_;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.CachedDataManager;
import com.beltevik.propelit.commons.data.UserDataManager;
import com.beltevik.propelit.models.Account;
import com.beltevik.propelit.models.Client;
import com.beltevik.propelit.models.app_config.AppVersion;
import com.beltevik.propelit.rest.consumer.AccountServices_;
import com.beltevik.propelit.rest.consumer.ClientService_;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 (start and routing), 2 (newer-version notice) and 4 (token re-login on the next start). */
public class StartTest extends AppFlow {

    @Test
    public void firstStartFetchesTheVersionAndOpensClientSelection() {
        // With no client saved, the container splash routes to client selection. The version is
        // cached only later, so the test polls for it instead of reading it at once.
        open(ContainerSplashActivity_.class, ContainerSplashActivity_.intent(app).get());
        assertStarts(ClientSelectionActivity_.class);
        waitFor("the version", () -> CachedDataManager.getAppVersion() != null);
        assertEquals("1.4.6", CachedDataManager.getAppVersion().getAndroidVersion());
    }

    @Test
    public void withAChosenClientTheSplashLoadsItsConfigurationAndOpensLogin() {
        // Saving a selected client before the container splash opens is what sends it to
        // SplashScreenActivity instead of client selection, the route taken in the empty case
        // above.
        Client client = ClientService_.getInstance_(app).loadClientByCode("DEMO");
        CachedDataManager.saveSelectedClient(client);
        open(ContainerSplashActivity_.class, ContainerSplashActivity_.intent(app).get());
        Intent splash = nextStarted();
        assertEquals(SplashScreenActivity_.class.getName(), splash.getComponent().getClassName());

        // The intent the container splash fired is opened as it is, so any extras it set reach the
        // splash screen.
        open(SplashScreenActivity_.class, splash);
        assertStarts(LoginActivity_.class);
        assertEquals("Demo Newsroom", MyApplication.getAppConfiguration().getClientConfigs().getName());
    }

    @Test
    public void sameVersionShowsNoNoticeAndANewerForcedOneCannotBeDismissed() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Caching the server's own version first gives the same-version case, in which no alert
        // may appear when client selection opens.
        ClientService_.getInstance_(app).loadAppVersion();
        open(ClientSelectionActivity_.class, ClientSelectionActivity_.intent(app).get());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Example: a cached 1.5.0 with force update on. As the checks below show, the notice then
        // cannot be cancelled, and its positive button opens a store page for this package and
        // finishes the screen.
        AppVersion newer = new AppVersion();
        newer.setAndroidVersion("1.5.0");
        newer.setForceUpdate(true);
        CachedDataManager.saveAppVersion(newer);
        ClientSelectionActivity_ screen = open(ClientSelectionActivity_.class, ClientSelectionActivity_.intent(app).get());
        AlertDialog notice = (AlertDialog) dialogShowing(string(R.string.update_popup_message));
        assertFalse(shadowOf(notice).isCancelable());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending work so the click's started intent and the finishing state can be read.
        idle();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains(app.getPackageName()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void homeShowsNoNoticeWhenTheInstalledVersionIsNewerThanTheServers() {
        // The installed versionName is raised to 1.6.0 through the shadow package manager, so the
        // forced 1.5.0 cached below is older. The loop checks every shown dialog rather than only
        // the latest, since home may show other dialogs.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.6.0";
        chooseClient("DEMO");
        registerAccount(uniqueEmail("version"), "11");
        AppVersion older = new AppVersion();
        older.setAndroidVersion("1.5.0");
        older.setForceUpdate(true);
        CachedDataManager.saveAppVersion(older);
        open(HomeTabsActivity_.class, HomeTabsActivity_.intent(app).get());
        for (Dialog d : ShadowDialog.getShownDialogs())
            assertFalse(d instanceof AlertDialog && string(R.string.update_popup_message).equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())));
    }

    @Test
    public void aStoredSessionLogsInAgainWithItsToken() {
        chooseClient("DEMO");
        Account account = registerAccount(uniqueEmail("token"), "11");
        // The next start has only what was stored.
        MyApplication.setAccount(null);
        // Clearing the configuration as well means the splash has to load it again for the stored
        // client instead of reusing the one left from registration.
        MyApplication.setAppConfiguration(null);
        // Reloads the account from storage into MyApplication, as a fresh start would.
        UserDataManager.loadAccount();

        open(SplashScreenActivity_.class, SplashScreenActivity_.intent(app).get());
        assertStarts(HomeTabsActivity_.class);
        // Id and token are both compared, so a login that yielded another account or a different
        // token fails the test.
        assertEquals(account.getId(), MyApplication.getAccount().getId());
        assertEquals(account.getToken(), MyApplication.getAccount().getToken());
    }

    @Test
    public void aSessionTheServerEndedIsWipedAndLoginOpens() {
        Client client = chooseClient("DEMO");
        Account account = registerAccount(uniqueEmail("ended"), "11");
        // The service call ends the session on the server. The client and account are then saved
        // again below, so the device still looks logged in.
        assertEquals(1, AccountServices_.getInstance_(app).logoutUser().getId());
        // The device still holds the session the server has ended.
        CachedDataManager.saveSelectedClient(client);
        UserDataManager.saveUserDataAfterLogin(account);

        open(SplashScreenActivity_.class, SplashScreenActivity_.intent(app).get());
        assertStarts(LoginActivity_.class);
        // The splash must both route to login and clear the stored login, not only navigate away.
        assertFalse(UserDataManager.isLoggedIn());
    }
}
