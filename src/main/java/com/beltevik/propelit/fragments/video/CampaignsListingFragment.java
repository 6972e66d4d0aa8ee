/*
 * Supplies BaseListingFragment with the campaign adapter, the empty-state text and the data load,
 * and turns off load-more for the list. The adapter and service fields are package-private and are
 * filled in by CampaignsListingFragment_ during onCreate, before the list is set up.
 */
package com.beltevik.propelit.fragments.video;

import com.beltevik.propelit.adapters.BaseListAdapter;
import com.beltevik.propelit.adapters.CampaignsListAdapter;
import com.beltevik.propelit.commons.data.CachedDataManager;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.fragments.BaseListingFragment;
import com.beltevik.propelit.models.Campaign;
import com.beltevik.propelit.models.Request;
import com.beltevik.propelit.rest.consumer.GroupServices;

import java.util.List;

public class CampaignsListingFragment extends BaseListingFragment<Campaign> {

    CampaignsListAdapter campaignsAdapter;

    GroupServices groupServices;

    @Override
    public BaseListAdapter<Campaign> getAdapter() {
        return campaignsAdapter;
    }

    @Override
    public String getNoResultText() {
        return ResourcesUtil.loadStringByResId(com.beltevik.propelit.R.string.text_no_result_to_show_campaigns);
    }

    @Override
    public List<Campaign> initListService() {
        try {
            Logger.debug("initListService");
            // If no requests are cached yet, they are fetched through the group services before
            // the campaigns are loaded. A non-empty cache skips that fetch.
            List<Request> requests = CachedDataManager.loadIssues();
            if (requests == null || requests.isEmpty()) {
                groupServices.loadRequests();
            }
            return groupServices.loadCampaigns();
        } catch (Exception e) {
            // A failure in either service call is logged, and the method falls through to return
            // null instead of a list.
            Logger.error(getClass().getName() + "=>initListService", e);
        }
        return null;
    }

    @Override
    public void adjustListingConfig() {
        // Campaigns arrive whole from one service call (s=0, l=0), so load-more, which would
        // append the same list again, is off; pull-down refresh stays on.
        baseListView.getListOptionsConfig().setLoadMore(false);
        baseListView.getListOptionsConfig().setPullDown(true);
    }
}
