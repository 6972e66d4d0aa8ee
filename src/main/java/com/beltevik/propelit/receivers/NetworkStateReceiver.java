/*
 * Reacts to connectivity changes by stopping or starting the video upload service. onReceive does
 * nothing here; the NetworkStateReceiver_ subclass sends CONNECTIVITY_CHANGE broadcasts to
 * onNetworkStateChanged. Going offline stops the service, marks the queue not busy and shows a
 * toast. Coming online starts the service only when the current connection type is enabled in the
 * data usage settings. The static VideoUploadService.isIntentServiceRunning flag decides whether a
 * start or stop is needed.
 */
package com.beltevik.propelit.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.SettingsManager;
import com.beltevik.propelit.commons.utils.CustomMessagesUtil;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.NetworkUtil;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.services.VideoUploadService;
import com.beltevik.propelit.services.VideoUploadService_;

public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /**
     * Skips the start when the flag reports the service running, so repeated online broadcasts
     * issue no extra start. Failures are logged, not thrown.
     */
    private void startResumeVideosUpload(Context context) {
        try {
            if (!VideoUploadService.isIntentServiceRunning) {
                Logger.debug("--> Service Not Running . . . . and Will Start Now");
                VideoUploadService_.intent(context).uploadServiceAction().start();
            } else
                Logger.debug("--> Service Already Running . . . .");
        } catch (Exception exception) {
            Logger.error(getClass().getName() + "=>startResumeVideoUpload", exception);
        }
    }

    /**
     * Resets the running flag itself after asking the service to stop, so a later online broadcast
     * can start it again.
     */
    private void stopVideosUpload(Context context) {
        try {
            if (VideoUploadService.isIntentServiceRunning) {
                Logger.debug("--> Service Running . . . . and Will Stop Now");
                VideoUploadService_.intent(context).stop();
                VideoUploadService.isIntentServiceRunning = false;
            } else {
                Logger.debug("--> Service Not Running . . . .");
            }
        } catch (Exception exception) {
            Logger.error(getClass().getName() + "=>startResumeVideoUpload", exception);

        }
    }

    protected void onNetworkStateChanged(Context context, Intent intent) {
        try {
            Logger.debug("NetworkStateReceiver CHANGE ! ! ! ! ! !");
            if (!NetworkUtil.isOnline(context)) {
                stopVideosUpload(context);
                // Marks the queue free while offline, since no upload can proceed.
                MyApplication.setQueueBusy(false);
                CustomMessagesUtil.showInfoMessageToast(MyApplication.getActivity(), ResourcesUtil.loadStringByResId(R.string.info_check_internet_connection_receiver_msg));
            } else {
                // The network type is read again for each comparison. On Wi-Fi with Wi-Fi uploads
                // disabled in the data usage settings, nothing starts. Connection types other than
                // Wi-Fi and mobile never start uploads.
                if ((NetworkUtil.getConnectivityStatus(context) == NetworkUtil.TYPE_WIFI && SettingsManager.loadDataUsageSettings().isWifiEnabled()) || (NetworkUtil.getConnectivityStatus(context) == NetworkUtil.TYPE_MOBILE && SettingsManager.loadDataUsageSettings().isMobileDataEnabled())) {
                    startResumeVideosUpload(context);
                }
            }
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }
}
