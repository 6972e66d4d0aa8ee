/*
 * Fetches the app version and client records from the REST client. On status id 1 it stores the
 * payload in CachedDataManager and returns it. Any other status, a null response or a thrown
 * exception yields null, and no cached copy is read back here.
 */
package com.beltevik.propelit.rest.consumer;

import android.provider.Settings;

import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.CachedDataManager;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.gtm.GoogleTagManagerUtil;
import com.beltevik.propelit.models.Client;
import com.beltevik.propelit.models.app_config.AppVersion;
import com.beltevik.propelit.rest.response.ObjectResponse;

public class ClientService extends BaseService {

    /**
     * The cached app version is replaced only by a status-1 response; a failed call leaves the
     * previous copy in place.
     */
    public AppVersion loadAppVersion() {
        try {
            ObjectResponse<AppVersion> appVersionObjectResponse = getRestClient().loadAppVersion();
            GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(ClientService.class + "==>loadAppVersion: " + appVersionObjectResponse.getStatus().getId());
            if (appVersionObjectResponse != null && appVersionObjectResponse.getStatus().getId() == 1) {
                CachedDataManager.saveAppVersion(appVersionObjectResponse.getData());
                return appVersionObjectResponse.getData();
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>loadAppVersion", e);
        }
        return null;
    }


    /**
     * Sends the code together with the cached screen width and height, the fixed platform string
     * ANDROID and the device's Settings.Secure.ANDROID_ID. The returned client becomes the cached
     * selected client, whose code GroupServices.loadApplicationConfiguration later reads.
     */
    public Client loadClientByCode(String code) {
        try {
            ObjectResponse<Client> clientObjectResponse = getRestClient().
                    loadClientByCode(code, CachedDataManager.getScreenEnum().getWidth(),
                            CachedDataManager.getScreenEnum().getHeight(),
                            "ANDROID",
                            Settings.Secure.getString(MyApplication.getContext().getContentResolver(),
                                    Settings.Secure.ANDROID_ID));
            GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(ClientService.class + "==>loadClientByCode: " + clientObjectResponse.getStatus().getId());
            if (clientObjectResponse != null && clientObjectResponse.getStatus().getId() == 1) {
                CachedDataManager.saveSelectedClient(clientObjectResponse.getData());
                return clientObjectResponse.getData();
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>loadClientByCode", e);
        }
        return null;
    }

}
