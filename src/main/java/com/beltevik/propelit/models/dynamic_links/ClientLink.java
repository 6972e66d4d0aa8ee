/*
 * Deep link that holds only a client code, built by GVDeepLinkFactory when the URI has a
 * clientCode but no group id.
 */
package com.beltevik.propelit.models.dynamic_links;

public class ClientLink extends GVDeepLink {

    public ClientLink(String link, String clientCode) {
        super(link, clientCode);
    }
}
