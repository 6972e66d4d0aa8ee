/*
 * Holds an Android version string, a force-update flag and a store URL with no defaults or checks;
 * each getter returns exactly what its setter stored.
 */
package com.beltevik.propelit.models.app_config;

public class AppVersion {

    private String androidVersion;
    /**
     * Stays false until setForceUpdate is called.
     */
    private boolean forceUpdate;
    private String appStoreURL;

    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getAppStoreURL() {
        return appStoreURL;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setAndroidVersion(final String androidVersion){
        this.androidVersion = androidVersion;
    }

    public void setAppStoreURL(final String appStoreURL){
        this.appStoreURL = appStoreURL;
    }

    public void setForceUpdate(final boolean forceUpdate){
        this.forceUpdate = forceUpdate;
    }

}
