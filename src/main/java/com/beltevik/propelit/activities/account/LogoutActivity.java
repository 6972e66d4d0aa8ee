/*
 * Logout screen that shows the logged-in user's name and a styled logout button. A click opens a
 * progress dialog, calls accountServices.logoutUser within the same call chain, and then runs
 * handleLogoutResponse. That method closes the dialog, then either returns to client selection in
 * a fresh task or shows an error and stays on this screen.
 */
package com.beltevik.propelit.activities.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.clients.ClientSelectionActivity_;
import com.beltevik.propelit.activities.common.BaseActivity;
import com.beltevik.propelit.commons.ActivityTransitionAnimation;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.ui.views.CustomRoundedButton;
import com.beltevik.propelit.commons.utils.CustomMessagesUtil;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.models.Account;
import com.beltevik.propelit.rest.consumer.AccountServices;
import com.beltevik.propelit.rest.response.ResponseStatus;

public class LogoutActivity extends BaseActivity {

    protected LinearLayout containerLayout;
    TextView userNameTextView;
    protected CustomRoundedButton logoutBtn;

    AccountServices accountServices;



    /**
     * Created by executePreLoader and dismissed in handleLogoutResponse; it stays null until the
     * first click.
     */
    protected ProgressDialog progressDialog;

    private Account account;

    private ResponseStatus responseStatus;

    /**
     * The dialog is shown before logout so it stays up during the service call; logout then calls
     * handleLogoutResponse itself.
     */
    protected void logoutClicked(){
        try{
            executePreLoader();
            logout();
        }
        catch (Exception ex){
            Logger.error(this.getClass().getName() + "=>logoutClicked", ex);
        }
    }

    protected void executePreLoader(){
        // This four-argument form makes the dialog indeterminate and not cancelable.
        progressDialog = ProgressDialog.show(this,"Please wait ...","Loading ...",true);
    }

    protected void logout(){
        try{
            // The result is stored for handleLogoutResponse; logoutUser returns null when the call
            // fails.
            responseStatus = accountServices.logoutUser();
            handleLogoutResponse();
        }catch(Exception ex){
            Logger.error(this.getClass().getName() + "=>logout", ex);
        }
    }
    protected void handleLogoutResponse(){
        try{
            // Dismissed first so the dialog closes on both outcomes; if progressDialog is null,
            // the exception skips both toasts and is only logged.
            progressDialog.dismiss();
            // Id 1 means success; any other id, or no reply, leaves the user on this screen with an
            // error toast.
            if(responseStatus != null && responseStatus.getId() == 1){
                CustomMessagesUtil.showSuccessMessageToast(this, ResourcesUtil.loadStringByResId(R.string.success_logout_message));
                // CLEAR_TASK together with NEW_TASK empties the task, so Back cannot reach screens
                // from the logged-out session.
                ClientSelectionActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK).start();
                finish();
            }else{
                CustomMessagesUtil.showErrorMessageToast(this, ResourcesUtil.loadStringByResId(R.string.error_logout_failed_message));
            }
        }
        catch (Exception ex){
            Logger.error(this.getClass().getName() + "=>handleLogoutResponse", ex);
        }
    }

    @Override
    protected void initView() {
        try{
            containerLayout.setBackgroundColor(MyApplication.getAppConfiguration().getCommonConfigs().getBaseBGColor());
            account = MyApplication.getAccount();
            // With no account, the name label stays unset, but the background and the button are
            // still styled.
            if(account != null){
                userNameTextView.setText(ResourcesUtil.loadStringByResId(R.string.loggin_user_name_text) + " " + account.getFullName());
                userNameTextView.setTextColor(MyApplication.getAppConfiguration().getFormsScreensConfigs().getLabelsTextColor());
            }
            logoutBtn.setButtonColor(MyApplication.getAppConfiguration().getFormsScreensConfigs().getPrimaryBtnBGColor());
            logoutBtn.setButtonTextColor(MyApplication.getAppConfiguration().getFormsScreensConfigs().getPrimaryBtnTextColor());
        }
        catch (Exception ex){
            Logger.error(this.getClass().getName() + "=>initView", ex);
        }


    }

    @Override
    protected String getActivityTitle() {
        return ResourcesUtil.loadStringByResId(R.string.title_activity_logout);
    }

    @Override
    protected ActivityTransitionAnimation getTransitionAnimation() {
        return new ActivityTransitionAnimation(R.anim.push_in_up, R.anim.push_out_up, R.anim.push_in_down, R.anim.push_out_down);
    }
}
