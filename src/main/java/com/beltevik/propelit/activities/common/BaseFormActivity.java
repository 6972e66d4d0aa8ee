package com.beltevik.propelit.activities.common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.HomeTabsActivity_;
import com.beltevik.propelit.activities.account.CompleteUserInfoForm_;
import com.beltevik.propelit.commons.ConstantValues;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.enums.Tabs;
import com.beltevik.propelit.commons.ui.views.social.FacebookCustomButton;
import com.beltevik.propelit.commons.utils.CustomMessagesUtil;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.models.Account;
import com.beltevik.propelit.models.GoogleUser;
import com.beltevik.propelit.models.SocialUser;
import com.beltevik.propelit.rest.consumer.AccountServices;

/**
 * Base of the form screens. A form button validates the annotated fields; on success the progress
 * dialog is shown (executePreLoader), processFormAction runs on a background thread
 * (executeFormAction), and afterExecutionUpdateUI closes the dialog (unless autoProgressRemoval is
 * false) and hands over to afterExecutionUIExtraUpdate on the UI thread. The generated subclasses
 * move these steps onto their threads. Google sign-in results (request code 9001) go through
 * loginWithGoogle and updateUIAfterExecution; other results go to the Facebook button's
 * CallbackManager.
 */
public abstract class BaseFormActivity extends BaseActivity implements Validator.ValidationListener {

    protected AccountServices accountServices;

    protected ProgressDialog progressDialog;

    protected Validator validator;

    /**
     * The account built from the Google sign-in result, sent by loginWithGoogle and passed on to
     * the complete-info form when no account is linked yet.
     */
    private Account googleAccount;

    protected abstract void processFormAction();

    protected abstract void afterExecutionUIExtraUpdate();

    protected boolean autoProgressRemoval() {
        return true;
    }

    public FacebookCustomButton getFacebookCustomButton() {
        return null;
    }

    @Override
    public void init() {
        // Built after the views are bound, so the annotated fields are found.
        validator = new Validator(this);
        validator.setValidationListener(this);
        super.init();
    }

    protected void formBtnClicked() {
        try {
            validator.validate();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>formBtnClicked", e);
        }
    }

    @Override
    public void onValidationSucceeded() {
        executePreLoader();
        executeFormAction();
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        try {
            String message = failedRule.getFailureMessage();
            if (failedView instanceof EditText) {
                failedView.requestFocus();
                ((EditText) failedView).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>onValidationFailed", e);
        }
    }

    protected void executePreLoader() {
        try {
            progressDialog = ProgressDialog.show(this, "Please wait ...", "Loading ...", true);
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>executePreLoader", e);
        }
    }

    protected void executeFormAction() {
        try {
            processFormAction();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>executeFormAction", e);
        }
        afterExecutionUpdateUI();
    }

    protected void afterExecutionUpdateUI() {
        try {
            if (autoProgressRemoval() && progressDialog != null)
                progressDialog.dismiss();
            afterExecutionUIExtraUpdate();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>afterExecutionUpdateUI", e);
        }
    }

    protected void loginWithGoogle() {
        try {
            updateUIAfterExecution(accountServices.loginWithGoogle(googleAccount));
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>loginWithGoogle", e);
        }
    }

    /**
     * Result of loginWithGoogle: true when an account is linked to the Google user (logged in,
     * home opens), false when it is new (the complete-info form opens with the Google data).
     */
    protected void updateUIAfterExecution(boolean accountFound) {
        try {
            if (progressDialog != null)
                progressDialog.dismiss();
            if (accountFound) {
                CustomMessagesUtil.showSuccessMessageToast(this, ResourcesUtil.loadStringByResId(R.string.success_login_message));
                Intent goToHomeTabs = new Intent(this, HomeTabsActivity_.class);
                goToHomeTabs.putExtra(HomeTabsActivity_.CURRENT_TAB_INDEX_EXTRA, Tabs.HomeTabsEnum.getTabIndex(MyApplication.getRecordedVideoToUpload() != null ? Tabs.HomeTabsEnum.MY_VIDEOS : Tabs.HomeTabsEnum.HOME));
                goToHomeTabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(goToHomeTabs);
                finish();
            } else {
                CompleteUserInfoForm_.intent(this).account(googleAccount).start();
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>updateUIAfterExecution", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == ConstantValues.GOOGLE_SIGN_IN) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result != null && result.isSuccess() && result.getSignInAccount() != null) {
                    GoogleSignInAccount signInAccount = result.getSignInAccount();
                    googleAccount = new Account(signInAccount.getGivenName(), signInAccount.getFamilyName(), signInAccount.getEmail(),
                            new SocialUser(new GoogleUser(signInAccount.getId(), signInAccount.getIdToken(), signInAccount.getServerAuthCode())));
                    executePreLoader();
                    loginWithGoogle();
                }
            } else if (getFacebookCustomButton() != null && getFacebookCustomButton().getCallbackManager() != null) {
                getFacebookCustomButton().getCallbackManager().onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>onActivityResult", e);
        }
    }
}
