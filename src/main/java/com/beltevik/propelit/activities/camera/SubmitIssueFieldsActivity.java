package com.beltevik.propelit.activities.camera;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Checked;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.HomeTabsActivity_;
import com.beltevik.propelit.activities.account.CommonWebViewActivity;
import com.beltevik.propelit.activities.account.CommonWebViewActivity_;
import com.beltevik.propelit.activities.common.BaseActivity;
import com.beltevik.propelit.commons.ActivityTransitionAnimation;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.UserDataManager;
import com.beltevik.propelit.commons.data.VideoDataManager;
import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.commons.enums.IssueFieldTypeEnum;
import com.beltevik.propelit.commons.enums.Tabs;
import com.beltevik.propelit.commons.ui.views.CustomRoundedButton;
import com.beltevik.propelit.commons.ui.views.MyProgressDialog;
import com.beltevik.propelit.commons.utils.CommonsUtil;
import com.beltevik.propelit.commons.utils.CustomMessagesUtil;
import com.beltevik.propelit.commons.utils.GVDynamicLinkUtils;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.NetworkUtil;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.commons.utils.StringUtil;
import com.beltevik.propelit.commons.utils.gtm.GoogleTagManagerUtil;
import com.beltevik.propelit.models.IssueFieldControl;
import com.beltevik.propelit.models.Request;
import com.beltevik.propelit.models.RequestField;
import com.beltevik.propelit.models.VideoTag;
import com.beltevik.propelit.models.VideoTagsCustomViewActions;
import com.beltevik.propelit.rest.consumer.VideoServices;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Activity to show the input(User Data Form, Issue Field Form) form for a video.
 *
 */
public class SubmitIssueFieldsActivity extends BaseActivity implements Validator.ValidationListener {

    //View Injections
    @Required(order = 0, messageResId = R.string.error_first_name_required_message)
    @TextRule(order = 1, maxLength = 100, messageResId = R.string.error_first_name_max_length_validation_message)
    protected EditText firstNameEditText;
    /**
     * Orders run across fields (first name 0-1, last name 2-3, email 4-5, terms 6), so rules are
     * checked from first name down to the terms box and the first rule that fails is the one
     * reported to onValidationFailed.
     */
    @Required(order = 2, messageResId = R.string.error_last_name_required_message)
    @TextRule(order = 3, maxLength = 100, messageResId = R.string.error_last_name_max_length_validation_message)
    protected EditText lastNameEditText;
    @Required(order = 4, messageResId = R.string.error_email_required_message)
    @Email(order = 5, messageResId = R.string.error_email_validation_message)
    protected EditText emailEditText;
    /**
     * A failure here is for a CheckBox, not an EditText, so onValidationFailed shows it as a
     * toast.
     */
    @Checked(order = 6, messageResId = R.string.error_issue_field_term_message)
    protected CheckBox termsCheckBox;
    protected LinearLayout issueFieldsFormContainer;
    protected LinearLayout userDataFieldsFormContainer;
    protected CustomRoundedButton submitBtn;
    protected CardView issueFieldsFormCardViewContainer;
    protected CardView userDataFieldsFormCardView;
    protected LinearLayout termsCheckBoxContainer;
    protected RelativeLayout containerLayout;
    protected TextView requestFieldsFormTitle;

    //Extras Injection
    /**
     * The video passed to this activity as an intent extra.
     */
    Video video;
    /**
     * The request passed to this activity as an intent extra.
     */
    Request request;

    //Beans
    /**
     * List contains all issue field List
     */
    List<IssueFieldControl> issueFieldControls;
    /**
     * Rebuilt from issueFieldControls on each submit. It stays null when the request has no
     * fields, and saveVideoForUpload stores it on the video as it is.
     */
    List<RequestField> requestFieldList;
    /**
     * Holds instance of {@link Validator}
     */
    Validator formValidator;

    /**
     * List contains all video tags
     */
    List<VideoTag> videoTags;

    //Data Access
    /**
     * Holds An Instance of {@link VideoServices}
     */
    VideoServices videoServices;
    VideoDataManager videoDataManager;

    protected ProgressDialog progressDialog;

    /**
     * Get the title of this activity.
     *
     * @return the activity title
     */
    @Override
    protected String getActivityTitle() {
        return ResourcesUtil.loadStringByResId(R.string.title_activity_submit_issue_fields);
    }

