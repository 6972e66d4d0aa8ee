/*
 * Connects ContainerSplashActivity to the AndroidAnnotations runtime. onCreate injects the client
 * service and queues the app-version request, then sets the splash layout. Setting the layout
 * fires the notifier, whose listener, this activity, calls init to start the navigation timer.
 * loadAppVersion is moved onto a background task and navigateToMainActivity is posted to the UI
 * thread, each calling the base implementation. IntentBuilder_ builds an intent that starts this
 * activity from a context or a fragment.
 */
package com.beltevik.propelit.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.beltevik.propelit.R;
import com.beltevik.propelit.rest.consumer.ClientService_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContainerSplashActivity_ extends ContainerSplashActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; every setContentView overload fires it, so init runs again
     * on any later setContentView call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap must surround init_ so registerOnViewChangedListener attaches to this
        // activity's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so clientService is set and the version request is
        // queued before the base activity is created.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the previous notifier is restored; it still reaches this
        // activity because setContentView notifies the field directly.
        setContentView(R.layout.activity_splash_screen);
    }

    private void init_(Bundle savedInstanceState) {
        // clientService must be assigned here, before loadVersion below makes the base method use
        // it.
        clientService = ClientService_.getInstance_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // loadVersion calls the overridden loadAppVersion, so the version request runs off the
        // main thread.
        loadVersion();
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
    protected void loadAppVersion() {
        // Zero delay: the task is handed to the background executor to run as soon as possible.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // The base method catches Exception itself; anything else thrown is passed to
                    // the default uncaught handler rather than lost in the executor.
                    ContainerSplashActivity_.super.loadAppVersion();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void navigateToMainActivity() {
        // The base navigation starts an activity and finishes this one, so it is posted to the UI
        // thread with zero delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContainerSplashActivity_.super.navigateToMainActivity();
            }

        }
        , 0L);
    }

    public static ContainerSplashActivity_ .IntentBuilder_ intent(Context context) {
        return new ContainerSplashActivity_ .IntentBuilder_(context);
    }

    public static ContainerSplashActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ContainerSplashActivity_ .IntentBuilder_(fragment);
    }

    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Called each time the content view changes; init posts a new navigation timer on every
        // call.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ContainerSplashActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ContainerSplashActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context, and the fragment is kept so
            // startForResult can deliver results to it.
            super(fragment.getActivity(), ContainerSplashActivity_ .class);
            fragmentSupport_ = fragment;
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
