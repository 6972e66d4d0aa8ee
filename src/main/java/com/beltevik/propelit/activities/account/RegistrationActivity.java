/*
 * Runs a sign-up form: name, email, password and organization fields are checked by their
 * annotation rules, the screen is styled from the app configuration, and the groups a user may
 * join are loaded into a spinner. initView applies colors, shows a progress dialog and loads the
 * groups, and the spinner's listener keeps selectedGroupId in step with the chosen item.
 * processFormAction builds an Account from the fields and stores the server's status in
 * responseStatus, which afterExecutionUIExtraUpdate reads to open the home tabs, offer login or
 * password reset, or show an error. The screen also hosts Google and Facebook sign-in buttons and
 * links to terms, login and client selection.
 */
package com.beltevik.propelit.activities.account;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.Select;
import com.mobsandgeeks.saripaar.annotation.TextRule;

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
import com.beltevik.propelit.commons.ui.views.MyProgressDialog;
import com.beltevik.propelit.commons.ui.views.social.FacebookCustomButton;
import com.beltevik.propelit.commons.ui.views.social.GoogleSignInButton;
import com.beltevik.propelit.commons.utils.CommonsUtil;
import com.beltevik.propelit.commons.utils.CustomMessagesUtil;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.commons.utils.StringUtil;
import com.beltevik.propelit.models.Account;
import com.beltevik.propelit.models.Group;
import com.beltevik.propelit.rest.consumer.GroupServices;
import com.beltevik.propelit.rest.response.ResponseStatus;

import java.util.List;
import java.util.concurrent.Callable;

