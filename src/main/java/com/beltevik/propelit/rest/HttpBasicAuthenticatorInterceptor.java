/*
 * Intercepts every outgoing REST request. When the device is online, it adds the api key, user
 * key, device description, group and client headers and passes the request on. When offline, it
 * does not call the server and returns an empty local response with status NO_CONTENT, raw status
 * 0, and null body, headers and status text. Offline POST requests also show a no-connection toast
 * on the current activity's UI thread.
 */
package com.beltevik.propelit.rest;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.HomeTabsActivity;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.CachedDataManager;
import com.beltevik.propelit.commons.utils.ConfigurationsUtil;
import com.beltevik.propelit.commons.utils.CustomMessagesUtil;
import com.beltevik.propelit.commons.utils.DeviceUtils;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.NetworkUtil;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.commons.utils.StringUtil;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

import java.io.IOException;
import java.io.InputStream;

public class HttpBasicAuthenticatorInterceptor implements ClientHttpRequestInterceptor {
    /**
     * Toasts must be shown on the UI thread, so the message is posted through the current
     * activity. Any failure, such as a missing current activity, is only logged.
     */
    private void showNoConnectionMessage() {
        try {
            MyApplication.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // HomeTabsActivity gets the toast anchored to its tab layout id; every other
                    // activity gets the plain toast.
                    if (MyApplication.getActivity() instanceof HomeTabsActivity) {
                        CustomMessagesUtil.showInfoMessageToast(MyApplication.getActivity(), ResourcesUtil.loadStringByResId(R.string.info_check_internet_connection_receiver_msg), R.id.baseTabActivityLayoutABTA);
                    } else {
                        CustomMessagesUtil.showInfoMessageToast(MyApplication.getActivity(), ResourcesUtil.loadStringByResId(R.string.info_check_internet_connection_receiver_msg));
                    }
                }
            });
        } catch (Exception exception) {
            Logger.error(HttpBasicAuthenticatorInterceptor.class.getName() + "=>showNoConnectionMessage", exception);
        }
    }

    @Override
    public ClientHttpResponse intercept(org.springframework.http.HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        if (NetworkUtil.isOnline(MyApplication.getContext())) {
            Logger.debug("Internet Connection is Online");
            HttpHeaders headers = request.getHeaders();
            // Asks the server to close the connection after each response instead of keeping it
            // alive.
            headers.set("Connection", "Close");
            headers.set("apiKey", ConfigurationsUtil.getRestApiKey());
            // Without a signed-in account, the user key is sent as an empty string.
            headers.set("userKey", (MyApplication.getAccount() != null) ? MyApplication.getAccount().getUserKey() : "");
            headers.set("deviceInfo", DeviceUtils.getDeviceType() + ", " + DeviceUtils.getDeviceModel() + ", " + DeviceUtils.getOperatingSystemType() + ", " + DeviceUtils.getOperatingSystemVersion() + ", 1.4.6");
            // A group id from a deep link wins over the account's group id. After a RequestLink
            // for group 5, groupId is 5 even if the account's group is 3; with neither, the header
            // is empty.
            headers.set("groupId", StringUtil.isNotEmpty(MyApplication.getDeepLinkGroupId())?MyApplication.getDeepLinkGroupId():(MyApplication.getAccount() != null) ? String.valueOf(MyApplication.getAccount().getGroupId()) : "");
            // The client header comes from the cached selected client and is empty when none is
            // selected.
            headers.set("clientId", (CachedDataManager.getSelectedClient() != null) ? String.valueOf(CachedDataManager.getSelectedClient().getId()) : "");
            // Only header names are logged, the values carry the api and user keys
            Logger.debug("The Headers Are : " + headers.keySet());
            Logger.debug("--> Server BaseURL = = " + request.getURI().getHost() + "  -  For this Method = = " + request.getURI().getPath());
            return execution.execute(request, body);
        }
        else {
            // Only POST shows the message, so an offline GET gets the empty response silently.
            if(request.getMethod().equals(HttpMethod.POST)){
                showNoConnectionMessage();
            }
            Logger.debug("No Internet Connection");
            // Callers get this object in place of a server reply, so they must cope with its null
            // body and headers and its raw status of 0.
            return new ClientHttpResponse() {
                @Override
                public HttpStatus getStatusCode() {
                    return HttpStatus.NO_CONTENT;
                }

                @Override
                public int getRawStatusCode() {
                    return 0;
                }

                @Override
                public String getStatusText() {
                    return null;
                }

                @Override
                public void close() {

                }

                @Override
                public InputStream getBody() {
                    return null;
                }

                @Override
                public HttpHeaders getHeaders() {
                    return null;
                }
            };
        }
    }


}
