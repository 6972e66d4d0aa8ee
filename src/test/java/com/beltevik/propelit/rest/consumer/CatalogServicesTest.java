/*
 * Checks the catalogue calls of the REST layer with DEMO selected: client lookup by code, the
 * client's groups, a group's requests and campaigns, paged video tags, super-link steps and the
 * app configuration. Most calls are also checked for the copy they leave in CachedDataManager or
 * MyApplication. requestIds turns request lists into their ids so that orders can be compared as
 * plain lists.
 */
package com.beltevik.propelit.rest.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.CachedDataManager;
import com.beltevik.propelit.models.Campaign;
import com.beltevik.propelit.models.Client;
import com.beltevik.propelit.models.Group;
import com.beltevik.propelit.models.Request;
import com.beltevik.propelit.models.VideoTag;
import com.beltevik.propelit.models.app_config.AppConfiguration;
import com.beltevik.propelit.models.dynamic_links.SuperRequestsLinkStep;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CatalogServicesTest extends BackendTest {

    /**
     * Keeps the list order, so equal results mean the same requests in the same order.
     */
    private static List<Long> requestIds(List<Request> requests) {
        List<Long> ids = new ArrayList<>();
        for (Request request : requests) ids.add(request.getRequestId());
        return ids;
    }

    @Test
    public void clientByCodeIsSelectedAndAnUnknownCodeChangesNothing() {
        // The code is given in lower case and the client comes back as CITY.
        Client city = clients.loadClientByCode("city");
        assertEquals("CITY", city.getCode());
        assertEquals("https://platform.example", city.getSubDomain());
        assertEquals(city.getId(), CachedDataManager.getSelectedClient().getId());

        // An unknown code answers null and leaves CITY selected.
        assertNull(clients.loadClientByCode("NO-SUCH-CODE"));
        assertEquals("CITY", CachedDataManager.getSelectedClient().getCode());
    }

    @Test
    public void groupsAreTheSelectedClientsAndCached() {
        List<Group> loaded = groups.loadAllGroups();
        // The loaded list is compared with groups built from ids 11 and 12 alone, in that order.
        // The cached groups must equal it.
        assertEquals(Arrays.asList(new Group(11), new Group(12)), loaded);
        assertEquals("Community Reporters", loaded.get(0).getName());
        assertEquals(loaded, CachedDataManager.loadGroups());
    }

    @Test
    public void requestsOfTheGroupInTheHeaderWithTheirRecordingWindow() {
        register("11");
        // Registration into group 11 gives the account whose group's requests are loaded.
        List<Request> requests = groups.loadRequests();
        assertEquals(Arrays.asList(101L, 102L, 103L, 104L), requestIds(requests));
        // Request 101 can be recorded now, 103 has not opened yet, and 104 has already closed.
        assertTrue(requests.get(0).isRecordingEnabled());
        assertFalse(requests.get(2).isRecordingStarted());
        assertTrue(requests.get(3).isRecordingEnded());
        assertEquals(Arrays.asList("Where are you?", "What changed?", "Who does it affect?"), requests.get(0).getTalkingPoints());
        assertEquals(3, requests.get(0).getRequestFields().size());
        // The cached issues must be the same requests in the same order.
        assertEquals(requestIds(requests), requestIds(CachedDataManager.loadIssues()));

        // a link's group goes before the account's
        MyApplication.setDeepLinkGroupId("12");
        // Group 12 from the link gives its single request 105 instead of group 11's four.
        assertEquals(Collections.singletonList(105L), requestIds(groups.loadRequests()));
    }

    @Test
    public void campaignsOfTheGroup() {
        register("11");
        List<Campaign> campaigns = groups.loadCampaigns();
        // Three campaigns: the first has a donation link, the second belongs to request 101, and
        // the third is a video.
        assertEquals(3, campaigns.size());
        assertTrue(campaigns.get(0).getDonationLink().contains("http"));
        assertEquals(101, campaigns.get(1).getRequestId());
        assertTrue(campaigns.get(2).isVideo());
    }

    @Test
    public void videoTagsComeInPagesOfFifty() {
        // Pages are numbered from 0. With 50 per page, pages 0 and 1 hold 50 + 13 tags.
        List<VideoTag> first = videos.loadVideoTags(0, 50);
        List<VideoTag> second = videos.loadVideoTags(1, 50);
        assertEquals(50, first.size());
        assertEquals(13, second.size());
        // No tag may appear on both pages.
        assertTrue(Collections.disjoint(first, second));
    }

    @Test
    public void superLinkStepsCarryTheirRequests() {
        // Steps keep their order. Step 0 holds request 101 and its post-record message, and step
        // 1's request carries the link id SL1.
        List<SuperRequestsLinkStep> steps = groups.loadSuperRequestsLinkDetails("SL1");
        assertEquals(2, steps.size());
        assertEquals(101, steps.get(0).getRequest().getRequestId());
        assertEquals("SL1", steps.get(1).getRequest().getSuperLinkId());
        assertEquals("Thanks! Next, show us your morning commute.", steps.get(0).getPostRecordMsg());

        // An unknown link answers null, not an empty list.
        assertNull(groups.loadSuperRequestsLinkDetails("NO-SUCH-LINK"));
    }

    @Test
    public void theLoadedConfigurationSerializesWithItsSections() throws Exception {
        // Loading stores the configuration in MyApplication, where it is read below.
        groups.loadApplicationConfiguration();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Round trip through Java serialization: every section reachable from the configuration
        // must be Serializable, or writeObject throws NotSerializableException. The copy is then
        // checked for one value in each of two sections.
        new ObjectOutputStream(bytes).writeObject(MyApplication.getAppConfiguration());
        AppConfiguration copy = (AppConfiguration) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertTrue(copy.getCommonConfigs().isEnableVideographerTags());
        assertEquals("newsroom@platform.example", copy.getSettingsScreensConfigs().getGroupEmail());
    }
}
