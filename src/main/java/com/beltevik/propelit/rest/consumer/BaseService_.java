/*
 * Lazily creates one BaseService instance tied to the application context and gives it its own
 * REST client.
 */
package com.beltevik.propelit.rest.consumer;

import android.content.Context;

import com.beltevik.propelit.rest.client.RestClient_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BaseService_
        extends BaseService {
    private Context context_;

    private BaseService_(Context context) {
        context_ = context;
    }

    public static BaseService_ getInstance_(Context context) {
        if (instance_ == null) {
            // Swaps in a null view-change notifier for the duration of construction, then restores
            // the previous one so that library state is left as it was found.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier) null);
            // Holds the application context rather than the caller's context, so the cached
            // instance keeps no reference to an activity.
            instance_ = new BaseService_(
                    context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static BaseService_ instance_;

    private void init_() {
        restClient = new RestClient_(context_);
    }

}
