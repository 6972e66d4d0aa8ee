package com.beltevik.propelit.commons.firebase;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.beltevik.propelit.rest.consumer.AccountServices;

/**
 * Its only field, accountServices, is assigned by FirebaseInstanceIDService_ in onCreate. This
 * class never sets it.
 */
public class FirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    AccountServices accountServices;

    /**
     * Called when the InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        // Send the Instance ID token to the app server.
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Sends the token to the app server.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        registerDeviceTokenRequest(token);
    }

    /**
     * This is protected so FirebaseInstanceIDService_ can override it and run the server call on a
     * background thread.
     */
    protected void registerDeviceTokenRequest(String token){
        accountServices.registerDeviceFCMToken(token);
    }


}
