/*
 * Resolves form label and button colors from optional configured strings. Each getter uses
 * ResourcesUtil.getColorFromHex when StringUtil.isNotEmpty accepts the stored value; otherwise it
 * loads the matching color resource. A null or empty value therefore yields the default, not an
 * error from parsing.
 */
package com.beltevik.propelit.models.app_config;

import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.commons.utils.StringUtil;

import java.io.Serializable;

public class FormsScreensConfigs implements Serializable {

    /**
     * All five fields stay null until set, so a new instance returns only resource colors.
     */
    private String labelsTextColor;
    private String primaryBtnBGColor;
    private String primaryBtnTextColor;
    private String secondaryBtnBGColor;
    private String secondaryBtnTextColor;

    public int getLabelsTextColor() {
        return StringUtil.isNotEmpty(labelsTextColor) ? ResourcesUtil.getColorFromHex(labelsTextColor) : ResourcesUtil.loadColorByResId(R.color.labels_text_color);
    }

    /**
     * The primary and secondary buttons each have separate background and text colors. Setting
     * only one of a pair leaves the other on its default, which can give a mismatched pair.
     */
    public int getPrimaryBtnBGColor() {
        return StringUtil.isNotEmpty(primaryBtnBGColor) ? ResourcesUtil.getColorFromHex(primaryBtnBGColor) : ResourcesUtil.loadColorByResId(R.color.primary_btn_background_color);
    }

    public int getPrimaryBtnTextColor() {
        return StringUtil.isNotEmpty(primaryBtnTextColor) ? ResourcesUtil.getColorFromHex(primaryBtnTextColor) : ResourcesUtil.loadColorByResId(R.color.primary_btn_text_color);
    }

    public int getSecondaryBtnBGColor() {
        return StringUtil.isNotEmpty(secondaryBtnBGColor) ? ResourcesUtil.getColorFromHex(secondaryBtnBGColor) : ResourcesUtil.loadColorByResId(R.color.secondary_btn_background_color);
    }

    /**
     * Falls back to the secondary button text color resource when the field is null or empty.
     */
    public int getSecondaryBtnTextColor() {
        return StringUtil.isNotEmpty(secondaryBtnTextColor) ? ResourcesUtil.getColorFromHex(secondaryBtnTextColor) : ResourcesUtil.loadColorByResId(R.color.secondary_btn_text_color);
    }

    public void setLabelsTextColor(String labelsTextColor) {
        this.labelsTextColor = labelsTextColor;
    }

    public void setPrimaryBtnBGColor(String primaryBtnBGColor) {
        this.primaryBtnBGColor = primaryBtnBGColor;
    }

    public void setPrimaryBtnTextColor(String primaryBtnTextColor) {
        this.primaryBtnTextColor = primaryBtnTextColor;
    }

    public void setSecondaryBtnBGColor(String secondaryBtnBGColor) {
        this.secondaryBtnBGColor = secondaryBtnBGColor;
    }

    public void setSecondaryBtnTextColor(String secondaryBtnTextColor) {
        this.secondaryBtnTextColor = secondaryBtnTextColor;
    }
}
