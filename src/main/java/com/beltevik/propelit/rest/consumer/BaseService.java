/*
 * Base for the service classes; hands out their REST client after pointing it at the configured
 * URL.
 */
package com.beltevik.propelit.rest.consumer;

import com.beltevik.propelit.commons.utils.ConfigurationsUtil;
import com.beltevik.propelit.rest.client.RestClient;

public class BaseService {

    protected RestClient restClient;

    protected RestClient getRestClient() {
        String baseUrl = ConfigurationsUtil.getRestServicesBaseUrl();
        String CurrentBaseUrl = baseUrl.contains("https://") ? baseUrl : ("https://" + baseUrl);
        restClient.setRootUrl(CurrentBaseUrl);
        return restClient;
    }

}
