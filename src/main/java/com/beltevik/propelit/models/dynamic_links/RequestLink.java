/*
 * Deep link to one request in a group. Constructing it also stores the group id in application
 * state, where the REST interceptor sends it as the groupId header.
 */
package com.beltevik.propelit.models.dynamic_links;

import com.beltevik.propelit.commons.MyApplication;

public class RequestLink extends GVDeepLink {

    private String groupId;
    private String requestId;


    public RequestLink(String link, String clientCode, String groupId, String requestId) {
        super(link, clientCode);
        this.groupId = groupId;
        this.requestId = requestId;
        MyApplication.setDeepLinkGroupId(groupId);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Changing the group here does not update the application-wide group id stored at
     * construction.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

}
