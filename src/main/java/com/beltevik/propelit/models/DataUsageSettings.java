/*
 * DataUsageSettings holds two flags that say whether Wi-Fi and mobile data may be used. They are
 * set through the two-argument constructor or the setters.
 */
package com.beltevik.propelit.models;

/**
 * 
 * Holds the user's data usage settings.
 * 
 * 
 */
public class DataUsageSettings {
	private boolean wifiEnabled, mobileDataEnabled;

	/**
	 * Both flags keep Java's default of false until they are set.
	 */
	public DataUsageSettings() {
        // do nothing
	}

	public DataUsageSettings(final boolean pWifiEnabled, final boolean pMobileDataEnabled) {
		wifiEnabled = pWifiEnabled;
		mobileDataEnabled = pMobileDataEnabled;
	}

	public boolean isMobileDataEnabled() {
		return mobileDataEnabled;
	}

	public boolean isWifiEnabled() {
		return wifiEnabled;
	}

	public void setMobileDataEnabled(final boolean pMobileDataEnabled) {
		this.mobileDataEnabled = pMobileDataEnabled;
	}

	public void setWifiEnabled(final boolean pWifiEnabled) {
		this.wifiEnabled = pWifiEnabled;
	}

}
