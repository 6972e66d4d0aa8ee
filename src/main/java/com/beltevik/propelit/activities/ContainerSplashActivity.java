/*
 * Records the device's screen size class from its display density, then waits a fixed delay and
 * opens one of two screens: the splash screen if a client is already cached, or client selection
 * if not. The subclass supplies clientService, calls loadVersion during creation and calls init
 * once the layout is set. It also runs loadAppVersion on a background task and posts
 * navigateToMainActivity to the UI thread. Each step catches its own exceptions and logs them
 * instead of rethrowing.
 */
package com.beltevik.propelit.activities;

import android.app.Activity;
import android.os.Handler;

import com.beltevik.propelit.activities.clients.ClientSelectionActivity_;
import com.beltevik.propelit.commons.data.CachedDataManager;
import com.beltevik.propelit.commons.enums.ScreenSizeEnum;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.rest.consumer.ClientService;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public class ContainerSplashActivity extends Activity {

    protected ClientService clientService;
    /**
     * Delay in milliseconds before navigateToMainActivity runs; 2000 gives two seconds of splash.
     */
    public static final int SPLASH_TIME_OUT = 2000;

    protected void init() {
        try {
            // The screen size class is saved before the timer is posted, so it is already cached
            // when navigation happens.
            CachedDataManager.saveScreenEnum(ScreenSizeEnum.getEnumFromDpi(getResources().getDisplayMetrics().densityDpi));
            // A Handler built with no Looper binds to the current thread's looper; init is reached
            // from setContentView in onCreate, so the Runnable runs on the main thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // This method will be executed once the timer is over
                    // Start your app main activity
                    navigateToMainActivity();
                }
            }, SPLASH_TIME_OUT);
        } catch (Exception e) {
           Logger.error(getClass().getName()+"=>initView",e);
        }
    }

    protected void loadAppVersion() {
        try {
            clientService.loadAppVersion();
        } catch (Exception e) {
            Logger.error(getClass().getName()+"=>loadAppVersion",e);
        }
    }

    protected void loadVersion() {
        loadAppVersion();
    }

    protected void navigateToMainActivity() {
        try {
            ActivityIntentBuilder<?> intentBuilder = null;
            // A cached client goes straight to the splash screen; with none, the user is sent to
            // pick a client first.
            if (CachedDataManager.getSelectedClient() != null) {
                intentBuilder = SplashScreenActivity_.intent(this);
            } else {
                intentBuilder = ClientSelectionActivity_.intent(this);
            }
            intentBuilder.start();
            // Finishing this activity removes it from the back stack, so going back from the next
            // screen does not return here.
            finish();
        } catch (Exception e) {
            Logger.error(getClass().getName()+"=>navigateToMainActivity",e);
        }
    }

}
