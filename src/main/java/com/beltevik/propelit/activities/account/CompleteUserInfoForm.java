/*
 * Collects the first name, last name, email, group and terms acceptance that a social sign-in user
 * still needs, then registers the account with the server. initView styles the screen from the app
 * configuration, loads the group list synchronously into a spinner and prefills the text fields
 * from account. The Saripaar annotations describe the field checks. processFormAction builds an
 * Account from the fields and stores the server's ResponseStatus, which
 * afterExecutionUIExtraUpdate reads to either open the home tab or show an error.
 */
package com.beltevik.propelit.activities.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.Select;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.HomeTabsActivity_;
import com.beltevik.propelit.activities.common.BaseFormActivity;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.enums.Tabs;
import com.beltevik.propelit.commons.ui.views.CustomRoundedButton;
import com.beltevik.propelit.commons.ui.views.MyProgressDialog;
import com.beltevik.propelit.commons.utils.CommonsUtil;
import com.beltevik.propelit.commons.utils.CustomMessagesUtil;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.commons.utils.StringUtil;
import com.beltevik.propelit.models.Account;
import com.beltevik.propelit.models.Group;
import com.beltevik.propelit.models.SocialUser;
import com.beltevik.propelit.models.dynamic_links.GroupLink;
import com.beltevik.propelit.models.dynamic_links.RequestLink;
import com.beltevik.propelit.rest.consumer.AccountServices;
import com.beltevik.propelit.rest.consumer.GroupServices;
import com.beltevik.propelit.rest.response.ResponseStatus;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 *  This activity for completing user info (for the social user as we are not able to get few information; such as group id)
 */

public class CompleteUserInfoForm extends BaseFormActivity {

    protected ScrollView containerLayout;

    protected CustomRoundedButton continueBtn;

    /**
     * The order values set the sequence, from 0 to 7, in which Saripaar checks the rules across
     * all fields.
     */
    @Required(messageResId = R.string.error_first_name_required_message, order = 0)
    @TextRule(maxLength = 100, messageResId = R.string.error_first_name_max_length_validation_message, order = 1)
    protected EditText firstNameEditText;

    @Required(messageResId = R.string.error_last_name_required_message, order = 2)
    @TextRule(maxLength = 100, messageResId = R.string.error_last_name_max_length_validation_message, order = 3)
    protected EditText lastNameEditText;

    /**
     * Required runs before Email because its order value is lower, regardless of the order in
     * which the annotations are written.
     */
    @Email(messageResId = R.string.error_email_validation_message, order = 5)
    @Required(messageResId = R.string.error_email_required_message, order = 4)
    protected EditText emailEditText;

    @Select(messageResId = R.string.group_selection_validation_message, order = 6)
    protected Spinner selectOrganizationSpinner;

    protected LinearLayout selectOrganizationSection;

    @com.mobsandgeeks.saripaar.annotation.Checked(messageResId = R.string.error_registration_term_message, order = 7)
    protected CheckBox termsCheckBox;

    TextView labelTextView;

    protected CardView cardViewContainer;

    protected LinearLayout nameEmailLayout;

    protected AccountServices accountServices;

    protected GroupServices groupServices;

    //Result of the process
    private ResponseStatus responseStatus;

    //Selected group id
    private String selectedGroupId;

    //Social user good information
    private SocialUser socialUser;

    //Authorized and logged in account
    protected Account account;


    @Override
    protected String getActivityTitle() {
        return ResourcesUtil.loadStringByResId(R.string.title_activity_complete_your_info);
    }

    @Override
    protected void initView() {

        // Colors come from the app configuration: the base background for the outer container and
        // the card, and the base foreground for the name and email block.
        try {
            //APP CUSTOMIZATIONS
            //Setting Background color
            containerLayout.setBackgroundColor(MyApplication.getAppConfiguration().getCommonConfigs().getBaseBGColor());

            //Card view container
            CommonsUtil.applyRoundedLayoutStyle(cardViewContainer, MyApplication.getAppConfiguration().getCommonConfigs().getBaseBGColor());

            //Name and email section
            CommonsUtil.applyRoundedLayoutStyle(nameEmailLayout, MyApplication.getAppConfiguration().getCommonConfigs().getBaseFGColor());

            //Labels text color
            labelTextView.setTextColor(MyApplication.getAppConfiguration().getFormsScreensConfigs().getLabelsTextColor());

            //Primary button background and text color
            continueBtn.setButtonColor(MyApplication.getAppConfiguration().getFormsScreensConfigs().getPrimaryBtnBGColor());
            continueBtn.setButtonTextColor(MyApplication.getAppConfiguration().getFormsScreensConfigs().getPrimaryBtnTextColor());

            //Loading the groups
            MyProgressDialog.show(this,false);
            // The dialog shown just above is dismissed at the start of
            // initOrganizationsSpinnerList, both when groups exist and when the list is empty.
            loadOrganizations();

            //Filling the general information
            if (account != null) {
                firstNameEditText.setText(account.getFirstName());
                lastNameEditText.setText(account.getLastName());
                emailEditText.setText(account.getEmail());
                // socialUser stays null when account is null, and it is passed as is into the
                // registration Account.
                socialUser = account.getSocialUser();
            }

        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>initView", e);
        }
    }