public class RegistrationActivity extends BaseFormActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * The order values set the sequence in which rules are checked, so a missing first name is
     * reported before an over-long one.
     */
    @Required(order = 0, messageResId = R.string.error_first_name_required_message)
    @TextRule(order = 1, maxLength = 100, messageResId = R.string.error_first_name_max_length_validation_message)
    EditText firstNameEditText;

    @Required(order = 2, messageResId = R.string.error_last_name_required_message)
    @TextRule(order = 3, maxLength = 100, messageResId = R.string.error_last_name_max_length_validation_message)
    EditText lastNameEditText;

    @Required(order = 4, messageResId = R.string.error_email_required_message)
    @Email(order = 5, messageResId = R.string.error_email_validation_message)
    EditText emailEditText;

    /**
     * Checked as required first, then for at least six characters, then by the password rule.
     */
    @Required(order = 6, messageResId = R.string.error_password_required_message)
    @TextRule(order = 7, minLength = 6, messageResId = R.string.error_password_validation_message)
    @Password(order = 8, messageResId = R.string.error_password_required_message)
    EditText passwordEditText;

    @Select(order = 11, messageResId = R.string.group_selection_validation_message)
    Spinner organizationSpinner;

    CustomRoundedButton submitButton;
    TextView labelTextView;
    TextView secondaryLabelTextView;
    LinearLayout organizationLayout;
    LinearLayout termsLayout;

    protected TextView socialLoginHeaderText;
    protected GoogleSignInButton googleSignInButton;
    protected FacebookCustomButton facebookCustomButton;
    protected ScrollView containerLayout;
    protected LinearLayout emailPasswordLayout;
    protected View leftSeparator;
    protected View rightSeparator;
    protected CardView cardViewContainer;
    protected CustomImageView platformImageView;
    protected TextView selectOrganizationTextView;
    protected TextView signInBtn;
    Class referrerActivityClass;
    GroupServices groupServices;
    /**
     * Stays null until the spinner reports a selection; it then holds the chosen group's id as
     * text, "0" for the prompt row.
     */
    String selectedGroupId;
    /**
     * When it holds a numeric id found among the loaded groups, the spinner is narrowed to that
     * one group.
     */
    String preselectedGroupId;
    /**
     * Written by processFormAction and read by afterExecutionUIExtraUpdate; if building the
     * account or the call throws, it keeps its earlier value.
     */
    private ResponseStatus responseStatus;

    @Override
    protected void initView() {
        try {
            socialLoginHeaderText.setText(ResourcesUtil.loadStringByResId(R.string.text_header_social_login_registration));
            googleSignInButton.initGoogleLogin(this);
            // getSelectedClient() can be null, as getActivityTitle knows; then no logo is shown.
            if (CachedDataManager.getSelectedClient() != null)
                platformImageView.bind(CachedDataManager.getSelectedClient().getLogo());

            leftSeparator.setBackgroundColor(MyApplication.getAppConfiguration().getCommonConfigs().getMasterColor());
            rightSeparator.setBackgroundColor(MyApplication.getAppConfiguration().getCommonConfigs().getMasterColor());
            containerLayout.setBackgroundColor(MyApplication.getAppConfiguration().getCommonConfigs().getBaseBGColor());
            CommonsUtil.applyRoundedLayoutStyle(cardViewContainer, MyApplication.getAppConfiguration().getCommonConfigs().getBaseBGColor());
            CommonsUtil.applyRoundedLayoutStyle(emailPasswordLayout, MyApplication.getAppConfiguration().getCommonConfigs().getBaseFGColor());

            // The dialog stays up while groups load and is dismissed as the first step of
            // initOrganizationsSpinnerList.
            MyProgressDialog.show(this, true);
            loadOrganizations();

            labelTextView.setTextColor(MyApplication.getAppConfiguration().getFormsScreensConfigs().getLabelsTextColor());
            submitButton.setButtonColor(MyApplication.getAppConfiguration().getFormsScreensConfigs().getPrimaryBtnBGColor());
            submitButton.setButtonTextColor(MyApplication.getAppConfiguration().getFormsScreensConfigs().getPrimaryBtnTextColor());
            secondaryLabelTextView.setTextColor(MyApplication.getAppConfiguration().getFormsScreensConfigs().getLabelsTextColor());

            // Terms are shown only when enabled in the configuration; with recording-first
            // enabled, the submit button gets the submit label instead of its layout text.
            if (!MyApplication.getAppConfiguration().getCommonConfigs().isEnableTOS()) {
                termsLayout.setVisibility(View.GONE);
            }
            if (MyApplication.getAppConfiguration().getCommonConfigs().isEnableRecordingFirst()) {
                submitButton.setButtonText(ResourcesUtil.loadStringByResId(R.string.submit_btn_label));
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>initView", e);
        }
    }

    @Override
    protected void processFormAction() {
        try {
            // Field text is used as typed, with no trimming; selectedGroupId is null if the
            // spinner never reported a selection.
            Account account = new Account(firstNameEditText.getText().toString(), lastNameEditText.getText().toString(),
                    emailEditText.getText().toString(), passwordEditText.getText().toString(), selectedGroupId);
            // register returns null when the call fails, which the update step shows as a failure.
            responseStatus = accountServices.register(account);
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>processFormAction", e);
        }
    }

    protected void loadOrganizations() {
        try {
            // Loads the groups and hands them straight to the spinner setup on the calling thread;
            // a throw here is logged and the spinner stays unset.
            initOrganizationsSpinnerList(groupServices.loadAllGroups());
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>loadGroups", e);
        }
    }

    protected void initOrganizationsSpinnerList(final List<Group> groups) {
        try {
            MyProgressDialog.dismissDialog();
            // A null or empty list hides the organization section, so no group can be chosen.
            if (groups != null && !groups.isEmpty()) {
                if (StringUtil.isNotEmpty(preselectedGroupId) && groups.contains(new Group(StringUtil.parseInt(preselectedGroupId)))) {
                    // A preselected id narrows the list to that single group. A non-numeric id, or
                    // one whose Group is not in the list, leaves the whole list to choose from.
                    Group group = groups.get(groups.indexOf(new Group(StringUtil.parseInt(preselectedGroupId))));
                    // The caller's list is changed in place; the same list backs both the adapter
                    // and the listener, so spinner positions and list indexes stay equal.
                    groups.clear();
                    groups.add(group);
                }
                // The prompt row with id 0 sits at index 0, so every real group moves down one
                // position.
                groups.add(0, new Group(0, ResourcesUtil.loadStringByResId(R.string.select_you_group_item)));
                organizationLayout.setVisibility(View.VISIBLE);
                organizationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        // Position indexes the list as modified above, prompt included, so
                        // position 0 gives the prompt's id.
                        Group organization = groups.get(position);
                        selectedGroupId = String.valueOf(organization.getId());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                ArrayAdapter<Group> dataAdapter = new ArrayAdapter<Group>(this, android.R.layout.simple_spinner_item, groups);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                organizationSpinner.setAdapter(dataAdapter);
                // Size two means the prompt plus exactly one real group, which is then selected
                // automatically. Example: a preselected id narrows the list to one group, the list
                // becomes prompt and that group, position 1 is selected and the listener records
                // that group's id.
                if (groups.size() == 2) {
                    organizationSpinner.setSelection(1);
                } else {
                    organizationSpinner.setSelection(0);
                }
            } else {
                organizationLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>initOrganizationsSpinnerList", e);
        }
    }

    protected void navigateToTermsAndService() {
        try {
            CommonWebViewActivity_.intent(this).urlType(CommonWebViewActivity.URL_LEGAL_URL).start();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>navigateToTermsAndService", e);
        }
    }

    protected void navigateToLoginScreen() {
        try {
            LoginActivity_.intent(this).referrerActivityClass(referrerActivityClass).start();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>navigateToTermsAndService", e);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    protected boolean isHomeNavigationEnabled() {
        // The screen shows no home/up navigation.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.forms_menu, menu);
            // The form menu keeps its other items while notification and settings are hidden; if
            // either item is missing, the exception path returns false and no menu is shown.
            menu.findItem(R.id.notificationItemM).setVisible(false);
            menu.findItem(R.id.settingItemM).setVisible(false);
            return true;
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>onCreateOptionsMenu", e);
        }
        return false;
    }

    @Override
    protected void afterExecutionUIExtraUpdate() {
        // check the server response and navigate to another screen
        try {
            // Status id 1 is treated as success and 4 as a duplicate entry, which offers login or
            // password reset. Any other id, or no reply (null), shows a generic failure toast.
            if (responseStatus != null && responseStatus.getId() == 1) {
                CustomMessagesUtil.showSuccessMessageToast(this, ResourcesUtil.loadStringByResId(R.string.success_registeration_message));
                // The referrer is replaced by the home tabs screen, whatever it named before.
                referrerActivityClass = HomeTabsActivity_.class;
                Intent intent = new Intent(this, referrerActivityClass);
                // A pending recorded video opens the home tabs on the My Videos tab instead of the
                // default tab.
                if (MyApplication.getRecordedVideoToUpload() != null) {
                    intent.putExtra(HomeTabsActivity_.CURRENT_TAB_INDEX_EXTRA, Tabs.HomeTabsEnum.getTabIndex(Tabs.HomeTabsEnum.MY_VIDEOS));
                }
                // New task plus clear task empties the back stack, so Back from the home tabs
                // cannot return to registration or any earlier screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else if (responseStatus != null && responseStatus.getId() == 4) {
                CustomMessagesUtil.showTwoActionsDialog(this, ResourcesUtil.loadStringByResId(R.string.error_message_title),
                        ResourcesUtil.loadStringByResId(R.string.error_registeration_failed_duplicate_entry_message),
                        ResourcesUtil.loadStringByResId(R.string.title_activity_login),
                        ResourcesUtil.loadStringByResId(R.string.forgot_password_btn_text),
                        new Callable<Object>() {
                            @Override
                            public Object call() {
                                navigateToLoginScreen();
                                return null;
                            }
                        },
                        new Callable<Object>() {
                            @Override
                            public Object call() {
                                // Started with the activity from MyApplication.getActivity() as
                                // its context rather than this screen.
                                ForgetPasswordActivity_.intent(MyApplication.getActivity()).start();
                                return null;
                            }
                        });

            } else {
                CustomMessagesUtil.showErrorMessageToast(this, ResourcesUtil.loadStringByResId(R.string.error_registeration_failed_error_message));
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>afterExecutionUIExtraUpdate", e);
        }
    }

    /**
     * Opens client selection and closes this screen, so Back does not return to it.
     */
    public void enterYourCodeClicked() {
        try {
            ClientSelectionActivity_.intent(this).start();
            finish();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>enterYourCodeClicked", e);
        }
    }

    @Override
    protected String getActivityTitle() {
        // Uses the selected client's name when a client is cached and the registration title
        // otherwise.
        return CachedDataManager.getSelectedClient() != null ? CachedDataManager.getSelectedClient().getName() :
                ResourcesUtil.loadStringByResId(R.string.title_activity_registration);
    }

    @Override
    public FacebookCustomButton getFacebookCustomButton() {
        return facebookCustomButton;
    }

    @Override
    protected ActivityTransitionAnimation getTransitionAnimation() {
        return new ActivityTransitionAnimation(R.anim.push_in_up, R.anim.push_out_down, R.anim.push_in_down, R.anim.push_out_up);
    }
}
