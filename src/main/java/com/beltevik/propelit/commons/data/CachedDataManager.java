/*
 * Reads fall back in different ways when nothing is cached or parsing fails: the app version,
 * selected client, campaigns, groups and requests come back as null, the configuration as a new
 * AppConfiguration, and the screen size as a value derived from the display density. Every save
 * skips null input, and the list saves also skip empty lists, so an empty server answer leaves the
 * previous cache in place. List entries are stored as the whole ListResponse wrapper and unwrapped
 * with getData on load. Saving the app configuration also overwrites the selected client entry.
 */
package com.beltevik.propelit.commons.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.enums.ScreenSizeEnum;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.SharedPreferenceUtils;
import com.beltevik.propelit.commons.utils.StringUtil;
import com.beltevik.propelit.models.Campaign;
import com.beltevik.propelit.models.Client;
import com.beltevik.propelit.models.Group;
import com.beltevik.propelit.models.Request;
import com.beltevik.propelit.models.app_config.AppConfiguration;
import com.beltevik.propelit.models.app_config.AppVersion;
import com.beltevik.propelit.rest.response.ListResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Static cache of server data in one private preferences file. Values are stored as strings made
 * by Gson and read back through it. Every method logs failures and swallows them.
 */
public class CachedDataManager {
    private static final String CACHED_DATA_PREF_FILE = "CachedDataPref";
    /**
     * The file is opened once, when the class is first loaded, so MyApplication.getContext() must
     * already return a context by then.
     */
    private final static SharedPreferences cachedDataPref = MyApplication.getContext().getSharedPreferences(CACHED_DATA_PREF_FILE, Context.MODE_PRIVATE);

    /**
     * Used as a prefix, so deleteAllCachedData also removes any other key that happens to begin
     * with "issues".
     */
    private static final String REQUESTS_KEY = "issues";
    /**
     * Holds the raw id string, written without Gson, unlike the other entries here.
     */
    private static final String GROUP_REDIRECTION_TO_BE_SELECTED = "groupId";
    /**
     * Written both by saveSelectedClient and by saveAppConfiguration, which stores the
     * configuration's client configs here, so whichever ran last decides what getSelectedClient
     * parses.
     */
    private static final String SELECTED_CLIENT_KEY = "selectedClient";
    private static final String CAMPAIGNS_KEY = "campaigns";
    /**
     * Several key strings differ from their constant names; changing a string leaves data saved
     * under the old key unread.
     */
    private static final String GROUPS_KEY = "organizations";
    private static final String VIDEOGRAPHER_GROUPS_KEY = "videographerGroups";
    private static final String MOBILE_CONFIGURATION_CONTENT_KEY = "appConfiguration";
    private static final String APP_VERSION_KEY = "appVersion";
    private static final String SCREEN_SIZE_KEY = "screen";


    /**
     * Only these six kinds of entry are removed (the requests of every group). The app version,
     * screen size and group-to-select entries are kept.
     */
    public static void deleteAllCachedData() {
        try {
            List<String> keys = new ArrayList<>();
            // Requests are saved per group, under REQUESTS_KEY followed by the group id.
            for (String key : cachedDataPref.getAll().keySet())
                if (key.startsWith(REQUESTS_KEY)) keys.add(key);
            keys.add(GROUPS_KEY);
            keys.add(VIDEOGRAPHER_GROUPS_KEY);
            keys.add(MOBILE_CONFIGURATION_CONTENT_KEY);
            keys.add(CAMPAIGNS_KEY);
            keys.add(SELECTED_CLIENT_KEY);

            SharedPreferenceUtils.deleteBatch(cachedDataPref, keys);

        } catch (Exception e) {
            Logger.error(CachedDataManager.class.getName() + "=>deleteAllCachedData", e);
        }
    }

