/*
 * Lazily creates one ClientService instance tied to the application context and gives it its own
 * REST client.
 */
package com.beltevik.propelit.rest.consumer;

import android.content.Context;

import com.beltevik.propelit.rest.client.RestClient_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClientService_
        extends ClientService {
    private Context context_;

    private ClientService_(Context context) {
        context_ = context;
    }

    public static ClientService_ getInstance_(Context context) {
        if (instance_ == null) {
            // Replaces the view-change notifier with null while the instance is constructed and
            // initialised, and puts the previous notifier back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier) null);
            instance_ = new ClientService_(
                    context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static ClientService_ instance_;

    private void init_() {
        restClient = new RestClient_(context_);
    }

}
