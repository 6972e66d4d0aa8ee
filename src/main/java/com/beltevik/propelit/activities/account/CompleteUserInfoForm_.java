/*
 * Extends CompleteUserInfoForm to wire its views, services, intent extra and threading. onCreate
 * makes this instance's notifier current and runs init_ to get the account and group services and
 * read the account extra. It then sets the layout, which makes onViewChanged bind the views,
 * attach click handlers and call init(). Form work, organization loading and Google login run on
 * background threads, while the preloader, UI updates and spinner filling are posted to the main
 * thread. IntentBuilder_ builds the Intent that carries the account extra and starts this screen.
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

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.beltevik.propelit.R;
import com.beltevik.propelit.models.Account;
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

public final class CompleteUserInfoForm_
        extends CompleteUserInfoForm
        implements HasViews, OnViewChangedListener {

    /**
     * Key under which IntentBuilder_.account stores the Account and injectExtras_ reads it back,
     * so both sides must use this same key.
     */
    public static final String ACCOUNT_EXTRA = "account";
    /**
     * Collects the listeners registered during onCreate and tells them each time a content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier current and returns the one it replaced.
        // Registrations made in init_ and super.onCreate therefore land here, and the old notifier
        // can be put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // super.onCreate runs after init_, so the services and the account are already set when
        // the parent's create logic runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, so views are bound only after the fields
        // are injected and the previous notifier is restored.
        setContentView(R.layout.activity_complete_user_info);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which is this instance's own because
        // onCreate swapped it in just before.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        accountServices = AccountServices_.getInstance_(this);
        accountServices = AccountServices_.getInstance_(this);
        groupServices = GroupServices_.getInstance_(this);
        injectExtras_();
    }

    private void injectExtras_() {
        // With no extras or no key, account keeps its previous value. A key that is present but
        // holds null sets account to null.
        Bundle extras = this.getIntent().getExtras();
        if (extras!= null) {
            if (extras.containsKey(ACCOUNT_EXTRA)) {
                this.account = ((Account) extras.getSerializable(ACCOUNT_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extra so a new Intent replaces account. A new Intent without the key leaves
        // the old account in place.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content is set, so onViewChanged sees the new views;
        // all three behave the same way.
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
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the id is not in the current layout, and the null checks
        // below then skip that listener.
        containerLayout = hasViews.internalFindViewById(R.id.containerLayoutACUI);
        cardViewContainer = hasViews.internalFindViewById(R.id.loginCardViewContainerACUI);
        firstNameEditText = hasViews.internalFindViewById(R.id.firstNameEditTextACUI);
        lastNameEditText = hasViews.internalFindViewById(R.id.lastNameEditTextACUI);
        emailEditText = hasViews.internalFindViewById(R.id.emailEditTextACUI);
        selectOrganizationSpinner = hasViews.internalFindViewById(R.id.SelectOrganizationSpinnerACUI);
        termsCheckBox = hasViews.internalFindViewById(R.id.termsCheckBoxACUI);
        selectOrganizationSection = hasViews.internalFindViewById(R.id.selectOrganizationSectionACUI);
        nameEmailLayout = hasViews.internalFindViewById(R.id.nameEmailLayoutACUI);
        continueBtn = hasViews.internalFindViewById(R.id.continueBtnACUI);
        labelTextView = hasViews.internalFindViewById(R.id.termsTextViewACUI);
        // These button ids are looked up only to attach handlers. Whichever exist in this layout
        // get the same formBtnClicked handler, and the rest stay null and are skipped.
        View view_loginBtnContainer = hasViews.internalFindViewById(R.id.loginBtnAL);
        View view_registerBtnContainer = hasViews.internalFindViewById(R.id.registerBtnAR);
        View view_forgetPassSubmitBtnContainer = hasViews.internalFindViewById(R.id.forgetPassSubmitBtnAFP);
        View view_UpdateBtnContainer = hasViews.internalFindViewById(R.id.UpdateBtnAUAI);
        View view_submitButtonContainer = hasViews.internalFindViewById(R.id.submitButtonACS);
        if (view_loginBtnContainer!= null) {
            view_loginBtnContainer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    formBtnClicked();
                }
            });
        }
        if (view_registerBtnContainer!= null) {
            view_registerBtnContainer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    formBtnClicked();
                }
            });
        }
        if (view_forgetPassSubmitBtnContainer!= null) {
            view_forgetPassSubmitBtnContainer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    formBtnClicked();
                }
            });
        }
        if (view_UpdateBtnContainer!= null) {
            view_UpdateBtnContainer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    formBtnClicked();
                }
            });
        }
        if (continueBtn!= null) {
            continueBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    formBtnClicked();
                }
            });
        }
        if (view_submitButtonContainer!= null) {
            view_submitButtonContainer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    formBtnClicked();
                }
            });
        }
        // The terms label opens the terms screen instead of submitting the form.
        if (labelTextView!= null) {
            labelTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    navigateToTermsAndService();
                }
            });
        }
        // init runs after all bindings, so it can use the fields and listeners set above. It runs
        // again on every setContentView call.
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home returns whatever onHomePressed returns. Settings and notification items are
        // consumed here, and all other ids fall back to the parent.
        if (id == android.R.id.home) {
            return onHomePressed(item);
        }else if (id == R.id.settingItemM) {
            navigateToSettingsActivity();
            return true;
        }else if (id == R.id.notificationItemM) {
            notificationItemClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static CompleteUserInfoForm_.IntentBuilder_ intent(Context context) {
        return new CompleteUserInfoForm_.IntentBuilder_(context);
    }

    public static CompleteUserInfoForm_.IntentBuilder_ intent(Fragment fragmentSupport) {
        return new CompleteUserInfoForm_.IntentBuilder_(fragmentSupport);
    }

    @Override
    protected void executeFormAction() {
        // Runs the parent's form action on a background thread with no delay. Any Throwable is
        // handed to the default uncaught-exception handler rather than being dropped inside the
        // task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    CompleteUserInfoForm_.super.executeFormAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void executePreLoader() {
        // Posts the parent's preloader to the main thread with no delay, so this can be called
        // from a background task.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                CompleteUserInfoForm_.super.executePreLoader();
            }
        }, 0L);
    }

    @Override
    protected void afterExecutionUpdateUI() {
        // The UI update after the action is posted to the main thread, where views may be changed.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                CompleteUserInfoForm_.super.afterExecutionUpdateUI();
            }
        }, 0L);
    }

    @Override
    protected void loadOrganizations() {
        // Loads organizations on a background thread and forwards exceptions the same way as
        // executeFormAction.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    CompleteUserInfoForm_.super.loadOrganizations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void loginWithGoogle() {
        // Google login also runs off the main thread, with the same exception forwarding.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    CompleteUserInfoForm_.super.loginWithGoogle();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void initOrganizationsSpinnerList(final List<Group> groupsList) {
        // The list is captured as final and handed to the parent on the main thread, so the
        // calling thread returns at once without touching the spinner.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                CompleteUserInfoForm_.super.initOrganizationsSpinnerList(groupsList);
            }
        }, 0L);
    }

    @Override
    protected void updateUIAfterExecution(final boolean accountFound) {
        // accountFound is captured as passed and applied later on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                CompleteUserInfoForm_.super.updateUIAfterExecution(accountFound);
            }
        }, 0L);
    }

    public<T extends View> T internalFindViewById(int id) {
        // The caller's target type must match the view or a ClassCastException
        // follows at assignment. An id not in the layout yields null.
        return findViewById(id);
    }

    /**
     * Fluent builder for an Intent that targets this class. Extras added here are read by
     * injectExtras_ when the screen starts.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<CompleteUserInfoForm_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CompleteUserInfoForm_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), CompleteUserInfoForm_.class);
            fragmentSupport_ = fragment;
        }

        public CompleteUserInfoForm_.IntentBuilder_ account(Account account) {
            // Stores the account under ACCOUNT_EXTRA. injectExtras_ reads it back with
            // getSerializable and casts it to Account.
            return super.extra(ACCOUNT_EXTRA, account);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result itself, and an Activity context receives it along
            // with lastOptions. Any other context only starts the screen and drops requestCode,
            // because only activities get results.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Returns a starter bound to the same context so callers can chain further calls.
            return new PostActivityStarter(context);
        }
    }
}
