/*
 * Extends LogoutActivity to inject its account service, bind its views and click listener once a
 * layout is set, and run its work on the right threads. onCreate installs this activity's own
 * notifier while init_ and the parent's onCreate run, so the listener registered in init_ is
 * attached to it; setting the layout then fires onViewChanged, which looks up the views and calls
 * init. logout runs on a background executor, while the preloader and the logout response handler
 * are posted to the UI thread. The nested builder creates intents that start this activity from a
 * context or a support fragment.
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

public final class LogoutActivity_ extends LogoutActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap sends registrations made during init_ and the parent's onCreate to this
        // activity's notifier; the previous notifier is restored afterwards so other components
        // keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so the view binding in onViewChanged, and the init call it
        // ends with, run only after the parent's setup.
        setContentView(R.layout.activity_logout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        accountServices = AccountServices_.getInstance_(this);
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies only after the layout is in place, so
        // onViewChanged can find the views; setting a layout again rebinds them and calls init
        // again.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item returns whatever onHomePressed returns, the settings and notification
        // items are consumed here, and anything else goes to the parent.
        if (id == android.R.id.home) {
            return onHomePressed(item);
        }
        if (id == R.id.settingItemM) {
            navigateToSettingsActivity();
            return true;
        }
        if (id == R.id.notificationItemM) {
            notificationItemClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void executePreLoader() {
        // Posts the parent's implementation to the UI thread with no delay, so this method can be
        // called from the background logout work.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LogoutActivity_.super.executePreLoader();
            }


        }
                , 0);
    }

    @Override
    protected void handleLogoutResponse() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LogoutActivity_.super.handleLogoutResponse();
            }


        }
                , 0);
    }

    @Override
    protected void logout() {
        // Runs the parent's logout off the UI thread; any throwable is handed to the default
        // uncaught exception handler rather than being dropped inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    LogoutActivity_.super.logout();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        });
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        logoutBtn = hasViews.internalFindViewById(R.id.logoutBtnAL);
        containerLayout = hasViews.internalFindViewById(R.id.containerLinearLayoutAL);
        userNameTextView = hasViews.internalFindViewById(R.id.loggedUserNameAL);
        // The click listener is attached only when the layout has a logout button; init is called
        // either way.
        if (logoutBtn!= null) {
            logoutBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    logoutClicked();
                }


            });
        }
        init();
    }

    @Override
    public <T
            extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Builds intents that target this activity; when built from a fragment, it also keeps that
     * fragment so results can be sent back to it.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LogoutActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LogoutActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment builder starts through the fragment so the result returns there; an
            // Activity context starts for a result with any saved options; any other context
            // cannot receive a result, so it simply starts the activity and requestCode is
            // ignored.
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
