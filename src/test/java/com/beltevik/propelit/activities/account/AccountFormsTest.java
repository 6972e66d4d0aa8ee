/*
 * Fills the account screens as a user would, by typing into fields, selecting spinner entries and
 * clicking buttons. It then checks the started activity, the toast text, field errors and what
 * UserDataManager and MyApplication hold. Every test runs with the DEMO client chosen by the
 * @Before method, so groups and configuration come from that client. Success cases end with an
 * AccountServices_ call showing the server accepted the change. Failure cases check that nothing
 * was started and the login state did not change. Shared helpers build a filled registration form
 * and a new Facebook account.
 */
package com.beltevik.propelit.activities.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.beltevik.propelit.AppFlow;
import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.HomeTabsActivity_;
import com.beltevik.propelit.activities.clients.ClientSelectionActivity_;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.CachedDataManager;
import com.beltevik.propelit.commons.data.UserDataManager;
import com.beltevik.propelit.commons.ui.views.MyProgressDialog;
import com.beltevik.propelit.models.Account;
import com.beltevik.propelit.models.FacebookUser;
import com.beltevik.propelit.models.SocialUser;
import com.beltevik.propelit.models.dynamic_links.GroupLink;
import com.beltevik.propelit.rest.consumer.AccountServices_;

import org.junit.Before;
import org.junit.Test;

/** Jobs 5 (log in), 6 (register), 9 (complete info), 10 (forgot password), 11 (update account), 12 (log out). */
public class AccountFormsTest extends AppFlow {

    @Before
    public void demoClient() {
        chooseClient("DEMO");
    }

