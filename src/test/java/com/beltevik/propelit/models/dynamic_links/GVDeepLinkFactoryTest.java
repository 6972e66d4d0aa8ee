/*
 * Feeds URLs to the deep-link factory and checks which link type each one yields, by its query
 * keys or page. sl together with gId and rId gives a super-requests link, gId with rId a request
 * link, gId alone a group link, clientCode alone a client link, and the my-videos page an e-mail
 * link. An unmatched URL or a null Uri yields null.
 */
package com.beltevik.propelit.models.dynamic_links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.beltevik.propelit.commons.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric's runner supplies a working android.net.Uri, which the plain Android jar on the JVM
 * does not.
 */
@RunWith(RobolectricTestRunner.class)
public class GVDeepLinkFactoryTest {

    private static GVDeepLink link(String url) {
        return GVDeepLinkFactory.getGVDeepLink(Uri.parse(url));
    }

    @Test
    public void classifiesLinksByTheirQueryKeys() {
        GVDeepLink superLink = link("https://platform.example/r?clientCode=DEMO&gId=2&rId=5&sl=9");
        assertTrue(superLink instanceof SuperRequestsLink);

        // The cast fails the test unless the factory returned a RequestLink.
        RequestLink request = (RequestLink) link("https://platform.example/r?clientCode=DEMO&gId=3&rId=5");
        assertEquals("5", request.getRequestId());
        // Parsing a request link also sets the application's deep-link group to its gId.
        assertEquals("3", MyApplication.getDeepLinkGroupId());

        GroupLink group = (GroupLink) link("https://platform.example/g?clientCode=DEMO&gId=4");
        assertEquals("4", group.getGroupId());
        assertEquals("DEMO", group.getClientCode());
        // A later group link overwrites that stored group id with its own gId.
        assertEquals("4", MyApplication.getDeepLinkGroupId());

        assertTrue(link("https://platform.example/c?clientCode=DEMO") instanceof ClientLink);
        assertTrue(link("https://platform.example/my-videos.html?v=1") instanceof EmailLink);
        assertNull(link("https://platform.example/other"));
        assertNull(GVDeepLinkFactory.getGVDeepLink(null));
    }
}
