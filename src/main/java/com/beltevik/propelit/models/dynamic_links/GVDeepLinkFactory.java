/*
 * Turns an incoming deep-link URI into one GVDeepLink subtype, chosen by which query parameters
 * are non-empty. The created link keeps only the URI path, not the full URI or its query.
 */
package com.beltevik.propelit.models.dynamic_links;

import android.net.Uri;

import com.beltevik.propelit.commons.utils.StringUtil;

public class GVDeepLinkFactory {
    /**
     * Returns null for a null URI, or when no case below matches.
     */
    public static GVDeepLink getGVDeepLink(Uri deepLinkUri) {
        GVDeepLink deepLink = null;
        if (deepLinkUri != null) {
            String clientCode = deepLinkUri.getQueryParameter("clientCode");
            String groupId = deepLinkUri.getQueryParameter("gId");
            String requestId = deepLinkUri.getQueryParameter("rId");
            String linkId = deepLinkUri.getQueryParameter("sl");
            // Cases run from most to least specific, so their order decides the type. A URI with
            // sl, gId and clientCode becomes a SuperRequestsLink even if rId is also present;
            // ?clientCode=a&gId=5&rId=9 fails this case and yields a RequestLink.
            if (StringUtil.isNotEmpty(linkId) &&
                    StringUtil.isNotEmpty(groupId) &&
                    StringUtil.isNotEmpty(clientCode)){
                deepLink = new SuperRequestsLink(deepLinkUri.getPath(),clientCode,linkId,groupId);
            }
            else if (StringUtil.isNotEmpty(requestId) &&
                    StringUtil.isNotEmpty(groupId) &&
                    StringUtil.isNotEmpty(clientCode)) {
                deepLink = new RequestLink(deepLinkUri.getPath(),
                        clientCode, groupId, requestId);
            } else if (StringUtil.isNotEmpty(groupId) && StringUtil.isNotEmpty(clientCode)) {
                // A clientCode with gId but neither sl nor rId gives a GroupLink.
                deepLink = new GroupLink(deepLinkUri.getPath(), clientCode, groupId);
            } else if (StringUtil.isNotEmpty(clientCode)) {
                deepLink = new ClientLink(deepLinkUri.getPath(), clientCode);
            } else if (deepLinkUri.getPath().contains("my-videos.html")) {
                deepLink = new EmailLink(deepLinkUri.getPath(), clientCode);
            }
        }
        return deepLink;
    }
}
