/*
 * Password-reset screen built on BaseFormActivity. The email field is checked by annotations, and
 * processFormAction sends its text to accountServices.forgetPassword and keeps the reply in
 * responseStatus. afterExecutionUIExtraUpdate then turns that reply into a success or error toast,
 * while initView styles the layout from the app configuration.
 */
package com.beltevik.propelit.activities.account;

import android.view.Menu;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Required;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.common.BaseFormActivity;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.ui.views.CustomRoundedButton;
import com.beltevik.propelit.commons.utils.CommonsUtil;
import com.beltevik.propelit.commons.utils.CustomMessagesUtil;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.rest.consumer.AccountServices;
import com.beltevik.propelit.rest.response.ResponseStatus;

public class ForgetPasswordActivity extends BaseFormActivity {

    protected LinearLayout containerLayout;
    protected LinearLayout emailLayout;
    /**
     * Checks run in order: the field must first be non-empty and then a valid email, and each
     * failure shows its own string resource.
     */
    @Required(order = 0, messageResId = R.string.error_email_required_message)
    @Email(order = 1, messageResId = R.string.error_email_validation_message)
    EditText emailEditText;
    /**
     * Assigned by ForgetPasswordActivity_ in init_ and onViewChanged, so this and the view fields
     * are null until then.
     */
    AccountServices accountServices;
    CustomRoundedButton submitButton;
    /**
     * Written by processFormAction and read by afterExecutionUIExtraUpdate. If a later request
     * throws, it keeps its last value.
     */
    private ResponseStatus responseStatus;

    @Override
    protected void initView() {
        // A missing configuration value or unbound view throws, which skips the remaining styling
        // steps. The error is only logged, so the screen keeps running.
        try {
            containerLayout.setBackgroundColor(MyApplication.getAppConfiguration().getCommonConfigs().getBaseBGColor());
            CommonsUtil.applyRoundedLayoutStyle(emailLayout, MyApplication.getAppConfiguration().getCommonConfigs().getBaseFGColor());
            submitButton.setButtonColor(MyApplication.getAppConfiguration().getFormsScreensConfigs().getPrimaryBtnBGColor());
            submitButton.setButtonTextColor(MyApplication.getAppConfiguration().getFormsScreensConfigs().getPrimaryBtnTextColor());
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>initView", e);
        }
    }

    @Override
    protected void processFormAction() {
        // The email text is sent exactly as typed, without trimming.
        try {
            // forgetPassword returns null when the request fails; the update step below then shows
            // the error toast.
            responseStatus = accountServices.forgetPassword(emailEditText.getText().toString());
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>processFormAction", e);
        }
    }

    @Override
    protected void afterExecutionUIExtraUpdate() {
        try {
            Logger.debug("--> Response Id = " + (responseStatus != null ? responseStatus.getId() : null));
            // Only id 1 counts as success. Every other id, or no reply, shows the error toast.
            if (responseStatus != null && responseStatus.getId() == 1) {
                CustomMessagesUtil.showSuccessMessageToast(this, ResourcesUtil.loadStringByResId(R.string.success_forgot_password_message));
            } else {
                CustomMessagesUtil.showErrorMessageToast(this, ResourcesUtil.loadStringByResId(R.string.error_forgot_password_message));
            }
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>afterExecutionUIExtraUpdate", e);
        }
    }

    @Override
    protected String getActivityTitle() {
        return ResourcesUtil.loadStringByResId(R.string.title_activity_forget_password);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown on this screen.
        return false;
    }
}
