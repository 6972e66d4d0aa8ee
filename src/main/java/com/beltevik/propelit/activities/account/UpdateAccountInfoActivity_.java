/*
 * Connects UpdateAccountInfoActivity to the AndroidAnnotations runtime: it injects the service
 * singletons, binds the view fields once a layout is set, attaches click handlers and moves
 * selected methods onto the right thread. Group loading and the form action run through
 * BackgroundExecutor, while spinner setup and the UI-update hooks are posted to the main thread
 * through UiThreadExecutor. loadOrganizations therefore fetches groups off the main thread and
 * hands the list back to it. It also inflates the main menu, routes its items, and offers an
 * IntentBuilder_ that starts the screen from a Context or a support Fragment.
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

public final class UpdateAccountInfoActivity_ extends UpdateAccountInfoActivity implements HasViews, OnViewChangedListener {

    /**
     * One notifier per instance, so view-change callbacks go to this screen only.
     */
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the listener registered in init_ attach to
        // it; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which calls onViewChanged, so the view
        // fields are null until this line has run.
        setContentView(R.layout.activity_update_account_info);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        accountServices = AccountServices_.getInstance_(this);
        accountServices = AccountServices_.getInstance_(this);
        groupServices = GroupServices_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Binds each view field by id, wires the click handlers, and calls init() only after every
     * field is set.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        updateFirstNameEditText = hasViews.internalFindViewById(R.id.UpdateFirstNameEditTextAUAI);
        updateLastNameEditText = hasViews.internalFindViewById(R.id.UpdateLastNameEditTextAUAI);
        updateEmailEditText = hasViews.internalFindViewById(R.id.UpdateEmailEditTextAUAI);
        selectOrganizationSection = hasViews.internalFindViewById(R.id.SelectOrganizationSectionAUAI);
        selectOrganizationSpinner = hasViews.internalFindViewById(R.id.SelectOrganizationSpinnerAUAI);
        selectOrganizationTextView = hasViews.internalFindViewById(R.id.SelectOrganizationTextViewAUAI);
        UpdateInfoBtn = hasViews.internalFindViewById(R.id.UpdateBtnAUAI);
        UpdateSection = hasViews.internalFindViewById(R.id.UpdateSectionAUAI);
        containerLayout = hasViews.internalFindViewById(R.id.containerLayoutAUAI);
        cardViewContainer = hasViews.internalFindViewById(R.id.cardViewContainerAUAI);
        // These ids belong to other forms; on this layout findViewById may return null, and each
        // button is wired only when its view is found.
        View view_loginBtnAL = hasViews.internalFindViewById(R.id.loginBtnAL);
        View view_registerBtnAR = hasViews.internalFindViewById(R.id.registerBtnAR);
        View view_forgetPassSubmitBtnAFP = hasViews.internalFindViewById(R.id.forgetPassSubmitBtnAFP);
        View view_continueBtnACUI = hasViews.internalFindViewById(R.id.continueBtnACUI);
        View view_submitButtonACS = hasViews.internalFindViewById(R.id.submitButtonACS);
        if (view_loginBtnAL != null) {
            view_loginBtnAL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateAccountInfoActivity_.this.formBtnClicked();
                }
            });
        }
        if (view_registerBtnAR != null) {
            view_registerBtnAR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateAccountInfoActivity_.this.formBtnClicked();
                }
            });
        }
        if (view_forgetPassSubmitBtnAFP != null) {
            view_forgetPassSubmitBtnAFP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateAccountInfoActivity_.this.formBtnClicked();
                }
            });
        }
        // Every wired button leads to the same formBtnClicked entry point.
        if (UpdateInfoBtn != null) {
            UpdateInfoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateAccountInfoActivity_.this.formBtnClicked();
                }
            });
        }
        if (view_continueBtnACUI != null) {
            view_continueBtnACUI.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateAccountInfoActivity_.this.formBtnClicked();
                }
            });
        }
        if (view_submitButtonACS != null) {
            view_submitButtonACS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateAccountInfoActivity_.this.formBtnClicked();
                }
            });
        }
        init();
    }

    @Override
    protected void updateUIAfterExecution(final boolean accountFound) {
        // Posted with a zero delay, so the base method always runs on the main thread, whatever
        // thread called it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UpdateAccountInfoActivity_.super.updateUIAfterExecution(accountFound);
            }
        }, 0L);
    }

    @Override
    protected void initOrganizationsSpinnerList(final List<Group> groups) {
        // super.loadOrganizations calls this from a background thread, so the post moves adapter
        // and visibility changes back to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UpdateAccountInfoActivity_.super.initOrganizationsSpinnerList(groups);
            }
        }, 0L);
    }

    @Override
    protected void loadOrganizations() {
        // Runs the group load off the main thread; the progress dialog from initView stays up
        // until the spinner setup runs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    UpdateAccountInfoActivity_.super.loadOrganizations();
                } catch (Throwable e) {
                    {
                        // Throwables from the task go to the default uncaught handler rather than
                        // being dropped silently on the executor thread.
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }

                }
            }
        });
    }

    @Override
    protected void executePreLoader() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UpdateAccountInfoActivity_.super.executePreLoader();
            }
        }, 0L);
    }

    @Override
    protected void afterExecutionUpdateUI() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UpdateAccountInfoActivity_.super.afterExecutionUpdateUI();
            }
        }, 0L);
    }

    @Override
    protected void executeFormAction() {
        // The form action runs in the background; afterExecutionUpdateUI and the other hooks above
        // post their own work back to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    UpdateAccountInfoActivity_.super.executeFormAction();
                } catch (Throwable e) {
                    {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }

                }
            }
        });
    }

    @Override
    protected void loginWithGoogle() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    UpdateAccountInfoActivity_.super.loginWithGoogle();
                } catch (Throwable e) {
                    {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }

                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow goes to onHomePressed; the settings and notification items are handled and
        // consumed; other items fall through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                return onHomePressed(item);
            case R.id.settingItemM:
                this.navigateToSettingsActivity();
                return true;
            case R.id.notificationItemM:
                this.notificationItemClicked();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }


    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }


    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, UpdateAccountInfoActivity_.class);
        }

        /**
         * A fragment-based builder keeps the fragment so that startForResult delivers the result
         * to it rather than to its activity.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), UpdateAccountInfoActivity_.class);
            this.fragment = fragment;
        }


        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order is fragment first, then an Activity context with the stored options. A
            // plain Context can only call startActivity, so the request code is dropped and no
            // result comes back.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
