/*
 * PreSignedUrl holds a single URL string, which starts as null until setPreSignedUrl stores one.
 */
package com.beltevik.propelit.models;

public class PreSignedUrl {
	private String preSignedURL;

	public String getPreSignedUrl() {
		return preSignedURL;
	}

	public void setPreSignedUrl(final String pUrl) {
		this.preSignedURL = pUrl;
	}
}
