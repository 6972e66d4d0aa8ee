/*
 * SocialUser is a serializable container for a Google login, a Facebook login, or both. The
 * single-argument constructors leave the other account null.
 */
package com.beltevik.propelit.models;

import java.io.Serializable;

public class SocialUser implements Serializable {

    private GoogleUser googleUser;
    private FacebookUser facebookUser;

    /**
     * googleUser stays null here, so callers must null-check getGoogleUser.
     */
    public SocialUser(final FacebookUser facebookUser) {
        this.facebookUser = facebookUser;
    }

    /**
     * facebookUser stays null here, so callers must null-check getFacebookUser.
     */
    public SocialUser(final GoogleUser googleUser) {
        this.googleUser = googleUser;
    }

    public SocialUser(final GoogleUser googleUser, final FacebookUser facebookUser) {
        this.googleUser = googleUser;
        this.facebookUser = facebookUser;
    }

    public FacebookUser getFacebookUser() {
        return facebookUser;
    }

    public GoogleUser getGoogleUser() {
        return googleUser;
    }

    public void setFacebookUser(FacebookUser facebookUser) {
        this.facebookUser = facebookUser;
    }

    public void setGoogleUser(GoogleUser googleUser) {
        this.googleUser = googleUser;
    }
}
