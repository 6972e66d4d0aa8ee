/*
 * Presses the Facebook and Google sign-in buttons on the login and registration screens and
 * supplies the sign-in result through the signin helpers. A first sign-in with a new id must start
 * the complete-info form with the social account as its serialized extra. The test then registers
 * that account through AccountServices_ and logs out locally. A second sign-in with the same id,
 * from the other screen, must then go straight to home with the login toast. registerInGroup must
 * run between the two sign-ins, or the second would again meet an unknown user.
 */
package com.beltevik.propelit.activities.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.beltevik.propelit.AppFlow;
import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.HomeTabsActivity_;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.UserDataManager;
import com.beltevik.propelit.commons.ui.views.MyProgressDialog;
import com.beltevik.propelit.models.Account;
import com.beltevik.propelit.rest.consumer.AccountServices_;

import org.junit.Before;
import org.junit.Test;

import signin.FacebookLogin;
import signin.GoogleSignIn;

/**
 * Jobs 7 (Facebook) and 8 (Google) from the login and registration screens: a new social user is
 * sent to complete the account info (job 9, whose form AccountFormsTest fills), a known one lands on Home.
 */
public class SocialSignInTest extends AppFlow {

    @Before
    public void demoClient() {
        chooseClient("DEMO");
    }

    /** The complete-info form the app opened for a new social user: the account it was given. */
    private Account completeInfoFor(String email) {
        Intent form = nextStarted();
        assertEquals(CompleteUserInfoForm_.class.getName(), form.getComponent().getClassName());
        Account account = (Account) form.getSerializableExtra("account");
        assertEquals(email, account.getEmail());
        return account;
    }

    /** What the form then does: register the social user in a group (then sign out on this device). */
    private void registerInGroup(Account social) {
        // Builds the account the form would submit, with id 0 and group 11, keeping the social
        // user so the server links its id to the account.
        Account filled = new Account(0, social.getFirstName(), social.getLastName(), social.getEmail(), "11", social.getSocialUser());
        assertEquals(1, AccountServices_.getInstance_(app).registerWithSocial(filled).getId());
        // Stored data and the in-memory account are both cleared, so the next sign-in starts
        // logged out.
        UserDataManager.deleteUserData();
        MyApplication.setAccount(null);
    }

    private void assertHomeFor(String email) {
        assertStarts(HomeTabsActivity_.class);
        assertEquals(string(R.string.success_login_message), toastText());
        assertEquals(email, MyApplication.getAccount().getEmail());
    }

    @Test
    public void facebookSignsInANewUserToCompleteTheInfoAndAKnownOneToHome() throws Exception {
        String id = "fb" + System.nanoTime(), email = uniqueEmail("fay");
        Activity login = open(LoginActivity_.class, LoginActivity_.intent(app).get());
        click(login, R.id.facebookLoginCustomBtnCFB);
        // The click starts the sign-in, and signIn then supplies the id, names and email as its
        // result.
        FacebookLogin.signIn(login, id, "Fay", "Book", email);
        Account account = completeInfoFor(email);
        assertEquals("Book", account.getLastName());
        assertEquals(id, account.getSocialUser().getFacebookUser().getFacebookUserId());
        registerInGroup(account);

        // The known user now signs in from the other screen, so both buttons on both screens are
        // exercised across the two tests.
        Activity registration = open(RegistrationActivity_.class, RegistrationActivity_.intent(app).get());
        click(registration, R.id.facebookLoginCustomBtnCFB);
        FacebookLogin.signIn(registration, id, "Fay", "Book", email);
        assertHomeFor(email);
    }

    @Test
    public void googleSignsInANewUserToCompleteTheInfoAndAKnownOneToHome() throws Exception {
        String id = "g" + System.nanoTime(), email = uniqueEmail("gus");
        Activity registration = open(RegistrationActivity_.class, RegistrationActivity_.intent(app).get());
        click(registration, R.id.googleLoginCustomBtnCGB);
        GoogleSignIn.signIn(registration, id, "Gus", "Gmail", email);
        Account account = completeInfoFor(email);
        assertEquals("Gus", account.getFirstName());
        assertEquals(id, account.getSocialUser().getGoogleUser().getGoogleUserId());
        registerInGroup(account);

        Activity login = open(LoginActivity_.class, LoginActivity_.intent(app).get());
        click(login, R.id.googleLoginCustomBtnCGB);
        GoogleSignIn.signIn(login, id, "Gus", "Gmail", email);
        assertHomeFor(email);
    }

    @Test
    public void facebookSignInClosesItsProgressDialog() throws Exception {
        Activity login = open(LoginActivity_.class, LoginActivity_.intent(app).get());
        click(login, R.id.facebookLoginCustomBtnCFB);
        FacebookLogin.signIn(login, "fb" + System.nanoTime(), "Fay", "Book", uniqueEmail("fay"));
        // The started intent is taken first, so the sign-in flow has reached its next screen
        // before the dialog is checked.
        nextStarted();
        assertFalse(MyProgressDialog.progressDialog.isShowing());
    }
}
