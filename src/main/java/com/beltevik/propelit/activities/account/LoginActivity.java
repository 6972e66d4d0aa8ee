/*
 * Login form that takes an email and password, checked by the Saripaar annotations, and sends them
 * to accountServices.login. processFormAction stores the reply in responseStatus, and
 * handleLoginResponse later reads it through afterExecutionUIExtraUpdate. LoginActivity_ runs the
 * form action on a background thread and posts handleLoginResponse to the UI thread, so that field
 * is the hand-off between the two threads. On success the user goes either to account-info
 * completion or to the home tabs, with the back stack cleared. initView styles the screen from the
 * app configuration and the selected client.
 */
package com.beltevik.propelit.activities.account;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Required;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.HomeTabsActivity_;
import com.beltevik.propelit.activities.clients.ClientSelectionActivity_;
import com.beltevik.propelit.activities.common.BaseFormActivity;
import com.beltevik.propelit.commons.ActivityTransitionAnimation;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.CachedDataManager;
import com.beltevik.propelit.commons.enums.Tabs;
import com.beltevik.propelit.commons.ui.views.CustomImageView;
import com.beltevik.propelit.commons.ui.views.CustomRoundedButton;
import com.beltevik.propelit.commons.ui.views.social.FacebookCustomButton;
import com.beltevik.propelit.commons.ui.views.social.GoogleSignInButton;
import com.beltevik.propelit.commons.utils.CommonsUtil;
import com.beltevik.propelit.commons.utils.CustomMessagesUtil;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.commons.utils.StringUtil;
import com.beltevik.propelit.rest.response.ResponseStatus;

public class LoginActivity extends BaseFormActivity implements GoogleApiClient.OnConnectionFailedListener{

    /**
     * Image Views
     */
    protected CustomImageView platformImageView;

    /**
     * Text Views
     */

    protected TextView loginForgetPassTextView;
    /**
     * LoginActivity_.onViewChanged points this at the same view as loginForgetPassTextView, so
     * initView's colour call reaches the clickable forgot-password link.
     */
    protected TextView forgetPassTextView;
    protected TextView dontHaveAccountTextView;

    /**
     * A TextView used as the sign-up trigger; LoginActivity_ attaches a click listener that calls
     * signUpPressed.
     */
    protected TextView signUpBtn;

    protected ScrollView containerLayout;

    protected LinearLayout emailPasswordLayout;

    protected CardView cardViewContainer;

    /**
     * Social logins
     */
    protected FacebookCustomButton facebookCustomButton;

    protected GoogleSignInButton googleSignInButton;



    /**
     * Edit Texts
     */
    @Required(messageResId = R.string.error_email_required_message, order = 0)
    @Email(messageResId = R.string.error_email_validation_message, order = 1)
    protected EditText loginEmailEditText;

    /**
     * The order values rank the three rules on this form: email required (0), then email format
     * (1), then this password rule (2).
     */
    @Required(messageResId = R.string.error_password_required_message, order = 2)
    protected EditText loginPasswordEditText;


    /**
     * Linear Layouts
     */
    protected LinearLayout loginSection;

    protected View leftSeparator;

    protected View rightSeparator;



    /**
     * Rounded Buttons
     */
    protected CustomRoundedButton loginBtn;

    /**
     * Other Fields
     */
    private ResponseStatus responseStatus;

    /**
     * LoginActivity_ fills this from the referrerActivityClass intent extra, signUpPressed passes
     * it on to registration, and loginSuccessfullyDone replaces it with HomeTabsActivity_.
     */
    protected Class referrerActivityClass;

    /**
     * Reached from the enterYourCodeItemM menu item in LoginActivity_; finishing after the start
     * keeps login out of the back stack behind client selection.
     */
    public void enterYourCodeClicked(){
        try{
            ClientSelectionActivity_.intent(this).start();
            finish();
        }
        catch(Exception ex){
            Logger.error(this.getClass().getName() + "=>enterYourCodeClicked", ex);
        }
    }

    protected void forgetPasswordClicked(){
        try{
            ForgetPasswordActivity_.intent(this).start();
        }
        catch(Exception ex){
            Logger.error(this.getClass().getName() + "=>forgetPasswordClicked", ex);
        }
    }


    /**
     * Passes the same referrer extra this screen received, possibly null, on to the registration
     * screen.
     */
    protected void signUpPressed(){
        try{
            RegistrationActivity_.intent(this).referrerActivityClass(referrerActivityClass).start();
        }
        catch(Exception ex){
            Logger.error(this.getClass().getName() + "=>signUpPressed", ex);
        }
    }


    /**
     * Separators get the master colour, the scroll container and card get the base background, the
     * email/password block gets the base foreground, and the labels and login button get the forms
     * colours. One try wraps every step, so an exception at any point logs the error and leaves
     * the remaining views unstyled.
     */
    @Override
    protected void initView() {
        try{
            // Google sign-in is set up before any styling, so a later styling failure cannot skip
            // it.
            googleSignInButton.initGoogleLogin(this);

            // If no client is selected, no logo is shown; the colour and style setup still runs.
            if (CachedDataManager.getSelectedClient() != null)
                platformImageView.bind(CachedDataManager.getSelectedClient().getLogo());
            leftSeparator.setBackgroundColor(MyApplication.getAppConfiguration().getCommonConfigs().getMasterColor());
            rightSeparator.setBackgroundColor(MyApplication.getAppConfiguration().getCommonConfigs().getMasterColor());
            containerLayout.setBackgroundColor(MyApplication.getAppConfiguration().getCommonConfigs().getBaseBGColor());

            CommonsUtil.applyRoundedLayoutStyle(cardViewContainer, MyApplication.getAppConfiguration().getCommonConfigs().getBaseBGColor());
            CommonsUtil.applyRoundedLayoutStyle(emailPasswordLayout, MyApplication.getAppConfiguration().getCommonConfigs().getBaseFGColor());
            forgetPassTextView.setTextColor(MyApplication.getAppConfiguration().getFormsScreensConfigs().getLabelsTextColor());
            dontHaveAccountTextView.setTextColor(MyApplication.getAppConfiguration().getFormsScreensConfigs().getLabelsTextColor());
            loginBtn.setButtonColor(MyApplication.getAppConfiguration().getFormsScreensConfigs().getPrimaryBtnBGColor());
            loginBtn.setButtonTextColor(MyApplication.getAppConfiguration().getFormsScreensConfigs().getPrimaryBtnTextColor());
        }
        catch (Exception ex){
            Logger.error(this.getClass().getName() + "=>initView", ex);
        }
    }

