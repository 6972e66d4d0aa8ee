/*
 * FacebookUser is a serializable pair made of a Facebook user id and an access token. The
 * constructor supplies both values, and either one can be replaced later through its setter.
 */
package com.beltevik.propelit.models;

import java.io.Serializable;

public class FacebookUser implements Serializable {

    private String facebookUserId, facebookAccessToken;

    /**
     * Neither argument is checked, so null values are stored as they are.
     */
    public FacebookUser(final String facebookUserId, final String facebookAccessToken) {
        this.facebookUserId = facebookUserId;
        this.facebookAccessToken = facebookAccessToken;
    }

    public String getFacebookAccessToken() {
        return facebookAccessToken;
    }

    public String getFacebookUserId() {
        return facebookUserId;
    }

    public void setFacebookAccessToken(String facebookAccessToken) {
        this.facebookAccessToken = facebookAccessToken;
    }

    public void setFacebookUserId(String facebookUserId) {
        this.facebookUserId = facebookUserId;
    }

}
