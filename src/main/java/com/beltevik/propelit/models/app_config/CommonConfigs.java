/*
 * Holds app-wide theme colors as raw strings and turns each into a color int only when it is read.
 * A value StringUtil.isNotEmpty accepts goes through ResourcesUtil.getColorFromHex; otherwise a
 * color resource supplies the default. It also carries the request timeout and four feature flags.
 * getStatusBarColor builds on getAppBarBGColor, so it follows the same fallback. Nothing is
 * cached, so each call resolves its value again.
 */
package com.beltevik.propelit.models.app_config;

import android.graphics.Color;

import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.ConstantValues;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.commons.utils.StringUtil;

import java.io.Serializable;

public class CommonConfigs implements Serializable {

    /**
     * Zero means unset; getRequestTimeOut multiplies any other value by 1000.
     */
    private int requestTimeOut;
    /**
     * The color strings stay unparsed here; the matching getter chooses between the configured
     * value and the resource default each time it is called.
     */
    private String baseFGColor;
    private String baseBGColor;
    private String tabBarIconsSelectedColor;
    private String masterColor;
    private String titleTextColor;
    private String snippetTextColor;
    private String progressColor;
    private String appBarTitleColor;
    private String appBarBGColor;
    /**
     * All four flags are false until their setters are called.
     */
    private boolean enableTOS;
    private boolean enableVideographerTags;
    private boolean enableVideoGeotagging;
    private boolean enableRecordingFirst;

    public int getAppBarBGColor() {
        // When the configured string is empty or null, the navigation bar background resource is
        // used; a non-empty string goes to getColorFromHex unchanged.
        return StringUtil.isNotEmpty(appBarBGColor) ? ResourcesUtil.getColorFromHex(appBarBGColor) : ResourcesUtil.loadColorByResId(R.color.navigation_bar_background_color);
    }

    public int getAppBarTitleColor() {
        return StringUtil.isNotEmpty(appBarTitleColor) ? ResourcesUtil.getColorFromHex(appBarTitleColor) : ResourcesUtil.loadColorByResId(R.color.navigation_bar_title_color);
    }

    public int getBaseBGColor() {
        return StringUtil.isNotEmpty(baseBGColor) ? ResourcesUtil.getColorFromHex(baseBGColor) : ResourcesUtil.loadColorByResId(R.color.base_app_background_color);
    }

    public int getBaseFGColor() {
        return StringUtil.isNotEmpty(baseFGColor) ? ResourcesUtil.getColorFromHex(baseFGColor) : ResourcesUtil.loadColorByResId(R.color.base_app_foreground_color);
    }

    public int getMasterColor() {
        return StringUtil.isNotEmpty(masterColor) ? ResourcesUtil.getColorFromHex(masterColor) : ResourcesUtil.loadColorByResId(R.color.app_primary_color);
    }

    public int getProgressColor() {
        return StringUtil.isNotEmpty(progressColor) ? ResourcesUtil.getColorFromHex(progressColor) : ResourcesUtil.loadColorByResId(R.color.progress_color);
    }

    public int getRequestTimeOut() {
        // Zero, which is also the default for an unset int, selects
        // ConstantValues.REQUEST_TIME_OUT. Any other value is multiplied by 1000, so 30 gives
        // 30000 and -5 gives -5000. Values above 2147483 overflow int.
        return requestTimeOut != 0 ? requestTimeOut * 1000 : ConstantValues.REQUEST_TIME_OUT;
    }

    public int getSnippetTextColor() {
        return StringUtil.isNotEmpty(snippetTextColor) ? ResourcesUtil.getColorFromHex(snippetTextColor) : ResourcesUtil.loadColorByResId(R.color.snippet_text_color);
    }

    public int getStatusBarColor() {
        // Starts from the resolved app bar background, so the status bar tracks both configured
        // and default app bar colors.
        int bgColor = getAppBarBGColor();

        float[] hsv = new float[3];
        // Converting to hue, saturation and value lets the brightness drop without changing the
        // hue.
        Color.colorToHSV(bgColor, hsv);

        // Scales the value to 80%, so 1.0 becomes 0.8 and 0.5 becomes 0.4, giving a darker shade
        // of the same color.
        hsv[2] *= 0.8f;// value component
        // HSVToColor without an alpha argument returns an opaque color, so any transparency in the
        // app bar color is lost.
        bgColor = Color.HSVToColor(hsv);

        return bgColor;
    }

    public int getTabBarIconsSelectedColor(){
        return StringUtil.isNotEmpty(tabBarIconsSelectedColor) ? ResourcesUtil.getColorFromHex(tabBarIconsSelectedColor) : ResourcesUtil.loadColorByResId(R.color.tabs_hover_color);
    }

    public int getTitleTextColor() {
        return StringUtil.isNotEmpty(titleTextColor) ? ResourcesUtil.getColorFromHex(titleTextColor) : ResourcesUtil.loadColorByResId(R.color.title_text_color);
    }

    public boolean isEnableRecordingFirst() {
        return enableRecordingFirst;
    }

    public boolean isEnableTOS() {
        return enableTOS;
    }

    public boolean isEnableVideoGeotagging() {
        return enableVideoGeotagging;
    }

    public boolean isEnableVideographerTags() {
        return enableVideographerTags;
    }

    public void setAppBarBGColor(String appBarBGColor) {
        this.appBarBGColor = appBarBGColor;
    }

    public void setAppBarTitleColor(String appBarTitleColor) {
        this.appBarTitleColor = appBarTitleColor;
    }

    public void setBaseBGColor(String baseBGColor) {
        this.baseBGColor = baseBGColor;
    }

    public void setBaseFGColor(String baseFGColor) {
        this.baseFGColor = baseFGColor;
    }

    public void setEnableRecordingFirst(boolean enableRecordingFirst) {
        this.enableRecordingFirst = enableRecordingFirst;
    }

    public void setEnableTOS(boolean enableTOS) {
        this.enableTOS = enableTOS;
    }

    public void setEnableVideoGeotagging(boolean enableVideoGeotagging) {
        this.enableVideoGeotagging = enableVideoGeotagging;
    }

    public void setEnableVideographerTags(boolean enableVideographerTags) {
        this.enableVideographerTags = enableVideographerTags;
    }

    public void setMasterColor(String masterColor) {
        this.masterColor = masterColor;
    }

    public void setProgressColor(String progressColor) {
        this.progressColor = progressColor;
    }

    public void setRequestTimeOut(int requestTimeOut) {
        this.requestTimeOut = requestTimeOut;
    }

    public void setSnippetTextColor(String snippetTextColor) {
        this.snippetTextColor = snippetTextColor;
    }

    public void setTabBarIconsSelectedColor(String tabBarIconsSelectedColor) {
        this.tabBarIconsSelectedColor = tabBarIconsSelectedColor;
    }

    public void setTitleTextColor(String titleTextColor) {
        this.titleTextColor = titleTextColor;
    }
}