    public static AppVersion getAppVersion() {
        try {
            String data = SharedPreferenceUtils.findByKey(cachedDataPref, APP_VERSION_KEY);
            // Missing or empty data returns null rather than a default AppVersion, and a parse
            // error is logged and also yields null.
            if (StringUtil.isNotEmpty(data))
                return new Gson().fromJson(data, AppVersion.class);
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    public static String getGroupToBeSelected() {
        try {
            // Returned as stored, with no Gson step, matching how saveGroupToBeSelected writes it.
            return SharedPreferenceUtils.findByKey(cachedDataPref, GROUP_REDIRECTION_TO_BE_SELECTED);
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    public static ScreenSizeEnum getScreenEnum() {

        try {
            String data = SharedPreferenceUtils.findByKey(cachedDataPref, SCREEN_SIZE_KEY);
            // Gson writes an enum as its quoted constant name by default, so this reads back what
            // saveScreenEnum stored.
            if (StringUtil.isNotEmpty(data))
                return new Gson().fromJson(data, ScreenSizeEnum.class);
        } catch (Exception e) {
            Logger.error(e);
        }
        // With no stored value or on a parse error, the size is derived from the current density;
        // this result is not written back, so every such call recomputes it.
        return ScreenSizeEnum.getEnumFromDpi(
                MyApplication.getContext().getResources().getDisplayMetrics().densityDpi
        );
    }


    public static Client getSelectedClient() {
        try {
            String data = SharedPreferenceUtils.findByKey(cachedDataPref, SELECTED_CLIENT_KEY);
            if (StringUtil.isNotEmpty(data))
                return new Gson().fromJson(data, Client.class);
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    public static AppConfiguration loadAppConfiguration() {
        try {
            String data = SharedPreferenceUtils.findByKey(cachedDataPref, MOBILE_CONFIGURATION_CONTENT_KEY);
            if (StringUtil.isNotEmpty(data))
                return new Gson().fromJson(data, AppConfiguration.class);
        } catch (Exception e) {
            Logger.error(e);
        }
        // Never null: a missing entry or parse failure yields a new AppConfiguration with its
        // default field values.
        return new AppConfiguration();
    }

    public static List<Campaign> loadCampaigns() {
        try {
            String data = SharedPreferenceUtils.findByKey(cachedDataPref, CAMPAIGNS_KEY);
            if (StringUtil.isNotEmpty(data)) {
                // The anonymous subclass captures the full generic type, so Gson builds each
                // element as a Campaign rather than a generic map.
                Type type = new org.springframework.core.ParameterizedTypeReference<ListResponse<Campaign>>() {
                }.getType();
                ListResponse<Campaign> campaignListResponse = new Gson().fromJson(data, type);
                // Returns the inner list; a missing cache entry gives null, not an empty list.
                return campaignListResponse.getData();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    public static List<Group> loadGroups() {
        return loadGroups(GROUPS_KEY);
    }

    /**
     * The videographer groups, cached apart from the groups loadGroups returns.
     */
    public static List<Group> loadVideographerGroups() {
        return loadGroups(VIDEOGRAPHER_GROUPS_KEY);
    }

    /**
     * Shared by loadGroups and loadVideographerGroups; only the key decides which of the two
     * cached lists is read.
     */
    private static List<Group> loadGroups(String key) {
        try {
            String data = SharedPreferenceUtils.findByKey(cachedDataPref, key);
            if (StringUtil.isNotEmpty(data)) {
                Type type = new org.springframework.core.ParameterizedTypeReference<ListResponse<Group>>() {
                }.getType();
                ListResponse<Group> groupListResponse = new Gson().fromJson(data, type);
                return groupListResponse.getData();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    public static List<Request> loadIssues() {
        try {

            // Requests are cached per group under REQUESTS_KEY followed by the account's group id,
            // or the deep-link group id when there is no account (the key saveIssues writes).
            String data = SharedPreferenceUtils.findByKey(cachedDataPref, REQUESTS_KEY + (MyApplication.getAccount() != null ?
                    MyApplication.getAccount().getGroupId() : MyApplication.getDeepLinkGroupId()));
            if (StringUtil.isNotEmpty(data)) {
                Type type = new org.springframework.core.ParameterizedTypeReference<ListResponse<Request>>() {
                }.getType();
                ListResponse<Request> requestsListResponse = new Gson().fromJson(data, type);
                return requestsListResponse.getData();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    public static void saveAppConfiguration(AppConfiguration appConfiguration) {
        if (appConfiguration != null)
            try {
                Gson gson = new Gson();
                String jsonForSave = gson.toJson(appConfiguration);
                Logger.debug("Returned App Configuration " + jsonForSave);
                SharedPreferenceUtils.save(cachedDataPref, MOBILE_CONFIGURATION_CONTENT_KEY, jsonForSave);
                // Client configs are copied to the selected client only when present; a
                // configuration without them leaves the earlier selected client in place.
                if (appConfiguration.getClientConfigs() != null) {
                    SharedPreferenceUtils.save(cachedDataPref, SELECTED_CLIENT_KEY, gson.toJson(appConfiguration.getClientConfigs()));
                }

            } catch (Exception e) {
                Logger.error(e);
            }
    }

    public static void saveAppVersion(AppVersion appVersion) {
        if (appVersion != null)
            try {
                Gson gson = new Gson();
                SharedPreferenceUtils.save(cachedDataPref, APP_VERSION_KEY, gson.toJson(appVersion));
            } catch (Exception e) {
                Logger.error(e);
            }
    }

    public static void saveCampaigns(ListResponse<Campaign> campaignsListResponse) {
        try {
            // An empty or missing list is not saved, so the previously cached campaigns remain and
            // loadCampaigns keeps returning them.
            if (campaignsListResponse != null && campaignsListResponse.getData() != null && !campaignsListResponse.getData().isEmpty()) {
                Gson gson = new Gson();
                SharedPreferenceUtils.save(cachedDataPref, CAMPAIGNS_KEY, gson.toJson(campaignsListResponse));
            }

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static void saveGroupToBeSelected(String groupToBeSelected) {
        try {
            // Null or empty ids are ignored, so this method cannot clear the entry.
            if (StringUtil.isNotEmpty(groupToBeSelected))
                SharedPreferenceUtils.save(cachedDataPref, GROUP_REDIRECTION_TO_BE_SELECTED, groupToBeSelected);

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static void saveGroups(ListResponse<Group> groupsListResponse) {
        saveGroups(groupsListResponse, GROUPS_KEY);
    }

    public static void saveVideographerGroups(ListResponse<Group> groupsListResponse) {
        saveGroups(groupsListResponse, VIDEOGRAPHER_GROUPS_KEY);
    }

    private static void saveGroups(ListResponse<Group> groupsListResponse, String key) {
        try {
            // Same rule as saveCampaigns: an empty list keeps the earlier cache under this key.
            if (groupsListResponse != null && groupsListResponse.getData() != null && !groupsListResponse.getData().isEmpty()) {
                Gson gson = new Gson();
                SharedPreferenceUtils.save(cachedDataPref, key, gson.toJson(groupsListResponse));
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static void saveIssues(ListResponse<Request> requestsListResponse) {
        try {
            if (requestsListResponse != null && !requestsListResponse.getData().isEmpty()) {
                Gson gson = new Gson();
                // Builds the key exactly as loadIssues does, so a save and a later load under the
                // same account or deep-link group meet at one entry.
                SharedPreferenceUtils.save(cachedDataPref, REQUESTS_KEY + (MyApplication.getAccount() != null ?
                        MyApplication.getAccount().getGroupId() : MyApplication.getDeepLinkGroupId()), gson.toJson(requestsListResponse));
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static void saveScreenEnum(ScreenSizeEnum screen) {

        if (screen != null)
            try {
                Gson gson = new Gson();
                SharedPreferenceUtils.save(cachedDataPref, SCREEN_SIZE_KEY, gson.toJson(screen));
            } catch (Exception e) {
                Logger.error(e);
            }

    }

    public static void saveSelectedClient(Client client) {
        if (client != null)
            try {
                Gson gson = new Gson();
                // Replaces whatever saveAppConfiguration last stored under this key.
                SharedPreferenceUtils.save(cachedDataPref, SELECTED_CLIENT_KEY, gson.toJson(client));

            } catch (Exception e) {
                Logger.error(e);
            }

    }
}
