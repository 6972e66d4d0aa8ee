/*
 * Adds the current account id, as text, after the inherited device fields.
 */
package com.beltevik.propelit.rest.post_requests;

import com.beltevik.propelit.commons.MyApplication;

public class LogoutRequest extends BaseLoginRequest {
    private static final long serialVersionUID = 1L;

    public LogoutRequest() {

        add("accountId", String.valueOf(MyApplication.getAccountId()));
    }
}