    /**
     * Get the instance of {@link ActivityTransitionAnimation} in order to apply
     * a transition while navigating from an Activity to another.
     *
     * @return the instance of {@link ActivityTransitionAnimation}
     */
    @Override
    protected ActivityTransitionAnimation getTransitionAnimation() {
        return new ActivityTransitionAnimation(
                R.anim.push_in_up,
                R.anim.push_out_up,
                R.anim.push_in_down,
                R.anim.push_out_down
        );
    }

    /**
     * Create the form validator and register this activity as its listener.
     */
    @Override
    public void init() {
        super.init();
        // init runs at the end of view binding, so the annotated views are already assigned when
        // the validator is built.
        formValidator = new Validator(this);
        //Set The Listener
        formValidator.setValidationListener(this);
    }

    /**
     * Initialize the View elements for this Activity and bind Data.
     */
    @Override
    protected void initView() {
        try {
            // Shown before the tag request starts. It is dismissed only in the finally block of
            // updateUiAfterLoadingVideoTags.
            MyProgressDialog.show(this, false);
            //Get Video Tags
            loadVideoTags();
            //Apply styles
            containerLayout.setBackgroundColor(MyApplication.getAppConfiguration().getCommonConfigs().getBaseBGColor());
            //Apply UserData Fields Styles
            userDataFieldsFormCardView.setCardBackgroundColor(MyApplication.getAppConfiguration().getCommonConfigs().getBaseFGColor());

            //Apply Request Fields Styles
            issueFieldsFormCardViewContainer.setCardBackgroundColor(MyApplication.getAppConfiguration().getCommonConfigs().getBaseFGColor());

            //Manage Corners
            CommonsUtil.applyRoundedLayoutStyle(issueFieldsFormCardViewContainer, MyApplication.getAppConfiguration().getCommonConfigs().getBaseFGColor());

            //Apply terms text style
            termsTextView.setTextColor(MyApplication.getAppConfiguration().getFormsScreensConfigs().getLabelsTextColor());

            //Show the form if user is logged in
            if (UserDataManager.isLoggedIn() && MyApplication.getAccount().isVideographerOperator()) {
                // The user data form is shown only to logged-in videographer operators. The terms
                // box is shown only inside that case, and only when TOS is enabled.
                userDataFieldsFormCardView.setVisibility(View.VISIBLE);
                if (MyApplication.getAppConfiguration().getCommonConfigs().isEnableTOS()) {
                    termsCheckBoxContainer.setVisibility(View.VISIBLE);
                }
            }
            //Show RequestFields Form if the request has fields to fill
            if (video != null && request != null) {
                requestFieldsFormTitle.setTextColor(MyApplication.getAppConfiguration().getCommonConfigs().getTitleTextColor());
                // Shown whenever both extras are present, then hidden again below when the request
                // has no fields.
                issueFieldsFormCardViewContainer.setVisibility(View.VISIBLE);
                // issueFieldControls must exist before drawing because the draw methods append to
                // it. It stays null when there are no fields, and validateFormAndExecuteAction
                // then checks nothing.
                if (request.getRequestFields() != null && !request.getRequestFields().isEmpty()) {

                    //Construct Controls according to request fields types
                    issueFieldControls = new ArrayList<>();

                    // Controls are added in request-field order. Submit checks and saves them in
                    // the same order.
                    for (int i = 0; i < request.getRequestFields().size(); i++) {
                        RequestField field = request.getRequestFields().get(i);

                        // Text fields and text areas share one EditText control and differ only in
                        // single-line mode. A field of any other type gets no control, so no value
                        // is saved for it.
                        if (field.getRequestFieldTypeId() == IssueFieldTypeEnum.TEXT_FIELD.getIssueFieldTypeId() || field.getRequestFieldTypeId() == IssueFieldTypeEnum.TEXT_AREA.getIssueFieldTypeId()) {
                            drawTextField(field);
                        }

                        if (field.getRequestFieldTypeId() == IssueFieldTypeEnum.CHECK_BOX.getIssueFieldTypeId()) {
                            drawCheckBox(field);
                        }

                    }

                    //Apply Styles
                    submitBtn.setButtonColor(MyApplication.getAppConfiguration().getFormsScreensConfigs().getPrimaryBtnBGColor());
                    // Button colours are applied only when the request has fields to fill.
                    submitBtn.setButtonTextColor(MyApplication.getAppConfiguration().getFormsScreensConfigs().getPrimaryBtnTextColor());
                } else {
                    issueFieldsFormCardViewContainer.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Draw check box.
     *
     * @param field the field to render
     */
    private void drawCheckBox(final RequestField field) {

        LinearLayout layout = new LinearLayout(this);

        LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, not dp, so this spacing changes with screen density.
        rowLayoutParams.setMargins(0, 50, 0, 0);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(rowLayoutParams);

        CheckBox checkBox = new CheckBox(this);
        LinearLayout.LayoutParams checkboxLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        checkBox.setLayoutParams(checkboxLayoutParams);

        layout.addView(checkBox);

        TextView checkboxLabel = new TextView(this);
        checkboxLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        checkboxLabel.setText(field.getLabel());
        // TextView.setTextSize(float) is in sp.
        checkboxLabel.setTextSize(20);
        checkboxLabel.setTextColor(ResourcesUtil.loadColorByResId(R.color.labels_text_color));

        layout.addView(checkboxLabel);

        // The CheckBox itself is the registered view, because validation matches controls by exact
        // class.
        issueFieldControls.add(new IssueFieldControl(field, checkBox));
        issueFieldsFormContainer.addView(layout);
    }

    /**
     * Draw text field
     *
     * @param field the field to render
     */
    private void drawTextField(final RequestField field) {
        EditText editText = new EditText(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 10, 0, 10);
        editText.setLayoutParams(layoutParams);
        // Single line only for TEXT_FIELD. TEXT_AREA keeps multi-line input.
        editText.setSingleLine(field.getRequestFieldTypeId() == IssueFieldTypeEnum.TEXT_FIELD.getIssueFieldTypeId());
        // The label is only a hint, so it is hidden once the user types.
        editText.setHint(field.getLabel());
        issueFieldControls.add(new IssueFieldControl(field, editText));
        issueFieldsFormContainer.addView(editText);
    }

    /**
     * Validate Form and forward to costume logic
     */
    protected void executeFormAction() {
        try {
            // Results arrive through onValidationSucceeded or onValidationFailed, not as a return
            // value.
            formValidator.validate();
        } catch (Exception e) {
            progressDialog.dismiss();
            Logger.error(getClass().getName() + "=>executeBackgroundFormAction", e);
        }
    }

    /**
     * Load video tags
     */
    protected void loadVideoTags() {
        try {
            // The generated subclass runs this off the UI thread, and the UI update is posted back
            // to the UI thread.
            updateUiAfterLoadingVideoTags(videoServices.loadVideoTags(0, VideoTagsCustomViewActions.LIMIT));
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>loadVideoTags", e);
        }
    }

    /**
     * Update ui after loading video tags
     *
     * @param tagList the loaded tag list
     */
    protected void updateUiAfterLoadingVideoTags(List<VideoTag> tagList) {
        try {
            // Only a non-empty list sets videoTags and relabels the button as "next". Otherwise
            // videoTags keeps its prior value, null on first load, and processFormAction skips the
            // tagging step.
            if (tagList != null && !tagList.isEmpty()) {
                submitBtn.setButtonText(ResourcesUtil.loadStringByResId(R.string.next_button));
                videoTags = tagList;
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>updateUiAfterLoadingVideoTags", e);
        } finally {
            // In finally, so the form is revealed and the dialog dismissed even when the update
            // above throws.
            containerLayout.setVisibility(View.VISIBLE);
            MyProgressDialog.dismissDialog();
        }
    }

    /**
     * Save all issue fields values from issueFieldControls into their request fields
     * and collect them in requestFieldList.
     * In Case other Editext has empty value according to its required field
     * we will show edittext error msg and put focus to that edittext
     */
    protected void validateFormAndExecuteAction() {
        try {
            if (issueFieldControls != null && !issueFieldControls.isEmpty()) {
                requestFieldList = new ArrayList<>();
                //Save value into dynamic added edit text
                for (int i = 0; i < issueFieldControls.size(); i++) {
                    IssueFieldControl controlBean = issueFieldControls.get(i);
                    // Exact class comparison: an EditText or CheckBox subclass would be neither
                    // checked nor saved. The controls built here are plain EditText and CheckBox.
                    if (controlBean.getView().getClass() == EditText.class) {
                        // Stops at the first required field left empty. requestFieldList is left
                        // partial and processFormAction is not reached until a later submit
                        // passes.
                        if (controlBean.getRequestField().isRequired() && StringUtil.isEmpty(((EditText) controlBean.getView()).getText().toString())) {
                            controlBean.getView().requestFocus();
                            ((EditText) controlBean.getView()).setError(controlBean.getRequestField().getRequiredMessage());
                            return;
                        } else {
                            controlBean.getRequestField().setValue(((EditText) controlBean.getView()).getText().toString());
                            requestFieldList.add(controlBean.getRequestField());
                        }
                    } else if (controlBean.getView().getClass() == CheckBox.class) {
                        if (controlBean.getRequestField().isRequired() && !((CheckBox) controlBean.getView()).isChecked()) {
                            CustomMessagesUtil.showErrorMessageToast(this, controlBean.getRequestField().getRequiredMessage());
                            return;
                        } else {
                            // Checkbox values are stored as the strings "true" or "false".
                            controlBean.getRequestField().setValue(String.valueOf(((CheckBox) controlBean.getView()).isChecked()));
                            requestFieldList.add(controlBean.getRequestField());
                        }
                    }
                }
            }
            // Also reached when the request has no issue fields.
            processFormAction();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Execute costume logic after form is validated succesfully according to account and tag requirements
     */
    protected void processFormAction() {
        try {
            // Saved first, so the video holds the form values before any of the navigation
            // branches below. If saving fails, the user stays on this form.
            if (!saveVideoForUpload()) {
                return;
            }

            Logger.debug("MyApplication.getLinkSteps() ====>>>> " + MyApplication.getLinkSteps());

            // Tagging needs all of these: logged in, videographer operator, tags enabled, and at
            // least one tag loaded. This branch does not finish this activity.
            if (UserDataManager.isLoggedIn() && MyApplication.getAccount().isVideographerOperator() && MyApplication.getAppConfiguration().getCommonConfigs().isEnableVideographerTags() && videoTags != null && !videoTags.isEmpty()) {
                VideoTaggingActivity_
                        .intent(MyApplication.getActivity())
                        .request(request)
                        .video(video)
                        .videoTagList(new ArrayList<>(videoTags))
                        .start();
            } else {

                // Pending link steps lead straight to the My Videos tab with the next step, and
                // this activity finishes.
                if (MyApplication.getLinkSteps() != null && !MyApplication.getLinkSteps().isEmpty()) {

                    HomeTabsActivity_.intent(MyApplication.getActivity())
                            .superRequestsLinkStep(GVDynamicLinkUtils.getLinkNextStep())
                            .fromCamera(true)
                            .currentTabIndex(Tabs.HomeTabsEnum.getTabIndex(Tabs.HomeTabsEnum.MY_VIDEOS))
                            .start();
                    finish();
                } else {
                    // Navigation and finish happen only inside this callable, which is handed over
                    // together with the video.
                    MyApplication.uploadVideoRequireLogin(new Callable<Object>() {
                        @Override
                        public Object call() {
                            HomeTabsActivity_.intent(MyApplication.getActivity())
                                    .request(request)
                                    .fromCamera(true)
                                    .currentTabIndex(Tabs.HomeTabsEnum.getTabIndex(Tabs.HomeTabsEnum.MY_VIDEOS))
                                    .start();
                            finish();
                            return null;
                        }
                    }, video);
                }
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>processFormAction", e);
        }

    }


    /**
     * Method is used to to save video with all request value sets. Returns false, after showing
     * the error, when the video could not be saved.
     */
    protected boolean saveVideoForUpload() {
        try {
            video.setRequestFieldList(requestFieldList);
            video.setFirstName(firstNameEditText.getText().toString());
            video.setLastName(lastNameEditText.getText().toString());
            video.setEmail(emailEditText.getText().toString());
            // Upload is requested only if the user is logged in and online at save time.
            video.setUploadRequested(UserDataManager.isLoggedIn() && NetworkUtil.isOnline(this));

            videoDataManager.save(video);
            GoogleTagManagerUtil.trackRecordedVideoEvent(UserDataManager.isLoggedIn());
            return true;
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>saveVideoForUpload", e);
            CustomMessagesUtil.showDefaultErrorMessageToast(this);
        }
        return false;
    }


    /**
     * Called when the annotated form fields are valid; goes on with the issue fields.
     */
    @Override
    public void onValidationSucceeded() {
        // The annotated fields passed. The dynamic issue fields are checked next, and the subclass
        // posts that check to the UI thread.
        validateFormAndExecuteAction();
    }

    /**
     * Shows the failure message on the failed edit text, or as a toast for other views.
     *
     * @param failedView the failed view
     * @param failedRule the failed rule
     */
    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        try {
            String message = failedRule.getFailureMessage();
            // An EditText gets focus and an inline error. Any other view, such as the terms box,
            // gets a long toast.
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

    TextView termsTextView;

    protected void navigateToTermsAndService() {
        try {
            CommonWebViewActivity_.intent(this).urlType(CommonWebViewActivity.URL_LEGAL_URL).start();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>navigateToTermsAndService", e);
        }
    }
}
