/*
 * Extends ForgetPasswordActivity to bind its views and service, wire clicks and move work between
 * threads. onCreate makes this instance's notifier current, runs init_ to get the account service,
 * then sets the reset layout. Setting the layout fires onViewChanged, which binds the email views
 * and submit button and then calls init(). Form work and Google login run on background threads,
 * while the preloader and UI updates are posted to the main thread. IntentBuilder_ starts this
 * screen from a context or a fragment and adds no extras of its own.
 */
package com.beltevik.propelit.activities.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.beltevik.propelit.R;
import com.beltevik.propelit.rest.consumer.AccountServices_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForgetPasswordActivity_
        extends ForgetPasswordActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered in init_ and notifies them after every setContentView call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps this notifier in so that init_ registers here, then puts the previous notifier
        // back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, after the notifier is restored. This triggers onViewChanged and,
        // through it, init().
        setContentView(R.layout.activity_forget_password);
    }

    private void init_(Bundle savedInstanceState) {
        // Registration goes to the notifier that onCreate swapped in, so this call must stay
        // inside that window.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Gives processFormAction its service before any click can submit the form.
        accountServices = AccountServices_.getInstance_(this);
        accountServices = AccountServices_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // All three overloads notify after the content is set, so the fields are rebound to the
        // new views each time.
        super.setContentView(layoutResID);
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
        // Lookups return null for ids that are absent from the current layout, and the matching
        // fields then stay null.
        containerLayout = hasViews.internalFindViewById(R.id.containerLayoutAFP);
        emailLayout = hasViews.internalFindViewById(R.id.emailLayoutAFP);
        emailEditText = hasViews.internalFindViewById(R.id.forgetPassEmailEditTextAFP);
        submitButton = hasViews.internalFindViewById(R.id.forgetPassSubmitBtnAFP);
        // Button ids not held in fields are looked up only to attach formBtnClicked. Whichever
        // exist in this layout submit the form, and the null checks skip the rest.
        View view_loginBtnContainer = hasViews.internalFindViewById(R.id.loginBtnAL);
        View view_registerBtnContainer = hasViews.internalFindViewById(R.id.registerBtnAR);
        View view_UpdateBtnContainer = hasViews.internalFindViewById(R.id.UpdateBtnAUAI);
        View view_continueBtnContainer = hasViews.internalFindViewById(R.id.continueBtnACUI);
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
        // The reset button is kept as a field so initView can color it, and it submits the form
        // like the others.
        if (submitButton!= null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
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
        if (view_continueBtnContainer!= null) {
            view_continueBtnContainer.setOnClickListener(new View.OnClickListener() {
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
        // init runs last so it sees every bound view and listener. Another setContentView call
        // runs it again.
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated, but the parent returns false, so Android does not show it on this
        // screen.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home returns whatever onHomePressed returns. Settings and notification items are
        // consumed here, and other ids go to the parent.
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

    public static ForgetPasswordActivity_.IntentBuilder_ intent(Context context) {
        return new ForgetPasswordActivity_.IntentBuilder_(context);
    }

    /**
     * The fragment form routes any result back to that fragment instead of its activity.
     */
    public static ForgetPasswordActivity_.IntentBuilder_ intent(Fragment fragmentSupport) {
        return new ForgetPasswordActivity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    protected void executeFormAction() {
        // Runs the parent's form action on a background thread with no delay. Any Throwable goes
        // to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    ForgetPasswordActivity_.super.executeFormAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void executePreLoader() {
        // Posted to the main thread so the preloader can be started from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ForgetPasswordActivity_.super.executePreLoader();
            }
        }, 0L);
    }

    @Override
    protected void afterExecutionUpdateUI() {
        // The UI refresh after the action is posted to the main thread, where views may be
        // changed.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ForgetPasswordActivity_.super.afterExecutionUpdateUI();
            }
        }, 0L);
    }

    @Override
    protected void loginWithGoogle() {
        // Google login also runs in the background, with the same exception forwarding.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    ForgetPasswordActivity_.super.loginWithGoogle();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void updateUIAfterExecution(final boolean accountFound) {
        // accountFound is captured as passed and applied on the main thread afterwards.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ForgetPasswordActivity_.super.updateUIAfterExecution(accountFound);
            }
        }, 0L);
    }

    public<T extends View> T internalFindViewById(int id) {
        // The caller's field type must match the view: a mismatch
        // throws at assignment, and an unknown id yields null.
        return findViewById(id);
    }

    /**
     * Builds the Intent for this class. It has no extra setters, since this screen reads no
     * extras.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<ForgetPasswordActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ForgetPasswordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must be attached
            // when this runs.
            super(fragment.getActivity(), ForgetPasswordActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result itself, and an Activity context receives it along
            // with lastOptions. Any other context only starts the screen and drops requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Returns a starter bound to the same context for chained follow-up calls.
            return new PostActivityStarter(context);
        }
    }
}
