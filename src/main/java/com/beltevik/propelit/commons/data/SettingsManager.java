/*
 * Stores two user settings in their own preferences file: a video-cache flag and data-usage
 * settings kept as Gson JSON. Reads fall back to boolean resource defaults when nothing is stored,
 * and failures are logged rather than thrown.
 */
package com.beltevik.propelit.commons.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.commons.utils.SharedPreferenceUtils;
import com.beltevik.propelit.commons.utils.StringUtil;
import com.beltevik.propelit.models.DataUsageSettings;

public class SettingsManager {
    private static final String USER_SETTINGS_PREF_FILE = "userSettingsFile";
    /**
     * Opened at class load, so the application context must be available before first use.
     */
    private final static SharedPreferences userSettings = MyApplication.getContext().getSharedPreferences(USER_SETTINGS_PREF_FILE, Context.MODE_PRIVATE);

    private static final String VIDEO_CACHE = "videoCache";
    private static final String DATA_USAGE_SETTINGS_KEY = "data-usage-settings";

    public static boolean isVideosCacheEnabled() {
        try {
            // With no stored value the resource default is returned; false comes back only if
            // reading throws.
            return SharedPreferenceUtils.findBoolByKey(userSettings, VIDEO_CACHE, ResourcesUtil.loadBooleanByResId(R.bool.video_cahcing_defalut_value));
        } catch (Exception e) {
            Logger.error(e);
        }
        return false;
    }

    public static DataUsageSettings loadDataUsageSettings() {
        DataUsageSettings dataUsageSettings = new DataUsageSettings();
        try {
            String data = SharedPreferenceUtils.findByKey(userSettings, DATA_USAGE_SETTINGS_KEY);
            // The Wi-Fi and mobile-data resource defaults apply only when nothing was saved and
            // are not written back; if parsing throws, the instance created above is returned with
            // its own field defaults.
            if (StringUtil.isNotEmpty(data)) {
                dataUsageSettings = new Gson().fromJson(data, DataUsageSettings.class);
            } else {
                dataUsageSettings.setWifiEnabled(ResourcesUtil.loadBooleanByResId(R.bool.auto_video_upload_wifi_defalut_value));

                dataUsageSettings.setMobileDataEnabled(ResourcesUtil.loadBooleanByResId(R.bool.auto_video_upload_mobile_data_defalut_value));
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return dataUsageSettings;
    }

    public static void saveDataUsageSettings(DataUsageSettings dataUsageSettings) {
        // Null is ignored, so the stored settings cannot be cleared through this method.
        if (dataUsageSettings != null) {
            try {
                Gson gson = new Gson();
                SharedPreferenceUtils.save(userSettings, DATA_USAGE_SETTINGS_KEY, gson.toJson(dataUsageSettings));
            } catch (Exception e) {
                Logger.error(e);
            }
        }

    }

    public static void setVideosCacheEnabled(boolean cacheEnabled) {
        try {
            SharedPreferenceUtils.saveBoolean(userSettings, VIDEO_CACHE, cacheEnabled);
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
