/*
 * Builds server addresses and the video storage path from string resources and the currently
 * selected client, whose subdomain becomes the server base URL when present, with a fixed default
 * URL otherwise. REST and static-page URLs are the base plus a resource suffix.
 */
package com.beltevik.propelit.commons.utils;

import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.CachedDataManager;

public class ConfigurationsUtil {

    public static String getClientVideoDirectory()
    {
        // With a selected client the path is app_name/client id plus the not-uploaded suffix,
        // otherwise the video directory resource plus that suffix; no separator is added before
        // the suffix.
        return ((CachedDataManager.getSelectedClient() != null) ? ResourcesUtil.loadStringByResId(R.string.app_name) + "/" + CachedDataManager.getSelectedClient().getId() : ResourcesUtil.loadStringByResId(R.string.video_recording_directory_name)) + ResourcesUtil.loadStringByResId(R.string.not_uploaded_video_recording_directory_name);
    }

    public static String getLegalUrl()
    {
        return getStaticPagesBaseUrl() + ResourcesUtil.loadStringByResId(R.string.WEB_PAGE_LEGAL_URL) + ((MyApplication.getAccount() != null) ? MyApplication.getAccount().getGroupId()+"" : "");
    }

    public static String getPlatformShareUrl()
    {
        // Unlike getServerBaseUrl, a selected client with a null subdomain yields null here.
        return CachedDataManager.getSelectedClient() != null ? CachedDataManager.getSelectedClient().getSubDomain() : "https://platform.example";
    }

    public static String getRestApiKey()
    {
        return ResourcesUtil.loadStringByResId(R.string.rest_api_key);
    }

    public static String getRestServicesBaseUrl()
    {
        return getServerBaseUrl()+ResourcesUtil.loadStringByResId(R.string.rest_services_base_url);
    }

    public static String getServerBaseUrl()
    {
        return (CachedDataManager.getSelectedClient() != null && CachedDataManager.getSelectedClient().getSubDomain() != null) ?  CachedDataManager.getSelectedClient().getSubDomain() : "https://platform.example";
    }

    private static String getStaticPagesBaseUrl()
    {
        return getServerBaseUrl()+ResourcesUtil.loadStringByResId(R.string.STATIC_PAGE_BASE_URL);
    }
}
