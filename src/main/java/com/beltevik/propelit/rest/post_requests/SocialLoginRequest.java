/*
 * Builds the same body as the registration request: the device fields plus the account as one JSON
 * string.
 */
package com.beltevik.propelit.rest.post_requests;

import com.google.gson.Gson;

import com.beltevik.propelit.models.Account;

public class SocialLoginRequest extends BaseLoginRequest {
    public SocialLoginRequest(Account account) {
        add("account", new Gson().toJson(account));
    }
}
