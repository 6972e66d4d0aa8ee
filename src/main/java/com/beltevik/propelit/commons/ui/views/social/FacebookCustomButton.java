/*
 * Drives Facebook sign-in from a custom button. A click is passed to a hidden SDK LoginButton. On
 * success, the profile is fetched with a Graph "me" request, turned into an Account holding a
 * SocialUser, and sent to AccountServices. The service's answer sends the user either to the home
 * tabs or to a form to complete their info. The callbacks share state through the account and
 * accessToken fields. initFacebookLogin must run after facebookLoginButton is bound and before any
 * click.
 */
package com.beltevik.propelit.commons.ui.views.social;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.HomeTabsActivity_;
import com.beltevik.propelit.activities.account.CompleteUserInfoForm_;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.enums.Tabs;
import com.beltevik.propelit.commons.ui.views.MyProgressDialog;
import com.beltevik.propelit.commons.utils.CustomMessagesUtil;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.models.Account;
import com.beltevik.propelit.models.FacebookUser;
import com.beltevik.propelit.models.SocialUser;
import com.beltevik.propelit.rest.consumer.AccountServices;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookCustomButton extends LinearLayout {

    /**
     * Backend client whose loginWithFacebook reports whether an account exists for the Facebook
     * user. Only the subclass assigns it, so it is null in a plain instance.
     */
    protected AccountServices accountServices;

    /**
     * Hidden SDK login button bound from the layout by the subclass. initFacebookLogin configures
     * it and facebookLoginBtnClicked clicks it.
     */
    protected LoginButton facebookLoginButton;
    /**
     * Created anew on each initFacebookLogin call. The registered login callback fires only for
     * results handed to this manager.
     */
    private CallbackManager callbackManager;
    /**
     * Built in the Graph callback. It is set back to null when the service call fails, which
     * steers handleLoginResponse to its error branch.
     */
    private Account account;
    /**
     * Token string of the latest successful login. It is stored before the Graph request so that
     * request's callback can put it into the FacebookUser.
     */
    private String accessToken;

    public FacebookCustomButton(Context context) {
        super(context);
    }

    public FacebookCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FacebookCustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Opens the home tabs as a fresh task and finishes the current activity, so Back cannot return
     * to the login screen. The tab is My Videos when a recorded video is waiting to upload,
     * otherwise Home.
     */
    private void loginSuccessfullyDone() {
        try {
            Intent goToHomeTabs = new Intent(MyApplication.getActivity(), HomeTabsActivity_.class);
            goToHomeTabs.putExtra(HomeTabsActivity_.CURRENT_TAB_INDEX_EXTRA,

                    Tabs.HomeTabsEnum.getTabIndex(MyApplication.getRecordedVideoToUpload() != null ? Tabs.HomeTabsEnum.MY_VIDEOS : Tabs.HomeTabsEnum.HOME));
            // CLEAR_TASK together with NEW_TASK empties the existing task before the home activity
            // starts.
            goToHomeTabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            MyApplication.getActivity().startActivity(goToHomeTabs);
            MyApplication.getActivity().finish();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>afterExecutionUIExtraUpdate", e);
        }
    }

    /**
     * Click handler for the custom view. performClick on the SDK button starts its login flow, and
     * the result reaches the callback registered in initFacebookLogin.
     */
    protected void facebookLoginBtnClicked() {
        try {
            facebookLoginButton.performClick();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>facebookLoginBtnClicked", e);
        }
    }

    /**
     * Whoever receives the login results must hand them to this manager. It is null until
     * initFacebookLogin runs.
     */
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * Changes the UI, so it must run on the main thread. The subclass posts it there. It closes
     * the progress dialog shown on login success. A null account means the profile was never
     * built or the login failed, so a generic error is shown.
     */
    protected void handleLoginResponse(boolean accountFound) {
        try {
            MyProgressDialog.dismissDialog();
            if (account == null) {
                CustomMessagesUtil.showErrorMessageToast(MyApplication.getActivity(), ResourcesUtil.loadStringByResId(R.string.error_default_message_text));
            } else {
                // An account already exists for this Facebook user.
                if (accountFound) {
                    CustomMessagesUtil.showSuccessMessageToast(MyApplication.getActivity(), ResourcesUtil.loadStringByResId(R.string.success_login_message));
                    loginSuccessfullyDone();
                } else {
                    // New account: ask the user to complete their info.
                    CompleteUserInfoForm_.intent(MyApplication.getActivity()).account(account).start();
                }
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>handleLoginResponse", e);
        }
    }

    /**
     * Must be called after facebookLoginButton is set, as the subclass does in onViewChanged. A
     * null button throws here, and the error is only logged.
     */
    protected void initFacebookLogin() {
        try {
            // Logging out first clears any earlier session, so each login begins from a clean
            // state.
            welogout();
            callbackManager = CallbackManager.Factory.create();
            // The Graph fields requested below, notably email, need these read permissions.
            facebookLoginButton.setReadPermissions("email", "public_profile");
            facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    accessToken = loginResult.getAccessToken().getToken();
                    // The progress dialog is dismissed in handleLoginResponse.
                    MyProgressDialog.show(MyApplication.getActivity(), false);

                    // The profile is fetched asynchronously. Its callback builds the account and
                    // starts the backend login.
                    GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            String userId = null;
                            String firstName = null;
                            String lastName = null;
                            String email = null;

                            // getString throws when a key is absent, so every field after the
                            // missing one stays null. For example, with no email in the reply, the
                            // id and both names are kept, email is null, and the account is still
                            // built and sent.
                            try {
                                userId = object.getString("id");
                                firstName = object.getString("first_name");
                                lastName = object.getString("last_name");
                                email = object.getString("email");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            SocialUser socialUser = new SocialUser(new FacebookUser(userId, accessToken));
                            // Assigns the field that handleLoginResponse checks later, and passes
                            // that same object to the service.
                            account = new Account(firstName, lastName, email, socialUser);

                            loginWithFacebook(account);
                        }
                    });
                    Bundle parameters = new Bundle();

                    // Limits the reply to the four keys read in onCompleted.
                    parameters.putString("fields", "id,first_name,last_name,email");
                    request.setParameters(parameters);
                    request.executeAsync();
                }

                // Cancel and error arrive before the progress dialog is shown, so there is nothing
                // to dismiss and the user stays on the screen.
                @Override
                public void onCancel() {}

                @Override
                public void onError(FacebookException error) {
                    Logger.error("-->Facebook Error =", error);
                }
            });
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>initFacebookLogin", e);
        }
    }

    protected void loginWithFacebook(Account account) {
        try {
            // True means an account already exists for this Facebook user. On an exception the
            // error is logged and handleLoginResponse shows the generic error.
            boolean accountAlreadyExists = accountServices.loginWithFacebook(account);
            handleLoginResponse(accountAlreadyExists);
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>loginWithFacebook", e);
            // Clearing the field is what sends handleLoginResponse to its error toast. Passing
            // false alone would open the completion form.
            this.account = null;
            handleLoginResponse(false);
        }
    }

    /**
     * Ends any session the SDK still holds, including its stored access token.
     */
    private void welogout() {
        /* logout first if already logged in */
        LoginManager.getInstance().logOut();
    }
}
