/*
 * Subclass that sends only CONNECTIVITY_CHANGE broadcasts to onNetworkStateChanged, after running
 * the empty base onReceive.
 */
package com.beltevik.propelit.receivers;

import android.content.Context;
import android.content.Intent;

public final class NetworkStateReceiver_
    extends NetworkStateReceiver
{

    public static final String ACTIONS_ON_NETWORK_STATE_CHANGED = "android.net.conn.CONNECTIVITY_CHANGE";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        init_(context);
        super.onReceive(context, intent);
        // Other actions are ignored, and comparing from the constant keeps a null action from
        // throwing.
        if (ACTIONS_ON_NETWORK_STATE_CHANGED.equals(intent.getAction())) {
            onNetworkStateChanged(context, intent);
        }
    }

    private void init_(Context context) {
    }

}