    protected void loadOrganizations() {
        try {
            // Runs on the calling thread, and the logged count treats a null result as 0.
            List<Group> groups = groupServices.loadAllGroups();
            Logger.debug("The Organizations Count : " + (groups != null ? groups.size() : 0));
            initOrganizationsSpinnerList(groups);
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>loadGroups", e);
        }
    }

    protected void navigateToTermsAndService() {
        try {
            // Opens the web view screen with the legal URL type, which the builder stores under
            // the urlType extra.
            CommonWebViewActivity_.intent(this).urlType(CommonWebViewActivity.URL_LEGAL_URL).start();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>navigateToTermsAndService", e);
        }
    }

    protected void initOrganizationsSpinnerList(final List<Group> groups) {
        try {
            MyProgressDialog.dismissDialog();
            if (groups != null && !groups.isEmpty()) {
                //Filtering the selected group if the use selected from the request link or not
                if (MyApplication.getGvDeepLink() instanceof GroupLink || MyApplication.getGvDeepLink() instanceof RequestLink) {
                    // A group or request deep link can narrow the list to the group it names.
                    // getGroupId is called by reflection because the two link types are checked
                    // separately. A reflection failure leaves groupId null, and the full list is
                    // kept.
                    String groupId = null;
                    try {
                        groupId = (String) MyApplication.getGvDeepLink().getClass().getMethod("getGroupId").invoke(MyApplication.getGvDeepLink());
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }

                    //A group id not in the list (or not a number) leaves the whole list
                    if (StringUtil.isNotEmpty(groupId) && groups.contains(new Group(StringUtil.parseInt(groupId)))) {
                        // The matching entry is fetched with indexOf on a Group built from the
                        // same parsed id, and the list is cut down to that one entry. Example: a
                        // link naming group 7 with groups 3, 7 and 9 leaves only 7.
                        Group groupResult = groups.get(groups.indexOf(new Group(StringUtil.parseInt(groupId))));
                        groups.clear();
                        groups.add(groupResult);
                    }
                }

                // The placeholder with id 0 goes in at index 0, so spinner positions map straight
                // onto list indexes in the listener below.
                groups.add(0, new Group(0, ResourcesUtil.loadStringByResId(R.string.select_you_group_item)));
                selectOrganizationSection.setVisibility(View.VISIBLE);
                selectOrganizationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Choosing the placeholder sets selectedGroupId to "0".
                        Group selectedGroup = groups.get(position);
                        selectedGroupId = String.valueOf(selectedGroup.getId());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                ArrayAdapter<Group> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, groups);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                selectOrganizationSpinner.setAdapter(dataAdapter);
                // Two entries means the placeholder plus one real group, as after deep-link
                // filtering or when the server returns one group, so that group is preselected.
                // Otherwise the placeholder is shown first.
                if (groups.size() == 2) {
                    selectOrganizationSpinner.setSelection(1);
                } else {
                    selectOrganizationSpinner.setSelection(0);
                }
            } else {
                // A null or empty list hides the selector, and selectedGroupId then stays null for
                // registration.
                selectOrganizationSection.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>initOrganizationsSpinnerList", e);
        }
    }

    @Override
    protected void processFormAction() {
        try {
            // The account id comes from the application state, and selectedGroupId is null if no
            // spinner selection event has arrived.
            Account fillingAccount = new Account(MyApplication.getAccountId(), firstNameEditText.getText().toString(), lastNameEditText.getText().toString(), emailEditText.getText().toString(), selectedGroupId, socialUser);
            // The response is only stored here and afterExecutionUIExtraUpdate reads it, so this
            // must run first.
            responseStatus = accountServices.registerWithSocial(fillingAccount);
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>processFormAction", e);
        }
    }

    @Override
    protected void afterExecutionUIExtraUpdate() {
        try {
            // Only a status id of 1 counts as success. A null status, as when no response was
            // stored, shows the failure toast.
            if (responseStatus != null && responseStatus.getId() == 1) {
                CustomMessagesUtil.showSuccessMessageToast(this, ResourcesUtil.loadStringByResId(R.string.success_registeration_message));
                // Opens the home tab with NEW_TASK and CLEAR_TOP, then finishes this form so that
                // pressing back does not return to it.
                HomeTabsActivity_.intent(this).currentTabIndex(Tabs.HomeTabsEnum.getTabIndex(Tabs.HomeTabsEnum.HOME)).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                this.finish();
            } else {
                CustomMessagesUtil.showErrorMessageToast(this, ResourcesUtil.loadStringByResId(R.string.error_registeration_failed_error_message));
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>afterExecutionUIExtraUpdate", e);
        }
    }
}
