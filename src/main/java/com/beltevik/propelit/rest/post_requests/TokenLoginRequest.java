/*
 * Builds a form body that pairs the current account id with a caller-supplied token and skips the
 * device fields that the login requests add.
 */
package com.beltevik.propelit.rest.post_requests;

import com.beltevik.propelit.commons.MyApplication;

import org.springframework.util.LinkedMultiValueMap;

public class TokenLoginRequest extends LinkedMultiValueMap<String, String> {

    public TokenLoginRequest(String token) {

        add("accountId", String.valueOf(MyApplication.getAccountId()));
        add("token", token);
    }
}
