/*
 * Resolves the home screen action button's background and text colors. Each getter falls back to a
 * color resource when StringUtil.isNotEmpty rejects the field.
 */
package com.beltevik.propelit.models.app_config;

import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.commons.utils.StringUtil;

import java.io.Serializable;

public class HomeScreenConfigs implements Serializable {

    /**
     * No method here assigns either field, so while they are null both getters return the resource
     * colors.
     */
    private String actionBtnBGColor;
    private String actionBtnTextColor;

    public int getActionBtnBGColor() {
        return StringUtil.isNotEmpty(actionBtnBGColor) ? ResourcesUtil.getColorFromHex(actionBtnBGColor) : ResourcesUtil.loadColorByResId(R.color.action_button_background_color);
    }

    public int getActionBtnTextColor() {
        return StringUtil.isNotEmpty(actionBtnTextColor) ? ResourcesUtil.getColorFromHex(actionBtnTextColor) : ResourcesUtil.loadColorByResId(R.color.action_button_text_color);
    }
}
