/*
 * Groups the per-screen configuration sections, client data and a logo into one object that
 * callers read through its getters. Every screen section and the common section start as new empty
 * instances. Their getters therefore return resource-backed defaults until a setter replaces them.
 * The class implements Serializable, and so does each section class it holds.
 */
package com.beltevik.propelit.models.app_config;

import com.beltevik.propelit.commons.utils.StringUtil;
import com.beltevik.propelit.models.Client;

import java.io.Serializable;

public class AppConfiguration implements Serializable {

    private Client clientConfigs;
    /**
     * Eager creation means a section getter is non-null from construction on; passing null to its
     * setter removes that guarantee for later callers.
     */
    private HomeScreenConfigs homeScreenConfigs = new HomeScreenConfigs();
    private RequestScreenConfigs requestsScreenConfigs = new RequestScreenConfigs();
    private VideosScreensConfigs videosScreensConfigs = new VideosScreensConfigs();
    private SettingsScreensConfigs settingsScreensConfigs = new SettingsScreensConfigs();
    private FormsScreensConfigs formsScreensConfigs = new FormsScreensConfigs();
    private CommonConfigs commonConfigs = new CommonConfigs();

    private String logo;

    /**
     * Prepends '#' because Color.parseColor expects it, so "FF0000" is parsed as "#FF0000";
     * parseColor throws IllegalArgumentException for text it cannot read.
     */
    protected int getColor(String hex) {
        return android.graphics.Color.parseColor("#" + hex);
    }

    public Client getClientConfigs() {
        return clientConfigs;
    }

    public void setClientConfigs(final Client clientConfigs) {
        this.clientConfigs = clientConfigs;
    }

    public CommonConfigs getCommonConfigs() {
        return commonConfigs;
    }

    public void setCommonConfigs(CommonConfigs commonConfigs) {
        this.commonConfigs = commonConfigs;
    }

    public FormsScreensConfigs getFormsScreensConfigs() {
        return formsScreensConfigs;
    }

    public void setFormsScreensConfigs(FormsScreensConfigs formsScreensConfigs) {
        this.formsScreensConfigs = formsScreensConfigs;
    }

    public HomeScreenConfigs getHomeScreenConfigs() {
        return homeScreenConfigs;
    }

    public void setHomeScreenConfigs(HomeScreenConfigs homeScreenConfigs) {
        this.homeScreenConfigs = homeScreenConfigs;
    }

    public String getLogo() {
        // Any value StringUtil.isNotEmpty rejects comes back as null, so callers test only for
        // null and never see an empty string.
        return StringUtil.isNotEmpty(logo) ? logo : null;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public RequestScreenConfigs getRequestsScreenConfigs() {
        return requestsScreenConfigs;
    }

    public void setRequestsScreenConfigs(RequestScreenConfigs requestsScreenConfigs) {
        this.requestsScreenConfigs = requestsScreenConfigs;
    }

    public SettingsScreensConfigs getSettingsScreensConfigs() {
        return settingsScreensConfigs;
    }

    public void setSettingsScreensConfigs(SettingsScreensConfigs settingsScreensConfigs) {
        this.settingsScreensConfigs = settingsScreensConfigs;
    }

    public VideosScreensConfigs getVideosScreensConfigs() {
        return videosScreensConfigs;
    }

    public void setVideosScreensConfigs(VideosScreensConfigs videosScreensConfigs) {
        this.videosScreensConfigs = videosScreensConfigs;
    }
}
