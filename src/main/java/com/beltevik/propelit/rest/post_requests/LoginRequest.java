/*
 * Adds the username and password as un and pw after the inherited device fields.
 */
package com.beltevik.propelit.rest.post_requests;

public class LoginRequest extends BaseLoginRequest {
    public LoginRequest(String username, String password) {

        add("un", username);
        add("pw", password);

    }
}
