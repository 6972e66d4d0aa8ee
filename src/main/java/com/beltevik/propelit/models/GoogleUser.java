/*
 * GoogleUser is a serializable holder for a Google user id, access token and refresh token. All
 * three are given to the constructor, and each can be replaced through its setter.
 */
package com.beltevik.propelit.models;

import java.io.Serializable;

public class GoogleUser implements Serializable {

    private String googleUserId, googleAccessToken, googleRefreshToken;

    /**
     * The arguments are stored in the order given: the user id first, then the access token, then
     * the refresh token. None of them is checked for null.
     */
    public GoogleUser(String googleUserId, String googleAccessToken, String googleRefreshToken) {
        this.googleUserId = googleUserId;
        this.googleAccessToken = googleAccessToken;
        this.googleRefreshToken = googleRefreshToken;
    }

    public String getGoogleAccessToken() {
        return googleAccessToken;
    }

    public String getGoogleRefreshToken() {
        return googleRefreshToken;
    }

    public String getGoogleUserId() {
        return googleUserId;
    }

    public void setGoogleAccessToken(String googleAccessToken) {
        this.googleAccessToken = googleAccessToken;
    }

    public void setGoogleRefreshToken(String googleRefreshToken) {
        this.googleRefreshToken = googleRefreshToken;
    }

    public void setGoogleUserId(String googleUserId) {
        this.googleUserId = googleUserId;
    }

}
