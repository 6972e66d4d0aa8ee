/*
 * Checks the screen where a client code is typed in or arrives from a link. A known code caches
 * the client, stores its splash image when storage is allowed, and opens the splash screen; an
 * empty or unknown code stays on the screen with a message. Storage permission is granted before
 * each test, and the storage tests deny it again to show the splash is then not stored. The last
 * test taps a client row whose splash cannot be fetched.
 */
package com.beltevik.propelit.activities.clients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.beltevik.propelit.AppFlow;
import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.SplashScreenActivity_;
import com.beltevik.propelit.commons.data.CachedDataManager;
import com.beltevik.propelit.commons.ui.list_items.client.ClientListingItemView;
import com.beltevik.propelit.commons.ui.list_items.client.ClientListingItemView_;
import com.beltevik.propelit.commons.ui.views.MyProgressDialog;
import com.beltevik.propelit.models.Client;
import com.beltevik.propelit.rest.consumer.ClientService_;
import com.beltevik.propelit.commons.utils.ImageUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: choose a client by its code. */
public class ClientSelectionTest extends AppFlow {

    @Before
    public void storageGranted() {
        // Granted by default so the splash can be stored; the refusal tests deny it themselves.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private ClientSelectionActivity_ openScreen() {
        return open(ClientSelectionActivity_.class, ClientSelectionActivity_.intent(app).get());
    }

    @Test
    public void aSeededCodeCachesTheClientStoresItsSplashAndOpensTheSplash() {
        ClientSelectionActivity_ screen = openScreen();
        type(screen, R.id.clientCodeEditText, "DEMO");
        click(screen, R.id.submitButtonACS);

        assertStarts(SplashScreenActivity_.class);
        // The cached client carries the seeded client's name and subdomain.
        assertEquals("Demo Newsroom", CachedDataManager.getSelectedClient().getName());
        assertEquals("https://platform.example", CachedDataManager.getSelectedClient().getSubDomain());
        // A splash directory exists only once the image has been stored.
        assertNotNull(ImageUtils.getSplashDirectory());
    }

    @Test
    public void aCodeFromALinkIsLookedUpAtOnceAndItsGroupPassedOn() {
        // The link's extras alone start the lookup, with no typing or click, and the lowercase
        // code still finds the client whose code is CITY.
        open(ClientSelectionActivity_.class, ClientSelectionActivity_.intent(app).clientCode("city").groupId("21").get());
        Intent splash = nextStarted();
        assertEquals(SplashScreenActivity_.class.getName(), splash.getComponent().getClassName());
        // The group from the link is passed on to the splash screen.
        assertEquals("21", splash.getStringExtra("groupId"));
        assertEquals("CITY", CachedDataManager.getSelectedClient().getCode());
    }

    @Test
    public void anEmptyCodeIsRefusedOnTheFieldAndNothingIsLookedUp() {
        ClientSelectionActivity_ screen = openScreen();
        click(screen, R.id.submitButtonACS);
        idle();
        // The error is set on the field itself, and no lookup runs, so nothing is started or
        // cached.
        assertEquals(string(R.string.error_client_code_required_message), error(screen, R.id.clientCodeEditText));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(CachedDataManager.getSelectedClient());
    }

    @Test
    public void anUnknownCodeShowsItsMessageAndStays() {
        ClientSelectionActivity_ screen = openScreen();
        type(screen, R.id.clientCodeEditText, "NOPE");
        click(screen, R.id.submitButtonACS);
        // An unknown code shows its message as a toast.
        assertEquals(string(R.string.error_client_code_error_message), toastText());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(CachedDataManager.getSelectedClient());
    }

    @Test
    public void withoutStorageTheSplashIsNotSavedAndTheScreenIsFreedAgain() {
        // Overrides the grant made in the @Before method.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ClientSelectionActivity_ screen = openScreen();
        type(screen, R.id.clientCodeEditText, "DEMO");
        click(screen, R.id.submitButtonACS);
        // A progress dialog that is no longer showing marks the end of the lookup.
        waitFor("the progress to end", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        // Every started intent must lack a component, as the permission request does, so no screen
        // was opened.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; )
            assertNull("only the permission request", next.getComponent());
        assertNull(ImageUtils.getSplashDirectory());
    }

    @Test
    public void withStorageRefusedTheSplashIsNotSavedButTheSplashScreenOpens() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ClientSelectionActivity_ screen = openScreen();
        // The refusal is delivered before typing, with request code 0 and a denied result.
        screen.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        type(screen, R.id.clientCodeEditText, "DEMO");
        click(screen, R.id.submitButtonACS);
        Intent next;
        while ((next = nextStarted()).getComponent() == null) assertNotNull("the permission request", next.getAction());
        assertEquals(SplashScreenActivity_.class.getName(), next.getComponent().getClassName());
        // Waiting for the lookup to end before checking that no splash was stored.
        waitFor("the progress to end", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ImageUtils.getSplashDirectory());
    }

    @Test
    public void dontHaveACodeExplainsHowToGetOne() {
        ClientSelectionActivity_ screen = openScreen();
        click(screen, R.id.dontHaveCodeTextViewACS);
        // The dialog must show the placeholder text that explains how to get a code.
        dialogShowing(string(R.string.dont_have_code_text_place_holder));
    }

    @Test
    public void aClientRowWhoseSplashCannotBeFetchedFreesTheScreen() {
        ClientSelectionActivity_ screen = openScreen();
        Client client = ClientService_.getInstance_(app).loadClientByCode("DEMO");
        client.setSplash(client.getSplash() + "?row"); // one no image cache holds
        // Made unreachable only after the client has loaded, so only the row's splash fetch fails.
        serverUnreachable();
        // The row is built and bound directly on the screen, outside any list.
        ClientListingItemView row = ClientListingItemView_.build(screen);
        row.bind(client);
        row.findViewById(R.id.clientItemViewIVCL).performClick();
        // A failed fetch shows the default error, hides the progress dialog and opens nothing.
        assertEquals(string(R.string.error_default_message_text), toastText());
        assertFalse(MyProgressDialog.progressDialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