    /**
     * Sends the untrimmed field text to accountServices.login. If the call throws, responseStatus
     * keeps its earlier value, which is null before the first reply, and handleLoginResponse reads
     * that value.
     */
    @Override
    protected void processFormAction() {
        try{
            responseStatus = accountServices.login(loginEmailEditText.getText().toString(), loginPasswordEditText.getText().toString());
        }
        catch (Exception ex){
            Logger.error(this.getClass().getName() + "=>processFormAction", ex);
        }
    }

    /**
     * Only delegates to handleLoginResponse, which LoginActivity_ queues on the UI thread.
     */
    @Override
    protected void afterExecutionUIExtraUpdate() {
        try{
            handleLoginResponse();
        }
        catch(Exception ex){
            Logger.error(this.getClass().getName() + "=>afterExecutionUIExtraUpdate", ex);
        }
    }

    /**
     * Three outcomes: id 1 is success; any other id from a reply shows the invalid email/password
     * message; a null reply shows the general login-failed message. Example: a reply with id 0
     * gives the invalid email/password toast.
     */
    protected void handleLoginResponse(){
        try{
            if(responseStatus != null && responseStatus.getId() == 1){
                loginSuccessfullyDone();
                CustomMessagesUtil.showSuccessMessageToast(this, ResourcesUtil.loadStringByResId(R.string.success_login_message));
            }
            else{
                CustomMessagesUtil.showErrorMessageToast(this, responseStatus != null ? ResourcesUtil.loadStringByResId(R.string.error_login_invalid_mail_password_message): ResourcesUtil.loadStringByResId(R.string.error_login_failed_message));
            }
        }
        catch (Exception ex){
            Logger.error(this.getClass().getName() + "=>handleLoginResponse", ex);
        }
    }



    /**
     * An account with an empty group id must complete its details in UpdateAccountInfoActivity_;
     * any other account goes to the home tabs. Both targets start with NEW_TASK, CLEAR_TOP and
     * CLEAR_TASK, which clear the existing task so Back cannot return to login, and this activity
     * then finishes in either branch.
     */
    private void loginSuccessfullyDone(){
        try{
            if(StringUtil.isEmpty(MyApplication.getAccount().getGroupId())){
                UpdateAccountInfoActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
            }
            else {
                // The referrer received by this screen is overwritten here, so this branch always
                // opens the home tabs.
                referrerActivityClass = HomeTabsActivity_.class;
                Intent targetIntent = new Intent(this, referrerActivityClass);
                Logger.debug("After Login recordedVideo = " + MyApplication.getRecordedVideoToUpload());
                // Starting tab: MY_VIDEOS when a recorded video is waiting to be uploaded, HOME
                // otherwise.
                targetIntent.putExtra(HomeTabsActivity_.CURRENT_TAB_INDEX_EXTRA, Tabs.HomeTabsEnum.getTabIndex(MyApplication.getRecordedVideoToUpload() != null ? Tabs.HomeTabsEnum.MY_VIDEOS : Tabs.HomeTabsEnum.HOME));
                targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(targetIntent);
            }
            finish();
        }
        catch(Exception ex){
            Logger.error(this.getClass().getName() + "=>afterExecutionUIExtraUpdate", ex);
        }
    }

    /**
     * Uses the selected client's name as the title, with the default login title when no client is
     * selected.
     */
    @Override
    protected String getActivityTitle() {
        return CachedDataManager.getSelectedClient() != null ? CachedDataManager.getSelectedClient().getName() : ResourcesUtil.loadStringByResId(R.string.title_activity_login);
    }

    /**
     * LoginActivity_ has already inflated the main menu into this Menu, so forms_menu items are
     * added to it before the two items are hidden. If findItem returns null, the resulting
     * exception makes this return false, and a false return means the menu is not shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try{
            getMenuInflater().inflate(R.menu.forms_menu, menu);
            menu.findItem(R.id.notificationItemM).setVisible(false);
            menu.findItem(R.id.settingItemM).setVisible(false);
            return true;
        }
        catch(Exception ex){
            Logger.error(this.getClass().getName() + "=>onCreateOptionsMenu", ex);
            return false;
        }
    }

    @Override
    protected boolean isHomeNavigationEnabled() {
        return false;
    }

    @Override
    protected ActivityTransitionAnimation getTransitionAnimation() {
        return new ActivityTransitionAnimation(R.anim.push_in_up, R.anim.push_out_up, R.anim.push_in_down, R.anim.push_out_down);
    }

    @Override
    public FacebookCustomButton getFacebookCustomButton() {
        return facebookCustomButton;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
