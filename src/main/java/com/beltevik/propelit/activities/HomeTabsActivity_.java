/*
 * Connects HomeTabsActivity to the AndroidAnnotations runtime. It injects the account service, and
 * copies intent extras into the inherited fields both at creation and whenever setIntent is
 * called. Once the layout is set it finds the two tab views and calls init. updateAccount runs on
 * a background task and reloadAfterUpdateGroup is posted to the UI thread, so the server call
 * stays off the main thread while the screen changes happen on it. The class also builds the
 * options menu, and IntentBuilder_ writes the same extra keys that injectExtras_ reads.
 */
package com.beltevik.propelit.activities;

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
import com.beltevik.propelit.models.Request;
import com.beltevik.propelit.models.dynamic_links.SuperRequestsLinkStep;
import com.beltevik.propelit.rest.consumer.AccountServices_;
import com.beltevik.propelit.rest.response.ResponseStatus;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeTabsActivity_ extends HomeTabsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The extra keys are shared by the IntentBuilder_ setters and injectExtras_; renaming a key on
     * one side only stops that value from arriving.
     */
    public final static String SUPER_REQUESTS_LINK_STEP_EXTRA = "superRequestsLinkStep";
    public final static String REQUEST_EXTRA = "request";
    public final static String FROM_CAMERA_EXTRA = "fromCamera";
    public final static String FROM_NOTIFICATION_EXTRA = "fromNotification";
    public final static String CURRENT_TAB_INDEX_EXTRA = "currentTabIndex";
    /**
     * Notifier owned by this activity; each setContentView overload fires it, which rebinds the
     * views and calls init again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap must surround init_ so registerOnViewChangedListener attaches to this
        // activity's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the service and the extra-based fields are already
        // set when the base activity is created.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the tab views and then calls init.
        setContentView(R.layout.activity_base_tab_activity);
    }

    private void init_(Bundle savedInstanceState) {
        accountServices = AccountServices_.getInstance_(this);
        injectExtras_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Extras are read again after a new intent; keys missing from it leave the fields with
        // their earlier values.
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each key is read only if present, so an absent extra keeps the field's current value
            // rather than resetting it.
            if (extras_.containsKey(CURRENT_TAB_INDEX_EXTRA)) {
                currentTabIndex = extras_.getInt(CURRENT_TAB_INDEX_EXTRA);
            }
            if (extras_.containsKey(FROM_NOTIFICATION_EXTRA)) {
                fromNotification = extras_.getBoolean(FROM_NOTIFICATION_EXTRA);
            }
            if (extras_.containsKey(REQUEST_EXTRA)) {
                // The serializable value is cast; a value of another type stored under this key
                // throws ClassCastException.
                request = ((Request) extras_.getSerializable(REQUEST_EXTRA));
            }
            if (extras_.containsKey(SUPER_REQUESTS_LINK_STEP_EXTRA)) {
                superRequestsLinkStep = ((SuperRequestsLinkStep) extras_.getSerializable(SUPER_REQUESTS_LINK_STEP_EXTRA));
            }
            if (extras_.containsKey(FROM_CAMERA_EXTRA)) {
                fromCamera = extras_.getBoolean(FROM_CAMERA_EXTRA);
            }
        }
    }

    @Override
    protected void updateAccount(final String groupId, final String requestId, final Request request) {
        // Zero delay: the account update is handed to the background executor instead of blocking
        // the caller's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    HomeTabsActivity_.super.updateAccount(groupId, requestId, request);
                } catch (Throwable e) {
                    // The base method does not catch here, so a failed network call reaches the
                    // default uncaught handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void reloadAfterUpdateGroup(final ResponseStatus responseStatus, final String requestId, final Request request) {
        // The base reload starts activities and shows toasts, so it is posted to the UI thread
        // with zero delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeTabsActivity_.super.reloadAfterUpdateGroup(responseStatus, requestId, request);
            }

        }
        , 0L);
    }

    public static HomeTabsActivity_ .IntentBuilder_ intent(Context context) {
        return new HomeTabsActivity_ .IntentBuilder_(context);
    }

    public static HomeTabsActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new HomeTabsActivity_ .IntentBuilder_(fragment);
    }

    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The views are bound before init, so code run from init can use baseTabView and
        // baseViewPagerTab.
        baseTabView = hasViews.internalFindViewById(R.id.baseTabViewABTA);
        baseViewPagerTab = hasViews.internalFindViewById(R.id.baseViewPagerTabABTA);
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated before the base call, so the base class sees the added items.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.settingItemM:
                navigateToSettingsActivity();
                return true;
            case R.id.notificationItemM:
                notificationItemClicked();
                return true;
            case android.R.id.home:
                // The home button's result comes from onHomePressed rather than being consumed
                // here.
                return onHomePressed(item);
            default:
                break;
        }
        // Ids not matched above fall through to the base handling.
        return super.onOptionsItemSelected(item);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<HomeTabsActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HomeTabsActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), HomeTabsActivity_ .class);
            fragmentSupport_ = fragment;
        }

        public HomeTabsActivity_ .IntentBuilder_ superRequestsLinkStep(SuperRequestsLinkStep superRequestsLinkStep) {
            // Stored as a serializable extra, read back by injectExtras_ under the same key.
            return super.extra(SUPER_REQUESTS_LINK_STEP_EXTRA, superRequestsLinkStep);
        }

        public HomeTabsActivity_ .IntentBuilder_ request(Request request) {
            return super.extra(REQUEST_EXTRA, request);
        }

        public HomeTabsActivity_ .IntentBuilder_ fromCamera(boolean fromCamera) {
            return super.extra(FROM_CAMERA_EXTRA, fromCamera);
        }

        public HomeTabsActivity_ .IntentBuilder_ fromNotification(boolean fromNotification) {
            return super.extra(FROM_NOTIFICATION_EXTRA, fromNotification);
        }

        public HomeTabsActivity_ .IntentBuilder_ currentTabIndex(int currentTabIndex) {
            // Read back with getInt into currentTabIndex.
            return super.extra(CURRENT_TAB_INDEX_EXTRA, currentTabIndex);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Built from a fragment, the result goes to the fragment; from an activity context, to
            // that activity with the last options; from any other context, the activity is started
            // with no result.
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
