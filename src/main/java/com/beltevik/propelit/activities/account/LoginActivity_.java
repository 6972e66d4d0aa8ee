/*
 * Subclass of LoginActivity that wires it to the AndroidAnnotations runtime. onCreate injects the
 * account service and the referrer extra and then sets the layout. Each setContentView call fires
 * onViewChanged, which binds the view fields and click handlers and only then calls init(). The
 * form action and Google login run on BackgroundExecutor, while the preloader, UI updates and
 * handleLoginResponse are posted to the UI thread, so the base flow can call them from either
 * thread. IntentBuilder_ builds the launch intent and carries the referrer class as an extra.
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
import com.beltevik.propelit.rest.consumer.AccountServices_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_
    extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_ and calls onViewChanged after each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Extra key written by IntentBuilder_.referrerActivityClass and read back in injectExtras_.
     */
    public final static String REFERRER_ACTIVITY_CLASS_EXTRA = "referrerActivityClass";

    /**
     * Runs while onViewChangedNotifier_ is the current notifier, so the static register call adds
     * this activity to it. savedInstanceState is not used.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        accountServices = AccountServices_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Overwrites referrerActivityClass only when the key is present; with no extras or no key, the
     * field keeps its current value. The value travels as a Serializable, which Class implements,
     * and is cast back here.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(REFERRER_ACTIVITY_CLASS_EXTRA)) {
                referrerActivityClass = ((Class) extras_.getSerializable(REFERRER_ACTIVITY_CLASS_EXTRA));
            }
        }
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is current only around init_ and super.onCreate, and the
        // previous one is restored afterwards. The layout is set after super.onCreate, so base
        // onCreate code runs before any view field is bound.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_login);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant triggers onViewChanged again, rebinding every field to the
        // new content.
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
        super.setIntent(newIntent);
        // Re-reads the extras whenever the intent is replaced, so the new intent's referrer takes
        // effect.
        injectExtras_();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the main menu first; the superclass then adds forms_menu, and its return value
        // decides whether the menu is shown.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes menu clicks by id: the up button goes to onHomePressed and any other id falls
        // through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                return onHomePressed(item);
            case R.id.settingItemM:
                navigateToSettingsActivity();
                return true;
            case R.id.notificationItemM:
                notificationItemClicked();
                return true;
            case R.id.enterYourCodeItemM:
                enterYourCodeClicked();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void afterExecutionUpdateUI() {
        // Queues the superclass method on the main thread with zero delay, so background code can
        // call it; it runs asynchronously, after this call returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.afterExecutionUpdateUI();
            }
        }, 0);
    }

    @Override
    protected void executePreLoader() {
        // The preloader uses the same posting, so it appears only when the main thread processes
        // the queued task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.executePreLoader();
            }
        }, 0);
    }

    @Override
    protected void loginWithGoogle() {
        // Runs Google login off the main thread and hands any Throwable to the default
        // uncaught-exception handler, so the executor does not swallow it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    LoginActivity_.super.loginWithGoogle();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * accountFound is final so that the queued Runnable can capture it.
     */
    @Override
    protected void updateUIAfterExecution(final boolean accountFound) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.updateUIAfterExecution(accountFound);
            }
        }, 0);
    }

    @Override
    protected void executeFormAction() {
        // Runs the superclass form action on a background thread, with the same Throwable
        // forwarding as loginWithGoogle.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    LoginActivity_.super.executeFormAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void handleLoginResponse() {
        // Posted to the UI thread because it shows toasts and starts activities, while the form
        // action that sets responseStatus runs in the background.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.handleLoginResponse();
            }
        }, 0);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id not found in the current layout yields null; the null checks below then skip
        // wiring that view.
        platformImageView = hasViews.internalFindViewById(R.id.platformImageViewVFH);
        leftSeparator = hasViews.internalFindViewById(R.id.leftSeparatorVFH);
        rightSeparator = hasViews.internalFindViewById(R.id.rightSeparatorVFH);
        loginEmailEditText = hasViews.internalFindViewById(R.id.loginEmailEditTextAL);
        loginPasswordEditText = hasViews.internalFindViewById(R.id.loginPasswordEditTextAL);
        loginForgetPassTextView = hasViews.internalFindViewById(R.id.loginForgetPassTextViewAL);
        loginBtn = hasViews.internalFindViewById(R.id.loginBtnAL);
        signUpBtn = hasViews.internalFindViewById(R.id.signUpBtnAL);
        loginSection = hasViews.internalFindViewById(R.id.loginSectionAL);
        dontHaveAccountTextView = hasViews.internalFindViewById(R.id.dontHaveAccountTextViewAL);
        containerLayout = hasViews.internalFindViewById(R.id.containerLayoutAL);
        cardViewContainer = hasViews.internalFindViewById(R.id.loginCardViewContainerAL);
        emailPasswordLayout = hasViews.internalFindViewById(R.id.emailPasswordLayoutAL);
        facebookCustomButton = hasViews.internalFindViewById(R.id.facebookLoginBtnVSL);
        googleSignInButton = hasViews.internalFindViewById(R.id.googleLoginCustomBtnVSL);
        // Form-button ids named after other screens; each one found here is wired to
        // formBtnClicked, just like loginBtn.
        View view_registerBtnAR = hasViews.internalFindViewById(R.id.registerBtnAR);
        View view_UpdateBtnAUAI = hasViews.internalFindViewById(R.id.UpdateBtnAUAI);
        View view_continueBtnACUI = hasViews.internalFindViewById(R.id.continueBtnACUI);
        View view_forgetPassSubmitBtnAFP = hasViews.internalFindViewById(R.id.forgetPassSubmitBtnAFP);
        View view_submitButtonACS = hasViews.internalFindViewById(R.id.submitButtonACS);
        if (loginBtn!= null) {
            loginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    formBtnClicked();
                }
            });
        }
        if (view_registerBtnAR!= null) {
            view_registerBtnAR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    formBtnClicked();
                }
            });
        }
        if (view_forgetPassSubmitBtnAFP!= null) {
            view_forgetPassSubmitBtnAFP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    formBtnClicked();
                }
            });
        }
        if (view_UpdateBtnAUAI!= null) {
            view_UpdateBtnAUAI.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    formBtnClicked();
                }
            });
        }
        if (view_continueBtnACUI!= null) {
            view_continueBtnACUI.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    formBtnClicked();
                }
            });
        }
        if (view_submitButtonACS!= null) {
            view_submitButtonACS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    formBtnClicked();
                }
            });
        }
        if (loginForgetPassTextView!= null) {
            loginForgetPassTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    forgetPasswordClicked();
                }
            });
        }
        if (signUpBtn!= null) {
            signUpBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    signUpPressed();
                }
            });
        }
        // Makes forgetPassTextView the same view as the bound link, so initView's colour call
        // reaches it.
        forgetPassTextView = loginForgetPassTextView;
        // init() runs last, once every field and listener is set.
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The caller's field type must match the view: a mismatch throws ClassCastException at
        // the caller's assignment.
        return findViewById(id);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_> {

        /**
         * Set only by the Fragment constructor; when present, startForResult sends the result to
         * the fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        public LoginActivity_.IntentBuilder_ referrerActivityClass(Class referrerActivityClass) {
            // Stores the class under REFERRER_ACTIVITY_CLASS_EXTRA, which injectExtras_ reads back
            // on launch.
            return super.extra(REFERRER_ACTIVITY_CLASS_EXTRA, referrerActivityClass);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
