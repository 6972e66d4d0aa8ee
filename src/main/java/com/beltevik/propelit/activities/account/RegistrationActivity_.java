/*
 * Wraps the registration screen so that its services, intent extras and views are in place before
 * the superclass logic uses them, and so that selected methods run on a fixed thread. onCreate
 * makes this instance the view listener, injects the two service singletons and reads the group id
 * and referrer class extras, then runs the base onCreate and sets the layout. Setting the layout
 * fires onViewChanged, which binds every view field, attaches click handlers and finally calls
 * init(). The form action, Google login and organization loading run on BackgroundExecutor, while
 * spinner filling, the preloader and post-execution UI updates go to the main thread.
 * IntentBuilder_ writes the same extra keys that injectExtras_ reads back.
 */
package com.beltevik.propelit.activities.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.beltevik.propelit.R;
import com.beltevik.propelit.models.Group;
import com.beltevik.propelit.rest.consumer.AccountServices_;
import com.beltevik.propelit.rest.consumer.GroupServices_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.List;

public final class RegistrationActivity_ extends RegistrationActivity implements HasViews, OnViewChangedListener {
    /**
     * Extra keys shared by IntentBuilder_, which writes them, and injectExtras_, which reads them;
     * changing one string without the other silently drops the value.
     */
    public final static String GROUP_ID_EXTRA = "groupId";
    public final static String REFERRER_ACTIVITY_CLASS_EXTRA = "referrerActivityClass";
    /**
     * Per-instance notifier; onViewChanged is delivered through it each time a content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Must run before super.onCreate: registration goes to whichever notifier is current, and
     * onCreate has just made this instance's notifier current, so the listener lands on
     * onViewChangedNotifier_. Services and extras are also in place before any base onCreate code
     * reads them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        accountServices = AccountServices_.getInstance_(this);
        groupServices = GroupServices_.getInstance_(this);
        injectExtras_();
    }

    private void injectExtras_() {
        // With no extras at all, both fields keep their current values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Each key is checked separately, so a missing key leaves its field untouched rather
            // than clearing it; a key present with a null value does set the field to null.
            if (extras_.containsKey(REFERRER_ACTIVITY_CLASS_EXTRA)) {
                // The builder stores the Class as a Serializable, which Class implements, hence
                // the cast back.
                referrerActivityClass = ((Class) extras_.getSerializable(REFERRER_ACTIVITY_CLASS_EXTRA));
            }
            if (extras_.containsKey(GROUP_ID_EXTRA)) {
                preselectedGroupId = extras_.getString(GROUP_ID_EXTRA);
            }
        }
    }

    public static RegistrationActivity_.IntentBuilder_ intent(Context context) {
        return new RegistrationActivity_.IntentBuilder_(context);
    }

    public static RegistrationActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RegistrationActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current; it is restored after
        // super.onCreate so registrations made by other components are not sent to this instance's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate; through the override below, this triggers onViewChanged and
        // thus init().
        setContentView(R.layout.activity_registration);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies after the base call so the new hierarchy exists
        // when views are looked up; calling any of them again rebinds all view fields and runs
        // init() again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Keeps the injected fields in step with a replaced intent; extras missing from the new
        // intent leave the old values in place.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // If the view is not the type the caller expects, the failure surfaces at the caller's
        // assignment.
        return findViewById(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared main menu; the base class result decides whether it is shown.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home returns whatever onHomePressed reports, the three app menu items always report
        // handled, and any other id falls through to the base class.
        int itemId_ = item.getItemId();
        if (itemId_ == android.R.id.home) {
            return onHomePressed(item);
        }
        else if (itemId_ == R.id.settingItemM) {
            navigateToSettingsActivity();
            return true;
        }
        else if (itemId_ == R.id.notificationItemM) {
            notificationItemClicked();
            return true;
        }
        else if (itemId_ == R.id.enterYourCodeItemM) {
            enterYourCodeClicked();
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the current layout yields null; fields are assigned regardless,
        // while the listeners below are attached only to non-null views.
        platformImageView = hasViews.internalFindViewById(R.id.platformImageViewVFH);
        socialLoginHeaderText = hasViews.internalFindViewById(R.id.socialLoginHeaderTextVSL);
        leftSeparator = hasViews.internalFindViewById(R.id.leftSeparatorVFH);
        rightSeparator = hasViews.internalFindViewById(R.id.rightSeparatorVFH);
        selectOrganizationTextView = hasViews.internalFindViewById(R.id.SelectOrganizationTextViewAR);
        containerLayout = hasViews.internalFindViewById(R.id.containerLayoutAR);
        cardViewContainer = hasViews.internalFindViewById(R.id.registrationCardViewContainerAL);
        emailPasswordLayout = hasViews.internalFindViewById(R.id.emailPasswordLayoutAR);
        signInBtn = hasViews.internalFindViewById(R.id.signInBtnAR);
        facebookCustomButton = hasViews.internalFindViewById(R.id.facebookLoginBtnVSL);
        googleSignInButton = hasViews.internalFindViewById(R.id.googleLoginCustomBtnVSL);
        firstNameEditText = hasViews.internalFindViewById(R.id.registerFirstNameEditTextAR);
        lastNameEditText = hasViews.internalFindViewById(R.id.registerLastNameEditTextAR);
        emailEditText = hasViews.internalFindViewById(R.id.registerEmailEditTextAR);
        passwordEditText = hasViews.internalFindViewById(R.id.RegisterPasswordEditTextAR);
        EditText confirmPasswordEditText = hasViews.internalFindViewById(R.id.confirmPasswordEditTextAR);
        organizationSpinner = hasViews.internalFindViewById(R.id.SelectOrganizationSpinnerAR);
        CheckBox termsCheckBox = hasViews.internalFindViewById(R.id.termsCheckBoxAR);
        submitButton = hasViews.internalFindViewById(R.id.registerBtnAR);
        LinearLayout registerSectionLayout = hasViews.internalFindViewById(R.id.registerSectionAR);
        labelTextView = hasViews.internalFindViewById(R.id.termsTextViewAR);
        secondaryLabelTextView = hasViews.internalFindViewById(R.id.alreadyHaveAccountTextViewAR);
        organizationLayout = hasViews.internalFindViewById(R.id.selectOrganizationSectionAR);
        termsLayout = hasViews.internalFindViewById(R.id.termsCheckBoxContainerLayoutAR);
        // These ids belong to other screens' layouts; when they are absent here the lookups return
        // null and the matching listener blocks are skipped.
        View view_loginBtnAL = hasViews.internalFindViewById(R.id.loginBtnAL);
        View view_forgetPassSubmitBtnAFP = hasViews.internalFindViewById(R.id.forgetPassSubmitBtnAFP);
        View view_UpdateBtnAUAI = hasViews.internalFindViewById(R.id.UpdateBtnAUAI);
        View view_continueBtnACUI = hasViews.internalFindViewById(R.id.continueBtnACUI);
        View view_submitButtonACS = hasViews.internalFindViewById(R.id.submitButtonACS);
        if (view_loginBtnAL != null) {
            view_loginBtnAL.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegistrationActivity_.this.formBtnClicked();
                }

            }
            );
        }
        // The register button and every other form-submit id that is found all route to
        // formBtnClicked.
        if (submitButton!= null) {
            submitButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegistrationActivity_.this.formBtnClicked();
                }

            }
            );
        }
        if (view_forgetPassSubmitBtnAFP!= null) {
            view_forgetPassSubmitBtnAFP.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegistrationActivity_.this.formBtnClicked();
                }

            }
            );
        }
        if (view_UpdateBtnAUAI!= null) {
            view_UpdateBtnAUAI.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegistrationActivity_.this.formBtnClicked();
                }

            }
            );
        }
        if (view_continueBtnACUI!= null) {
            view_continueBtnACUI.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegistrationActivity_.this.formBtnClicked();
                }

            }
            );
        }
        if (view_submitButtonACS!= null) {
            view_submitButtonACS.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegistrationActivity_.this.formBtnClicked();
                }

            }
            );
        }
        // Tapping the terms label opens the terms screen; the sign-in button goes to the login
        // screen.
        if (labelTextView!= null) {
            labelTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegistrationActivity_.this.navigateToTermsAndService();
                }

            }
            );
        }
        if (signInBtn!= null) {
            signInBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegistrationActivity_.this.navigateToLoginScreen();
                }

            }
            );
        }
        // Called last so the superclass init sees every view field bound and the listeners in
        // place.
        init();
    }

    @Override
    protected void initOrganizationsSpinnerList(final List<Group> groups) {
        // Hands the base implementation to the main-thread executor with no delay; the empty
        // string is the task id. groups is final so the Runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RegistrationActivity_.super.initOrganizationsSpinnerList(groups);
            }

        }, 0L);
    }

    @Override
    protected void loginWithGoogle() {
        // Runs the base login on a BackgroundExecutor thread with an empty id and serial and no
        // delay, so this override returns right away.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RegistrationActivity_.super.loginWithGoogle();
                } catch (Throwable exception) {
                    // Any Throwable, errors included, is passed to the default uncaught-exception
                    // handler for the worker thread instead of being absorbed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    @Override
    protected void executeFormAction() {
        // Same background wrapping as loginWithGoogle. Because calls are virtual, if the base body
        // calls updateUIAfterExecution or afterExecutionUpdateUI, those calls reach the
        // main-thread overrides below.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RegistrationActivity_.super.executeFormAction();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    @Override
    protected void updateUIAfterExecution(final boolean accountFound) {
        // accountFound is captured by the Runnable and passed unchanged to the base method on the
        // main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RegistrationActivity_.super.updateUIAfterExecution(accountFound);
            }

        }, 0L);
    }

    @Override
    protected void afterExecutionUpdateUI() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RegistrationActivity_.super.afterExecutionUpdateUI();
            }

        }, 0L);
    }

    @Override
    protected void loadOrganizations() {
        // Background wrapping again; a call from the base body to initOrganizationsSpinnerList is
        // sent to the main thread by the override above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RegistrationActivity_.super.loadOrganizations();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    @Override
    protected void executePreLoader() {
        // Main-thread dispatch, so a worker thread may call this directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RegistrationActivity_.super.executePreLoader();
            }

        }, 0L);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<RegistrationActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            // Targets this subclass, so the started activity gets the wiring above.
            super(context, RegistrationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes its context from fragment.getActivity(), so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), RegistrationActivity_.class);
            fragmentSupport_ = fragment;
        }

        public RegistrationActivity_.IntentBuilder_ groupId(String groupId) {
            // Pairs with GROUP_ID_EXTRA in injectExtras_, which fills preselectedGroupId.
            return super.extra(GROUP_ID_EXTRA, groupId);
        }

        public RegistrationActivity_.IntentBuilder_ referrerActivityClass(Class referrerActivityClass) {
            return super.extra(REFERRER_ACTIVITY_CLASS_EXTRA, referrerActivityClass);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment-built intent starts through the fragment so the result comes back to it.
            // An Activity context starts for result with any options set on the builder; any other
            // context cannot receive a result, so it starts plainly and requestCode is ignored.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