    /**
     * Runs pending work first so an activity started late by a click is not missed, then requires
     * that none was started.
     */
    private void assertNothingStarted() {
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void logInWithEmailAndPassword() {
        LoginActivity_ login = open(LoginActivity_.class, LoginActivity_.intent(app).get());
        type(login, R.id.loginEmailEditTextAL, "operator@platform.example");
        type(login, R.id.loginPasswordEditTextAL, "operator1");
        click(login, R.id.loginBtnAL);

        assertStarts(HomeTabsActivity_.class);
        assertEquals(string(R.string.success_login_message), toastText());
        // The in-memory account is dropped and reloaded from storage, which proves the login was
        // persisted and not only held in memory.
        MyApplication.setAccount(null);
        UserDataManager.loadAccount();
        assertEquals("operator@platform.example", MyApplication.getAccount().getEmail());
        assertTrue(MyApplication.getAccount().isVideographerOperator());
    }

    @Test
    public void logInRefusesEmptyOrInvalidFieldsAndAWrongPassword() {
        LoginActivity_ login = open(LoginActivity_.class, LoginActivity_.intent(app).get());
        // Clicking with both fields empty must set the required error on the email field. The next
        // case, with nothing after the at sign, must set the format error instead.
        click(login, R.id.loginBtnAL);
        assertEquals(string(R.string.error_email_required_message), error(login, R.id.loginEmailEditTextAL));
        type(login, R.id.loginEmailEditTextAL, "operator@");
        click(login, R.id.loginBtnAL);
        assertEquals(string(R.string.error_email_validation_message), error(login, R.id.loginEmailEditTextAL));
        assertNothingStarted();

        type(login, R.id.loginEmailEditTextAL, "operator@platform.example");
        type(login, R.id.loginPasswordEditTextAL, "wrong-password");
        click(login, R.id.loginBtnAL);
        // A well-formed email with a wrong password passes field checks, so the failure comes back
        // as a toast rather than a field error, and nothing is stored.
        assertEquals(string(R.string.error_login_invalid_mail_password_message), toastText());
        assertNothingStarted();
        assertFalse(UserDataManager.isLoggedIn());
    }

    /**
     * Fills every field, with matching password and confirmation, and picks spinner position 1.
     * The registration test shows that position is group 11, Community Reporters. The helper
     * returns without clicking, so callers decide whether to submit and what to assert.
     */
    private RegistrationActivity_ fillRegistration(String email, String password) {
        RegistrationActivity_ form = open(RegistrationActivity_.class, RegistrationActivity_.intent(app).get());
        type(form, R.id.registerFirstNameEditTextAR, "Ann");
        type(form, R.id.registerLastNameEditTextAR, "Lee");
        type(form, R.id.registerEmailEditTextAR, email);
        type(form, R.id.RegisterPasswordEditTextAR, password);
        type(form, R.id.confirmPasswordEditTextAR, password);
        select(form, R.id.SelectOrganizationSpinnerAR, 1);
        return form;
    }

    @Test
    public void registerWithEmailAndPassword() {
        // A fresh address per run keeps this test clear of the duplicate-entry case tested below.
        String email = uniqueEmail("ann");
        click(fillRegistration(email, "secret1"), R.id.registerBtnAR);

        assertStarts(HomeTabsActivity_.class);
        assertEquals(string(R.string.success_registeration_message), toastText());
        assertEquals("11", MyApplication.getAccount().getGroupId());
        assertEquals("Community Reporters", MyApplication.getAccount().getGroupName());
        // The stand-in now knows the account: its credentials log in.
        UserDataManager.deleteUserData();
        assertEquals(1, AccountServices_.getInstance_(app).login(email, "secret1").getId());
    }

    @Test
    public void registrationRefusesAShortPasswordAndATakenEmail() {
        String email = uniqueEmail("taken");
        // A three-letter password is rejected on the password field itself and nothing is started.
        RegistrationActivity_ form = fillRegistration(email, "abc");
        click(form, R.id.registerBtnAR);
        assertEquals(string(R.string.error_password_validation_message), error(form, R.id.RegisterPasswordEditTextAR));
        assertNothingStarted();

        // The email is registered directly and the local login is wiped. The second submission
        // therefore meets an address the server already holds while the device is logged out.
        registerAccount(email, "11");
        UserDataManager.deleteUserData();
        click(fillRegistration(email, "secret1"), R.id.registerBtnAR);
        // The duplicate is reported in a shown dialog carrying this message, not in a toast or
        // field error.
        dialogShowing(string(R.string.error_registeration_failed_duplicate_entry_message));
        assertNothingStarted();
    }

    @Test
    public void registrationWithNoClientChosenStillAppliesTheConfiguration() {
        // CITY is chosen and then every cached item is deleted, so no client is saved when the
        // form opens. The hidden terms area shows the form still applied a configuration.
        chooseClient("CITY");
        CachedDataManager.deleteAllCachedData();
        RegistrationActivity_ form = open(RegistrationActivity_.class, RegistrationActivity_.intent(app).get());
        assertEquals(View.GONE, form.findViewById(R.id.termsCheckBoxContainerLayoutAR).getVisibility());
    }

    @Test
    public void registrationWithTheServerUnreachableSaysItFailed() {
        RegistrationActivity_ form = fillRegistration(uniqueEmail("offline"), "secret1");
        // The form is filled before the server is cut off, so opening it and filling its choices
        // still work and only the submit request meets the unreachable server.
        serverUnreachable();
        click(form, R.id.registerBtnAR);
        assertEquals(string(R.string.error_registeration_failed_error_message), toastText());
        assertNothingStarted();
    }

    private Account newFacebookUser() {
        // nanoTime in the Facebook id keeps each built user distinct, so no run meets an id linked
        // by an earlier one.
        return new Account("Fay", "Book", uniqueEmail("fay"), new SocialUser(new FacebookUser("fb" + System.nanoTime(), "fb-token")));
    }

    @Test
    public void completeInfoWithTheGroupsUnreachableClosesItsProgress() {
        // The service is obtained while the server is still reachable, so only requests made after
        // the next line fail.
        AccountServices_.getInstance_(app);
        serverUnreachable();
        open(CompleteUserInfoForm_.class, CompleteUserInfoForm_.intent(app).account(newFacebookUser()).get());
        // Polls because the failed group request ends later. The progress dialog must close on
        // failure as well as on success.
        waitFor("the progress dialog to close", () -> !MyProgressDialog.progressDialog.isShowing());
    }

    @Test
    public void completeInfoForALinkToAnUnknownGroupOffersEveryGroup() {
        // The link names a DEMO group the client does not have. The spinner must still list every
        // group, so position 2 is Sports Desk, as in the update test.
        MyApplication.setGvDeepLink(new GroupLink("https://platform.example/r?clientCode=DEMO&gId=99", "DEMO", "99"));
        CompleteUserInfoForm_ form = open(CompleteUserInfoForm_.class, CompleteUserInfoForm_.intent(app).account(newFacebookUser()).get());
        select(form, R.id.SelectOrganizationSpinnerACUI, 2);
        assertEquals("Sports Desk", ((Spinner) form.findViewById(R.id.SelectOrganizationSpinnerACUI)).getSelectedItem().toString());
    }

    @Test
    public void completeTheInfoOfANewFacebookUser() {
        String email = uniqueEmail("fay");
        Account facebook = new Account("Fay", "Book", email, new SocialUser(new FacebookUser("fb" + System.nanoTime(), "fb-token")));
        CompleteUserInfoForm_ form = open(CompleteUserInfoForm_.class, CompleteUserInfoForm_.intent(app).account(facebook).get());
        // The form is prefilled from the account passed in the intent extra.
        assertEquals("Fay", text(form, R.id.firstNameEditTextACUI));
        assertEquals(email, text(form, R.id.emailEditTextACUI));
        select(form, R.id.SelectOrganizationSpinnerACUI, 2);

        // Continue is first pressed without accepting the terms, which must give the terms toast
        // and start nothing. The same form is then reused after the box is ticked.
        click(form, R.id.continueBtnACUI);
        assertEquals(string(R.string.error_registration_term_message), toastText());
        assertNothingStarted();

        ((CheckBox) form.findViewById(R.id.termsCheckBoxACUI)).setChecked(true);
        click(form, R.id.continueBtnACUI);
        assertStarts(HomeTabsActivity_.class);
        assertEquals(string(R.string.success_registeration_message), toastText());
        assertEquals("12", MyApplication.getAccount().getGroupId());
        // The stand-in linked the Facebook id: the next social login finds the account.
        UserDataManager.deleteUserData();
        assertTrue(AccountServices_.getInstance_(app).loginWithFacebook(facebook));
    }

    @Test
    public void forgotPasswordForAKnownAndAnUnknownEmail() {
        String email = uniqueEmail("forgot");
        registerAccount(email, "11");
        UserDataManager.deleteUserData();
        // The user is registered and then logged out locally, so the form is used by a logged-out
        // user asking about a known address.
        ForgetPasswordActivity_ form = open(ForgetPasswordActivity_.class, ForgetPasswordActivity_.intent(app).get());
        type(form, R.id.forgetPassEmailEditTextAFP, "forgot@");
        click(form, R.id.forgetPassSubmitBtnAFP);
        assertEquals(string(R.string.error_email_validation_message), error(form, R.id.forgetPassEmailEditTextAFP));

        type(form, R.id.forgetPassEmailEditTextAFP, email);
        click(form, R.id.forgetPassSubmitBtnAFP);
        assertEquals(string(R.string.success_forgot_password_message), toastText());

        // An address never registered must give the error toast, the same text the
        // unreachable-server test expects.
        type(form, R.id.forgetPassEmailEditTextAFP, uniqueEmail("nobody"));
        click(form, R.id.forgetPassSubmitBtnAFP);
        assertEquals(string(R.string.error_forgot_password_message), toastText());
    }

    @Test
    public void forgotPasswordWithTheServerUnreachableSaysItFailed() {
        ForgetPasswordActivity_ form = open(ForgetPasswordActivity_.class, ForgetPasswordActivity_.intent(app).get());
        serverUnreachable();
        type(form, R.id.forgetPassEmailEditTextAFP, uniqueEmail("offline"));
        click(form, R.id.forgetPassSubmitBtnAFP);
        assertEquals(string(R.string.error_forgot_password_message), toastText());
    }

    @Test
    public void updateTheAccountAndChangeGroup() {
        registerAccount(uniqueEmail("update"), "11");
        // The prefilled first name comes from the logged-in account created just above.
        UpdateAccountInfoActivity_ form = open(UpdateAccountInfoActivity_.class, UpdateAccountInfoActivity_.intent(app).get());
        assertEquals("Ann", text(form, R.id.UpdateFirstNameEditTextAUAI));
        // An emptied last name must block the update with a field error before anything starts.
        type(form, R.id.UpdateLastNameEditTextAUAI, "");
        click(form, R.id.UpdateBtnAUAI);
        assertEquals(string(R.string.error_last_name_required_message), error(form, R.id.UpdateLastNameEditTextAUAI));
        assertNothingStarted();

        type(form, R.id.UpdateLastNameEditTextAUAI, "Lane");
        select(form, R.id.SelectOrganizationSpinnerAUAI, 2);
        click(form, R.id.UpdateBtnAUAI);
        Intent home = nextStarted();
        assertEquals(HomeTabsActivity_.class.getName(), home.getComponent().getClassName());
        // The home intent must clear the task, so going back cannot return to the form after
        // saving.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(string(R.string.success_update_account_done_message), toastText());
        assertEquals("Lane", MyApplication.getAccount().getLastName());
        assertEquals("12", MyApplication.getAccount().getGroupId());
        assertEquals("Sports Desk", MyApplication.getAccount().getGroupName());
    }

    @Test
    public void logOut() {
        Account account = registerAccount(uniqueEmail("out"), "11");
        LogoutActivity_ screen = open(LogoutActivity_.class, LogoutActivity_.intent(app).get());
        // The label text is followed by a space and the account's first and last name.
        assertEquals(string(R.string.loggin_user_name_text) + " Ann Lee", text(screen, R.id.loggedUserNameAL));
        click(screen, R.id.logoutBtnAL);

        assertStarts(ClientSelectionActivity_.class);
        assertEquals(string(R.string.success_logout_message), toastText());
        assertFalse(UserDataManager.isLoggedIn());
        // Logging out also forgets the chosen client, which is why client selection opens next.
        assertNull(CachedDataManager.getSelectedClient());
        // The stand-in ended the session: its token no longer logs in.
        UserDataManager.saveUserDataAfterLogin(account);
        assertNotEquals(1, AccountServices_.getInstance_(app).loginWithToken(account.getToken()).getId());
    }

    @Test
    public void logOutWithTheServerUnreachableSaysItFailed() {
        registerAccount(uniqueEmail("out"), "11");
        LogoutActivity_ screen = open(LogoutActivity_.class, LogoutActivity_.intent(app).get());
        // The server is cut off after the screen opens, so only the logout request fails and the
        // local login must survive it.
        serverUnreachable();
        click(screen, R.id.logoutBtnAL);
        assertEquals(string(R.string.error_logout_failed_message), toastText());
        assertNothingStarted();
        assertTrue(UserDataManager.isLoggedIn());
    }
}
