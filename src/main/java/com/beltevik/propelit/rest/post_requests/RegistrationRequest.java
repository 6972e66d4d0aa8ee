/*
 * Adds the account, serialized by Gson into one JSON string, after the inherited device fields.
 */
package com.beltevik.propelit.rest.post_requests;

import com.google.gson.Gson;

import com.beltevik.propelit.models.Account;

public class RegistrationRequest extends BaseLoginRequest {


    public RegistrationRequest(Account account) {
        add("account", new Gson().toJson(account));
    }
}
