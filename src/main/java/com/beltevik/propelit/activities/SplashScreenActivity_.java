/*
 * Concrete splash activity that completes SplashScreenActivity. It injects the two service objects
 * and the group id extra, inflates the splash layout, binds its views and decides which thread
 * each step runs on. During creation it registers itself as a view-change listener, so the
 * setContentView call in onCreate triggers onViewChanged, which binds the views and calls initView
 * to start the chain. loadAppConfig and loginWithTokenAction run on BackgroundExecutor, while
 * startToNavigateUser and navigateToMainActivity are posted to the UI thread. IntentBuilder_
 * starts this activity and can carry the group id.
 */
package com.beltevik.propelit.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.beltevik.propelit.R;
import com.beltevik.propelit.rest.consumer.AccountServices_;
import com.beltevik.propelit.rest.consumer.GroupServices_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplashScreenActivity_
    extends SplashScreenActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key shared by the builder's groupId method and injectExtras_, so the value one writes
     * is the value the other reads.
     */
    public static final String GROUP_ID_EXTRA = "groupId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static SplashScreenActivity_.IntentBuilder_ intent(Context context) {
        return new SplashScreenActivity_.IntentBuilder_(context);
    }

    public static SplashScreenActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new SplashScreenActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's own notifier is installed while init_ runs, so
        // registerOnViewChangedListener attaches this activity to it. The previous notifier is
        // restored before the layout is set, and the listener stays on the private notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after creation, so onViewChanged runs only once the services and
        // extras are in place.
        setContentView(R.layout.activity_splash_screen);
    }

    @Override
    public void setContentView(int layoutResID) {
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

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        accountServices = AccountServices_.getInstance_(this);
        groupServices = GroupServices_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are bound here before initView, which uses all three; calling initView earlier
        // would touch null fields.
        splashImageView = hasViews.internalFindViewById(R.id.splashImageViewASS);
        splashLayout = hasViews.internalFindViewById(R.id.splashLayoutASS);
        poweredByImageView = hasViews.internalFindViewById(R.id.poweredByImageViewASS);
        initView();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void injectExtras_() {
        // A missing bundle or key leaves groupId as it was, which is null on first creation.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(GROUP_ID_EXTRA)) {
                groupId = extras_.getString(GROUP_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent re-reads the extras, so a new group id passed through setIntent
        // updates the field.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SplashScreenActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SplashScreenActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SplashScreenActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment builder starts for result through the fragment. An activity context
            // starts for result with the builder's options. Any other context gets a plain start,
            // and the request code is ignored.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public SplashScreenActivity_.IntentBuilder_ groupId(String groupId) {
            // Stored under GROUP_ID_EXTRA, which injectExtras_ reads back into groupId.
            return super.extra(GROUP_ID_EXTRA, groupId);
        }

    }

    @Override
    protected void loadAppConfig() {
        // Configuration loading, and the startToNavigateUser call it makes, run on a background
        // thread. Throwables escaping it go to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    SplashScreenActivity_ .super.loadAppConfig();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void loginWithTokenAction() {
        // Token login runs in the background so the login call stays off the UI thread; the
        // navigateToMainActivity call it then makes is posted back to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    SplashScreenActivity_ .super.loginWithTokenAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void navigateToMainActivity() {
        // Posted to the UI thread with zero delay because it starts activities and finishes this
        // one, even when it is called from the background login task.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                SplashScreenActivity_ .super.navigateToMainActivity();
            }

        }
        , 0);
    }

    @Override
    protected void startToNavigateUser() {
        // Re-posted to the UI thread because it is called from the background configuration task
        // and creates a Handler, which needs the UI looper.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                SplashScreenActivity_ .super.startToNavigateUser();
            }

        }
        , 0);
    }

}
