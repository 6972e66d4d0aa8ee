/*
 * Lets the user edit the current account's first name, last name, email and, unless the account is
 * a videographer operator, its group. initView styles the screen from the app configuration, fills
 * the fields from MyApplication's account, and for other accounts shows a progress dialog and
 * loads the groups into the spinner. The spinner listener keeps selectedGroupId and
 * isOrganizationChanged current. processFormAction sends an Account built from the fields and that
 * id, and stores the returned ResponseStatus for afterExecutionUIExtraUpdate, which reports the
 * result and restarts the home tabs after a group change.
 */
package com.beltevik.propelit.activities.account;

import android.content.Intent;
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
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.Select;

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
import com.beltevik.propelit.models.Account;
import com.beltevik.propelit.models.Group;
import com.beltevik.propelit.rest.consumer.AccountServices;
import com.beltevik.propelit.rest.consumer.GroupServices;
import com.beltevik.propelit.rest.response.ResponseStatus;

import java.util.List;

public class UpdateAccountInfoActivity extends BaseFormActivity {

    protected AccountServices accountServices;
    /**
     * The Saripaar rules on these fields run in their order values 0 to 4: first name, last name,
     * email present, email format, then the group choice.
     */
    @Required(messageResId = R.string.error_first_name_required_message, order = 0)
    protected EditText updateFirstNameEditText;
    @Required(messageResId = R.string.error_last_name_required_message, order = 1)
    protected EditText updateLastNameEditText;
    @Required(messageResId = R.string.error_email_required_message, order = 2)
    @Email(messageResId = R.string.error_email_validation_message, order = 3)
    protected EditText updateEmailEditText;
    protected LinearLayout selectOrganizationSection;
    @Select(messageResId = R.string.group_selection_validation_message, order = 4)
    protected Spinner selectOrganizationSpinner;
    protected TextView selectOrganizationTextView;
    protected CustomRoundedButton UpdateInfoBtn;
    protected LinearLayout UpdateSection;
    protected GroupServices groupServices;
    protected ScrollView containerLayout;
    protected CardView cardViewContainer;
    /**
     * Set by the spinner listener and read only after a successful update, to decide whether the
     * whole home task is restarted.
     */
    protected boolean isOrganizationChanged = false;
    /**
     * Stays null if the update call threw, which afterExecutionUIExtraUpdate reports as an error.
     */
    private ResponseStatus responseStatus;
    /**
     * Remains null when the spinner never reports a selection, as for videographer operators, and
     * is then sent as null in the updated Account.
     */
    private String selectedGroupId;

    private void setViewData() {
        try {
            updateFirstNameEditText.setText(MyApplication.getAccount().getFirstName());
            updateLastNameEditText.setText(MyApplication.getAccount().getLastName());
            updateEmailEditText.setText(MyApplication.getAccount().getEmail());
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>setViewData", e);
        }
    }

