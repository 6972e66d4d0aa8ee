/*
 * Loads groups, campaigns, requests, link steps and the app configuration from the REST client.
 * The list loaders share one pattern. On status id 1 the whole response is written to
 * CachedDataManager and its data returned; any other status or an exception falls back to the last
 * cached copy, so callers can receive stale data with no signal. Single-item and link-step loaders
 * instead return null on failure and cache nothing. loadApplicationConfiguration returns nothing
 * and publishes its result through MyApplication.setAppConfiguration, which AccountServices relies
 * on after each login.
 */
package com.beltevik.propelit.rest.consumer;

import com.google.gson.Gson;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.CachedDataManager;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.gtm.GoogleTagManagerUtil;
import com.beltevik.propelit.models.Campaign;
import com.beltevik.propelit.models.Group;
import com.beltevik.propelit.models.Request;
import com.beltevik.propelit.models.app_config.AppConfiguration;
import com.beltevik.propelit.models.dynamic_links.SuperRequestsLinkStep;
import com.beltevik.propelit.rest.response.ListResponse;
import com.beltevik.propelit.rest.response.ObjectResponse;

import java.util.List;

public class GroupServices extends BaseService {


    public List<Group> loadAllGroups() {
        List<Group> groups = null;
        try {
            ListResponse<Group> loadGroupsResponse = getRestClient().loadGroups();
            GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(GroupServices.class + "==>loadAllGroups: " + loadGroupsResponse.getStatus().getId());
            if (loadGroupsResponse != null && loadGroupsResponse.getStatus().getId() == 1) {
                CachedDataManager.saveGroups(loadGroupsResponse);
                groups = loadGroupsResponse.getData();
            } else {
                groups = CachedDataManager.loadGroups();
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>loadAllGroups", e);
            groups = CachedDataManager.loadGroups();
        }
        return groups;
    }

    /**
     * Returns the request only for status id 1; otherwise null, with nothing read from or written
     * to the cache.
     */
    public Request loadRequestById(String reqId) {
        try {
            ObjectResponse<Request> response = getRestClient().loadRequestById(reqId);
            GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(GroupServices.class + "==>loadRequests: " + response.getStatus().getId());
            if (response != null && response.getStatus().getId() == 1) {
                return response.getData();
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>loadRequestById", e);
        }
        return null;
    }

    /**
     * Precondition: a selected client must already be cached, because its code is read first. If
     * reading it throws, the catch logs the error and MyApplication's configuration is left as it
     * was.
     */
    public void loadApplicationConfiguration() {
        try {
            ObjectResponse<AppConfiguration> response = getRestClient().
                    loadApplicationConfiguration(CachedDataManager.getSelectedClient().getCode(),
                            CachedDataManager.getScreenEnum().getWidth(),
                            CachedDataManager.getScreenEnum().getHeight(),
                            "ANDROID");
            GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(GroupServices.class + "==>loadApplicationConfiguration: " + response.getStatus().getId());
            AppConfiguration appConfig = null;
            if (response != null && response.getStatus().getId() == 1) {
                Logger.debug("loadApplicationConfiguration = " + new Gson().toJson(response.getData()));
                // Client configs present in the response replace the cached selected client before
                // the whole configuration is saved.
                if (response.getData().getClientConfigs() != null)
                    CachedDataManager.saveSelectedClient(response.getData().getClientConfigs());
                CachedDataManager.saveAppConfiguration(response.getData());
                appConfig = response.getData();
            } else {
                appConfig = CachedDataManager.loadAppConfiguration();
            }
            // Runs on both branches. A non-1 status therefore puts whatever
            // CachedDataManager.loadAppConfiguration returns into memory, replacing the current
            // configuration.
            MyApplication.setAppConfiguration(appConfig);
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>loadApplicationConfiguration", e);
        }

    }

    public List<Campaign> loadCampaigns() {
        List<Campaign> campaigns = null;
        try {
            // The three fixed zeros are passed through unchanged.
            ListResponse<Campaign> response = getRestClient().loadCampaigns(0, 0, 0);
            GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(GroupServices.class + "==>loadCampaigns: " + response.getStatus().getId());
            if (response != null && response.getStatus().getId() == 1) {
                CachedDataManager.saveCampaigns(response);
                campaigns = response.getData();
            } else {
                campaigns = CachedDataManager.loadCampaigns();
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>loadCampaigns", e);
            campaigns = CachedDataManager.loadCampaigns();
        }
        return campaigns;
    }

    public List<Request> loadRequests() {
        List<Request> requests = null;
        try {
            ListResponse<Request> response = getRestClient().loadRequests();
            GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(GroupServices.class + "==>loadRequests: " + response.getStatus().getId());
            if (response != null && response.getStatus().getId() == 1) {
                // Requests are stored with saveIssues and read back with loadIssues; both paths
                // must keep using this pair.
                CachedDataManager.saveIssues(response);
                requests = response.getData();
            } else {
                requests = CachedDataManager.loadIssues();
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>loadRequests", e);
            requests = CachedDataManager.loadIssues();
        }
        return requests;
    }

    /**
     * Writes superLinkId into each step's request before returning the list. There is no caching
     * and no GTM event. A status-1 response with a null or empty list is returned as is.
     */
    public List<SuperRequestsLinkStep> loadSuperRequestsLinkDetails(String superLinkId) {
        try {
            ListResponse<SuperRequestsLinkStep> response = getRestClient().loadSuperRequestsLinkSteps(superLinkId);
            if (response != null && response.getStatus().getId() == 1) {
                List<SuperRequestsLinkStep> data = response.getData();
                if (data != null && !data.isEmpty()) {
                    for (SuperRequestsLinkStep s : data) {
                        // Each step must carry a request: a null one throws here, and the catch
                        // turns the whole call into null.
                        s.getRequest().setSuperLinkId(superLinkId);
                    }
                }
                Logger.debug(">>>>>>>>>>>>>>" + new Gson().toJson(data));
                return data;
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>loadRequests", e);
        }
        return null;
    }

    /**
     * Uses a group cache of its own, apart from loadAllGroups', so each fallback returns the
     * groups its own call saved.
     */
    public List<Group> loadVideographerGroups() {
        List<Group> groups = null;

        try {
            ListResponse<Group> videographerGroupsResponse = getRestClient().loadVideographerGroups();
            GoogleTagManagerUtil.sendAnalyticsDebugOccurredEvent(GroupServices.class + "==>loadVideographerGroups: " + videographerGroupsResponse.getStatus().getId());
            if (videographerGroupsResponse != null && videographerGroupsResponse.getStatus().getId() == 1) {
                CachedDataManager.saveVideographerGroups(videographerGroupsResponse);
                groups = videographerGroupsResponse.getData();
            } else {
                groups = CachedDataManager.loadVideographerGroups();
            }
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>loadVideographerGroups", e);
            groups = CachedDataManager.loadVideographerGroups();
        }
        return groups;
    }

}
