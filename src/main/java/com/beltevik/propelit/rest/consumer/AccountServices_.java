/*
 * Lazily builds one AccountServices instance bound to the application context and wires its group
 * service, video data manager and its own REST client.
 */
package com.beltevik.propelit.rest.consumer;

import android.content.Context;

import com.beltevik.propelit.commons.data.VideoDataManager_;
import com.beltevik.propelit.rest.client.RestClient_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountServices_
        extends AccountServices {
    private Context context_;

    private AccountServices_(Context context) {
        context_ = context;
    }

    public static AccountServices_ getInstance_(Context context) {
        if (instance_ == null) {
            // Puts a null view-change notifier in place while the instance is built, then restores
            // whatever notifier was there before.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier) null);
            instance_ = new AccountServices_(
                    context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static AccountServices_ instance_;

    private void init_() {
        groupServices = GroupServices_.getInstance_(context_);
        videoDataManager = VideoDataManager_.getInstance_(context_);
        // Collaborators come from their own getInstance_, so this instance shares the
        // GroupServices_ singleton.
        restClient = new RestClient_(context_);
    }

}
