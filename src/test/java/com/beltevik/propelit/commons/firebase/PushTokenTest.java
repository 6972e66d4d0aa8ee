/*
 * Follows a push token from the device to the backend. A fixed ANDROID_ID names the device, the
 * instance-ID service's refresh callback is run, and the test polls until the backend holds the
 * token under that device id. A later registration must then tie the device to the new account
 * while the stored token stays the same. The device helper reads the backend's per-device values
 * by reflection and turns any lookup failure into an AssertionError.
 */
package com.beltevik.propelit.commons.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.provider.Settings;

import com.beltevik.propelit.AppFlow;
import com.beltevik.propelit.models.Account;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 29: a refreshed push token is registered with the backend and sent with later logins. */
public class PushTokenTest extends AppFlow {

    /** What the backend stand-in holds for a device: deviceToken or deviceAccountId. */
    private static Object device(String read, String deviceId) {
        try {
            // invoke(null) requires the named backend method to be static and to take the device
            // id as a String.
            return backend().getMethod(read, String.class).invoke(null, deviceId);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aRefreshedTokenIsRegisteredAndTravelsWithTheNextLogin() {
        // nanoTime makes the device id fresh on each run, so values left at the backend by earlier
        // runs cannot satisfy the wait.
        String deviceId = "device-" + System.nanoTime();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        chooseClient("DEMO");

        Robolectric.buildService(FirebaseInstanceIDService_.class).create().get().onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertNotNull(token);
        // Polled, since the token may reach the backend only after onTokenRefresh has returned.
        waitFor("the token at the backend", () -> token.equals(device("deviceToken", deviceId)));

        Account account = registerAccount(uniqueEmail("push"), "11");
        // After registration the device must point to the new account's id, with the token
        // unchanged.
        assertEquals(account.getId(), device("deviceAccountId", deviceId));
        assertEquals(token, device("deviceToken", deviceId));
    }
}
