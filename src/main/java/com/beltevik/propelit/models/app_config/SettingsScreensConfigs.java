/*
 * Holds the settings screen's header and sub-header text colors and a group email. The color
 * getters fall back to color resources when StringUtil.isNotEmpty rejects the stored string. The
 * email has no fallback.
 */
package com.beltevik.propelit.models.app_config;

import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.commons.utils.StringUtil;

import java.io.Serializable;

public class SettingsScreensConfigs implements Serializable {

    /**
     * Returned exactly as stored, so callers may get null or an empty string.
     */
    private String groupEmail;
    private String settingsHeaderTextColor;
    private String settingsSubHeaderTextColor;

    public String getGroupEmail() {
        return groupEmail;
    }

    public int getSettingsHeaderTextColor() {
        // Uses getColorFromHex for a non-empty value and the header text color resource otherwise.
        return StringUtil.isNotEmpty(settingsHeaderTextColor) ? ResourcesUtil.getColorFromHex(settingsHeaderTextColor) : ResourcesUtil.loadColorByResId(R.color.header_text_color);
    }

    public int getSettingsSubHeaderTextColor() {
        // Falls back to the sub-header text color resource; it does not reuse the header color.
        return StringUtil.isNotEmpty(settingsSubHeaderTextColor) ? ResourcesUtil.getColorFromHex(settingsSubHeaderTextColor) : ResourcesUtil.loadColorByResId(R.color.sub_header_text_color);
    }

    public void setGroupEmail(String groupEmail) {
        this.groupEmail = groupEmail;
    }

    public void setSettingsHeaderTextColor(String settingsHeaderTextColor) {
        this.settingsHeaderTextColor = settingsHeaderTextColor;
    }

    public void setSettingsSubHeaderTextColor(String settingsSubHeaderTextColor) {
        this.settingsSubHeaderTextColor = settingsSubHeaderTextColor;
    }
}
