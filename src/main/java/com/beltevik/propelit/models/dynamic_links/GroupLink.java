package com.beltevik.propelit.models.dynamic_links;

import com.beltevik.propelit.commons.MyApplication;

/**
 * Link to a group of a client: built by the factory when a link has clientCode and gId only.
 */
public class GroupLink extends GVDeepLink {

    private String groupId;


    public GroupLink(String link, String clientCode, String groupId) {
        super(link, clientCode);
        this.groupId = groupId;
        MyApplication.setDeepLinkGroupId(groupId);
    }

    public String getGroupId() {
        return groupId;
    }

}
