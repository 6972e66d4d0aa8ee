/*
 * Base holder for a parsed deep link: the URI path and the client code, both mutable. It also has
 * a hook that ends the flow by clearing the application's current deep link.
 */
package com.beltevik.propelit.models.dynamic_links;

import com.beltevik.propelit.commons.MyApplication;

public abstract class GVDeepLink {

    private String link;
    private String clientCode;


    public GVDeepLink(String link, String clientCode) {
        this.link = link;
        this.clientCode = clientCode;
    }

    public String getClientCode() {
        return clientCode;
    }

    public String getLink() {
        return link;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * SuperRequestsLink overrides this to also clear the stored link steps, calling this first.
     */
    public void endDeepLinkFlow(){
        MyApplication.setGvDeepLink(null);
     }
}
