/*
 * Deep link the factory builds for a my-videos.html path whose URI has no client code.
 */
package com.beltevik.propelit.models.dynamic_links;

public class EmailLink extends GVDeepLink {

    public EmailLink(String link, String clientCode) {
        super(link, clientCode);
    }
}
