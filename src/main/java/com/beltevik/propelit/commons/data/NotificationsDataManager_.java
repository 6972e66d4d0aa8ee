/*
 * Built only through getInstance_, which returns a new instance on each call; construction and
 * rebind both run initPreferences, re-pointing the shared static preferences file to the current
 * client and account.
 */
package com.beltevik.propelit.commons.data;

import android.content.Context;

public final class NotificationsDataManager_
        extends NotificationsDataManager {

    private Context context;

    private NotificationsDataManager_(Context context) {
        this.context = context;
        init_();
    }

    public static NotificationsDataManager_ getInstance_(Context context) {
        return new NotificationsDataManager_(context);
    }

    private void init_() {
        initPreferences();
    }

    public void rebind(Context context) {
        this.context = context;
        init_();
    }

}
