/*
 * Resolves the colors for the request screens: the description button, the talking point button
 * and texts, the talking points background and a pair of selected and unselected indicator colors.
 * Each getter converts its stored string with ResourcesUtil.getColorFromHex when
 * StringUtil.isNotEmpty accepts it. Otherwise it loads a color resource. The resource names use
 * issue, talking and dot wording that differs from the field names, so the mapping lives only in
 * these getters.
 */
package com.beltevik.propelit.models.app_config;

import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.commons.utils.StringUtil;

import java.io.Serializable;

public class RequestScreenConfigs implements Serializable {

    /**
     * All nine fields start null, so a fresh instance resolves every color from resources.
     */
    private String requestDescBtnBGColor;
    private String requestDescBtnTextColor;
    private String requestTalkingPointBtnBGColor;
    private String requestTalkingPointBtnTextColor;
    private String requestTalkingPointSnippetTextColor;
    private String requestTalkingPointTitleTextColor;
    private String selectedIndicatorColor;
    private String talkingPointsBGColor;
    private String unSelectedIndicatorColor;

    public int getRequestDescBtnBGColor() {
        // Falls back to the issue preview next button background resource, not to a resource named
        // after the field.
        return StringUtil.isNotEmpty(requestDescBtnBGColor) ? ResourcesUtil.getColorFromHex(requestDescBtnBGColor) : ResourcesUtil.loadColorByResId(R.color.issue_preview_next_button_background_color);
    }

    public int getRequestDescBtnTextColor() {
        // Falls back to the issue preview next button text color resource when no value is
        // configured.
        return StringUtil.isNotEmpty(requestDescBtnTextColor) ? ResourcesUtil.getColorFromHex(requestDescBtnTextColor) : ResourcesUtil.loadColorByResId(R.color.issue_preview_next_button_text_color);
    }

    public int getRequestTalkingPointBtnBGColor() {
        // Falls back to the issue talking next record background resource.
        return StringUtil.isNotEmpty(requestTalkingPointBtnBGColor) ? ResourcesUtil.getColorFromHex(requestTalkingPointBtnBGColor) : ResourcesUtil.loadColorByResId(R.color.issue_talking_next_record_background_color);
    }

    public int getRequestTalkingPointBtnTextColor() {
        return StringUtil.isNotEmpty(requestTalkingPointBtnTextColor) ? ResourcesUtil.getColorFromHex(requestTalkingPointBtnTextColor) : ResourcesUtil.loadColorByResId(R.color.issue_talking_next_record_button_text_color);
    }

    public int getRequestTalkingPointSnippetTextColor() {
        // The snippet and title text colors of a talking point each fall back on their own, so
        // configuring one leaves the other on its resource value.
        return StringUtil.isNotEmpty(requestTalkingPointSnippetTextColor) ? ResourcesUtil.getColorFromHex(requestTalkingPointSnippetTextColor) : ResourcesUtil.loadColorByResId(R.color.issue_talk_point_snippet_text_color);
    }

    public int getRequestTalkingPointTitleTextColor() {
        return StringUtil.isNotEmpty(requestTalkingPointTitleTextColor) ? ResourcesUtil.getColorFromHex(requestTalkingPointTitleTextColor) : ResourcesUtil.loadColorByResId(R.color.issue_talk_points_title_text_color);
    }

    public int getSelectedIndicatorColor() {
        // Falls back to the selected dot resource. Selected and unselected colors are resolved
        // separately, so setting only one can leave both indicators looking alike.
        return StringUtil.isNotEmpty(selectedIndicatorColor) ? ResourcesUtil.getColorFromHex(selectedIndicatorColor) : ResourcesUtil.loadColorByResId(R.color.selected_dot_color);
    }

    public int getTalkingPointsBGColor() {
        // Falls back to the talking points background resource when the field is null or empty.
        return StringUtil.isNotEmpty(talkingPointsBGColor) ? ResourcesUtil.getColorFromHex(talkingPointsBGColor) : ResourcesUtil.loadColorByResId(R.color.talking_points_background_color);
    }

    public int getUnSelectedIndicatorColor() {
        // Falls back to the unselected dot resource, the counterpart of getSelectedIndicatorColor.
        return StringUtil.isNotEmpty(unSelectedIndicatorColor) ? ResourcesUtil.getColorFromHex(unSelectedIndicatorColor) : ResourcesUtil.loadColorByResId(R.color.unselected_dot_color);
    }

    public void setRequestDescBtnBGColor(String requestDescBtnBGColor) {
        this.requestDescBtnBGColor = requestDescBtnBGColor;
    }

    public void setRequestDescBtnTextColor(String requestDescBtnTextColor) {
        this.requestDescBtnTextColor = requestDescBtnTextColor;
    }

    public void setRequestTalkingPointBtnBGColor(String requestTalkingPointBtnBGColor) {
        this.requestTalkingPointBtnBGColor = requestTalkingPointBtnBGColor;
    }

    public void setRequestTalkingPointBtnTextColor(String requestTalkingPointBtnTextColor) {
        this.requestTalkingPointBtnTextColor = requestTalkingPointBtnTextColor;
    }

    public void setRequestTalkingPointSnippetTextColor(String requestTalkingPointSnippetTextColor) {
        this.requestTalkingPointSnippetTextColor = requestTalkingPointSnippetTextColor;
    }

    public void setRequestTalkingPointTitleTextColor(String requestTalkingPointTitleTextColor) {
        this.requestTalkingPointTitleTextColor = requestTalkingPointTitleTextColor;
    }

    public void setSelectedIndicatorColor(String selectedIndicatorColor) {
        this.selectedIndicatorColor = selectedIndicatorColor;
    }

    public void setTalkingPointsBGColor(String talkingPointsBGColor) {
        this.talkingPointsBGColor = talkingPointsBGColor;
    }

    public void setUnSelectedIndicatorColor(String unSelectedIndicatorColor) {
        this.unSelectedIndicatorColor = unSelectedIndicatorColor;
    }
}
