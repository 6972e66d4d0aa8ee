/*
 * Starts Google sign-in from a custom button. initGoogleLogin builds a GoogleApiClient tied to the
 * given activity's lifecycle that asks for an ID token, email and profile. A click then launches
 * the sign-in intent from the current activity. initGoogleLogin must be called before any click.
 * The sign-in result goes back to that activity under ConstantValues.GOOGLE_SIGN_IN rather than to
 * this view.
 */
package com.beltevik.propelit.commons.ui.views.social;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.ConstantValues;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.utils.Logger;

public class GoogleSignInButton extends LinearLayout implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Null until initGoogleLogin runs.
     */
    private GoogleApiClient mGoogleApiClient;

    public GoogleSignInButton(Context context) {
        super(context);
    }

    public GoogleSignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoogleSignInButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Any exception is logged, and no sign-in starts.
     */
    protected void googleLoginBtnClicked() {
        try {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            MyApplication.getActivity().startActivityForResult(signInIntent, ConstantValues.GOOGLE_SIGN_IN);
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>googleLoginBtnClicked", e);
        }
    }

    public void initGoogleLogin(FragmentActivity activity) {
        try {
            // The ID token's audience is the web client id read from resources.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(activity.getString(R.string.default_web_client_id))
                    .requestEmail()
                    .requestProfile()
                    .build();
            GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(activity);
            // Auto-manage connects and disconnects the client along with the activity's lifecycle
            // and reports failures to onConnectionFailed.
            apiClientBuilder.enableAutoManage(activity, this);
            apiClientBuilder.addApi(Auth.GOOGLE_SIGN_IN_API, gso);
            mGoogleApiClient = apiClientBuilder.build();
            // When already connected, the default account is cleared so the next sign-in asks
            // which account to use, and the client disconnects once that finishes.
            if (mGoogleApiClient.isConnected()) {
                mGoogleApiClient.clearDefaultAccountAndReconnect().setResultCallback(
                        new ResultCallback<Status>() {
                            @Override
                            public void onResult(Status status) {
                                mGoogleApiClient.disconnect();
                            }
                        }
                );
            }

        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>initGoogleLogin", e);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Failures are only logged, and the button stays clickable.
        Logger.debug("Google SignIn ConnectionFailed " + connectionResult.getErrorMessage() + " - " + connectionResult.getErrorCode());
    }
}
