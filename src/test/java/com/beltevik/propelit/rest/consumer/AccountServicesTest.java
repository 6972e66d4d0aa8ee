/*
 * Runs the account calls of the REST layer against the backend with DEMO selected. Each test
 * checks the status id a call answers and what the app keeps afterwards in MyApplication and the
 * user data store. The first test walks one session in order: register, login, token login,
 * update, logout. The others cover a token from an ended session, a wrong password, a duplicate
 * e-mail and a password reset. Status ids used here are 1 for success, 4 for a duplicate e-mail,
 * and 3 or 7 for the ended session.
 */
package com.beltevik.propelit.rest.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.CachedDataManager;
import com.beltevik.propelit.commons.data.UserDataManager;
import com.beltevik.propelit.models.Account;
import com.beltevik.propelit.rest.response.ResponseStatus;

import org.junit.Test;

public class AccountServicesTest extends BackendTest {

    @Test
    public void registerLoginTokenLoginUpdateAndLogout() {
        String email = register("11");
        Account registered = MyApplication.getAccount();
        assertTrue(UserDataManager.isLoggedIn());
        assertEquals("Community Reporters", registered.getGroupName());
        // every account success reloads the client's configuration
        assertEquals("newsroom@platform.example", MyApplication.getAppConfiguration().getSettingsScreensConfigs().getGroupEmail());

        // Logging in with the same e-mail must yield the same account id that registration stored.
        assertEquals(1, accounts.login(email, PASSWORD).getId());
        Account loggedIn = MyApplication.getAccount();
        assertEquals(registered.getId(), loggedIn.getId());

        // what the splash screen does on the next cold start
        assertEquals(1, accounts.loginWithToken(loggedIn.getToken()).getId());
        // The token login replaces the stored account, so its user key is compared with the one
        // the password login stored.
        assertEquals(loggedIn.getUserKey(), MyApplication.getAccount().getUserKey());

        // The changes move the user to group 12. The answer must bring that group's name and keep
        // the session's existing token.
        Account changes = new Account(MyApplication.getAccountId(), "Anna", "Lee", email, "12");
        assertEquals(1, accounts.updateAccount(changes).getId());
        assertEquals("Anna", MyApplication.getAccount().getFirstName());
        assertEquals("12", MyApplication.getAccount().getGroupId());
        assertEquals("Sports Desk", MyApplication.getAccount().getGroupName());
        assertEquals(loggedIn.getToken(), MyApplication.getAccount().getToken());

        assertEquals(1, accounts.logoutUser().getId());
        // Logout must clear both the stored account and the selected client.
        assertNull(MyApplication.getAccount());
        assertNull(CachedDataManager.getSelectedClient());
    }

    @Test
    public void tokenOfAnEndedSessionWipesTheStoredAccount() {
        register("11");
        Account ended = MyApplication.getAccount();
        assertEquals(1, accounts.logoutUser().getId());
        // a device that still holds the account of that session starts again
        clients.loadClientByCode("DEMO");
        UserDataManager.saveUserDataAfterLogin(ended);

        int status = accounts.loginWithToken(ended.getToken()).getId();
        // Either 3 or 7 is accepted, and both must wipe the stored account.
        assertTrue("status " + status, status == 3 || status == 7);
        assertNull(MyApplication.getAccount());
    }

    @Test
    public void wrongPasswordFailsAndKeepsTheStoredAccount() {
        String email = register("11");
        int accountId = MyApplication.getAccountId();

        ResponseStatus status = accounts.login(email, "not-" + PASSWORD);
        // The wrong-password status must be none of 1, 3 or 7. The last two are the statuses that
        // wipe the account in the test above, so the stored account id must stay as it was.
        assertNotEquals(1, status.getId());
        assertNotEquals(3, status.getId());
        assertNotEquals(7, status.getId());
        assertEquals(accountId, MyApplication.getAccountId());
    }

    @Test
    public void registeringAnEmailTwiceAnswersDuplicate() {
        String email = register("11");
        // The same e-mail registered a second time, with other names, answers 4.
        assertEquals(4, accounts.register(new Account("Bo", "Berg", email, PASSWORD, "11")).getId());
    }

    @Test
    public void forgotPasswordForAKnownAddress() {
        String email = register("11");
        assertEquals(1, accounts.forgetPassword(email).getId());
    }
}