    @Override
    protected void afterExecutionUIExtraUpdate() {
        try {
            // Only a status id of 1 counts as success; a null status or any other id shows the
            // default error toast.
            if (responseStatus != null && responseStatus.getId() == 1) {
                CustomMessagesUtil.showSuccessMessageToast(this, ResourcesUtil.loadStringByResId(R.string.success_update_account_done_message));
                // A group change clears the task and reopens the home tabs on the HOME tab, then
                // closes this screen; otherwise the user stays here after the success toast.
                if (isOrganizationChanged) {
                    HomeTabsActivity_.intent(this)
                            .currentTabIndex(Tabs.HomeTabsEnum.getTabIndex(Tabs.HomeTabsEnum.HOME))
                            .flags((Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK))
                            .start();
                    finish();
                }
            } else {
                CustomMessagesUtil.showDefaultErrorMessageToast(this);
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>afterExecutionUIExtraUpdate", e);
        }
    }

    @Override
    protected String getActivityTitle() {
        return ResourcesUtil.loadStringByResId(R.string.title_activity_update_account);
    }

    /**
     * Dismisses the progress dialog shown by initView before anything else. A null or empty list
     * hides the whole group section.
     */
    protected void initOrganizationsSpinnerList(final List<Group> groups) {
        try {
            MyProgressDialog.dismissDialog();
            if (groups != null && !groups.isEmpty()) {
                // Add default select value to the list
                groups.add(0, new Group(0, ResourcesUtil.loadStringByResId(R.string.select_you_group_item)));
                selectOrganizationSection.setVisibility(View.VISIBLE);

                selectOrganizationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Position indexes the same list the adapter shows, prompt entry included.
                        Group selectedGroup = groups.get(position);
                        selectedGroupId = String.valueOf(selectedGroup.getId());
                        Logger.debug("Selected Org ID = = " + selectedGroupId);

                        // Check if Organization have been changed
                        isOrganizationChanged = !selectedGroupId.equals(MyApplication.getAccount().getGroupId());

                        Logger.debug("selectedGroupId = " + selectedGroupId + " and Account Org ID = " + MyApplication.getAccount().getGroupId() + " isOrganizationChanged = " + isOrganizationChanged);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                ArrayAdapter<Group> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, groups);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                selectOrganizationSpinner.setAdapter(adapter);

                // Finds the account's current group through a probe Group built from its id.
                // Setting the selection fires onItemSelected, which fills selectedGroupId and
                // resets isOrganizationChanged.
                int selectedIndex = groups.indexOf(new Group(Integer.valueOf(MyApplication.getAccount().getGroupId())));
                selectOrganizationSpinner.setSelection(selectedIndex);
            } else {
                selectOrganizationSection.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>initOrganizationsSpinnerList", e);
        }
    }

    @Override
    protected void initView() {
        try {
            containerLayout.setBackgroundColor(MyApplication.getAppConfiguration().getCommonConfigs().getBaseBGColor());
            CommonsUtil.applyRoundedLayoutStyle(this.cardViewContainer, MyApplication.getAppConfiguration().getCommonConfigs().getBaseBGColor());
            CommonsUtil.applyRoundedLayoutStyle(this.UpdateSection, MyApplication.getAppConfiguration().getCommonConfigs().getBaseFGColor());
            setViewData();
            // Videographer operators get no group list, so no dialog is shown and selectedGroupId
            // is never set.
            if (MyApplication.getAccount().isVideographerOperator()) {
                // Hide Organizations Spinner (in case of Videographer)
                selectOrganizationSpinner.setVisibility(View.GONE);
                selectOrganizationTextView.setVisibility(View.GONE);
            } else {
                MyProgressDialog.show(this, true);
                loadOrganizations();
            }
            UpdateInfoBtn.setButtonColor(MyApplication.getAppConfiguration().getFormsScreensConfigs().getPrimaryBtnBGColor());
            UpdateInfoBtn.setButtonTextColor(MyApplication.getAppConfiguration().getFormsScreensConfigs().getPrimaryBtnTextColor());
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>initView", e);
        }
    }

    /**
     * The loaded list goes straight to initOrganizationsSpinnerList; if loading throws, the error
     * is only logged and the spinner is not set up.
     */
    protected void loadOrganizations() {
        try {
            initOrganizationsSpinnerList(groupServices.loadAllGroups());
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>loadGroups", e);
        }
    }

    @Override
    protected void processFormAction() {
        try {
            // The group id comes from the last spinner selection, not from the stored account.
            Account updatedAccount = new Account(
                    MyApplication.getAccountId(),
                    updateFirstNameEditText.getText().toString(),
                    updateLastNameEditText.getText().toString(),
                    updateEmailEditText.getText().toString(),
                    selectedGroupId);

            this.responseStatus = accountServices.updateAccount(updatedAccount);
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>processFormAction", e);
        }
    }
}
