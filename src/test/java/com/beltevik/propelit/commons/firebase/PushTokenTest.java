package com.beltevik.propelit.commons.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.provider.Settings;

import com.beltevik.propelit.AppFlow;
import com.beltevik.propelit.models.Account;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import push.TokenService;

/** Job 29: a refreshed push token is registered with the backend and sent with later logins. */
@Config(shadows = TokenService.class)
public class PushTokenTest extends AppFlow {

    private static Object device(String read, String deviceId) throws Exception {
        return backend().getMethod(read, String.class).invoke(null, deviceId);
    }

    @Test
    public void aRefreshedTokenIsRegisteredAndTravelsWithTheNextLogin() throws Exception {
        String deviceId = "device-" + System.nanoTime();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        chooseClient("DEMO");

        Robolectric.buildService(FirebaseInstanceIDService_.class).create().get().onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertNotNull(token);
        waitFor("the token at the backend", () -> {
            try {
                return token.equals(device("deviceToken", deviceId));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        Account account = registerAccount(uniqueEmail("push"), "11");
        assertEquals(account.getId(), device("deviceAccountId", deviceId));
        assertEquals(token, device("deviceToken", deviceId));
    }
}
