/*
 * Deep link identified by a link id within a group. Like RequestLink, it publishes its group id
 * application-wide on construction, and ending its flow also clears the stored link steps.
 */
package com.beltevik.propelit.models.dynamic_links;

import com.beltevik.propelit.commons.MyApplication;

public class SuperRequestsLink extends GVDeepLink {

    private String groupId;
    private String linkId;


    public SuperRequestsLink(String link, String clientCode, String linkId, String groupId) {
        super(link, clientCode);
        this.groupId = groupId;
        this.linkId = linkId;
        MyApplication.setDeepLinkGroupId(groupId);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }


    /**
     * Clears the current deep link through super first, then the link steps, so both are reset
     * together.
     */
    @Override
    public void endDeepLinkFlow() {
        super.endDeepLinkFlow();
        MyApplication.setLinkSteps(null);
    }
}
