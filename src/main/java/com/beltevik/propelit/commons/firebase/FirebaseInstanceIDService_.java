/*
 * Subclass that supplies the token service's dependency and moves the token registration off the
 * calling thread. onCreate fills accountServices before the parent's setup runs, and
 * registerDeviceTokenRequest hands the parent's server call to a background task, so
 * onTokenRefresh returns without waiting for the request to finish.
 */
package com.beltevik.propelit.commons.firebase;

import android.content.Context;

import com.beltevik.propelit.rest.consumer.AccountServices_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class FirebaseInstanceIDService_
    extends FirebaseInstanceIDService
{


    @Override
    public void onCreate() {
        // init_ runs before super.onCreate, so accountServices is already set when a token refresh
        // reaches registerDeviceTokenRequest.
        init_();
        super.onCreate();
    }

    public static FirebaseInstanceIDService_.IntentBuilder_ intent(Context context) {
        return new FirebaseInstanceIDService_.IntentBuilder_(context);
    }

    private void init_() {
        accountServices = AccountServices_.getInstance_(this);
    }

    @Override
    protected void registerDeviceTokenRequest(final String token) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FirebaseInstanceIDService_.super.registerDeviceTokenRequest(token);
                } catch (Throwable e) {
                    // Any throwable from the parent call is passed, with the background thread, to
                    // the process's default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<FirebaseInstanceIDService_.IntentBuilder_>
    {


        public IntentBuilder_(Context context) {
            super(context, FirebaseInstanceIDService_.class);
        }

    }

}
