/*
 * Supplies the issue list screen to the shared listing base class. Load-more is off and pull-down
 * refresh is on. It returns the issues adapter, fetches requests through the group service and
 * gives the text for an empty result.
 */
package com.beltevik.propelit.fragments.issue;

import com.beltevik.propelit.R;
import com.beltevik.propelit.adapters.BaseListAdapter;
import com.beltevik.propelit.adapters.IssuesListAdapter;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.fragments.BaseListingFragment;
import com.beltevik.propelit.models.Request;
import com.beltevik.propelit.rest.consumer.GroupServices;

import java.util.List;

public class IssuesListingFragment extends BaseListingFragment<Request> {

    IssuesListAdapter issuesAdapter;
    GroupServices groupServices;

    @Override
    public void adjustListingConfig() {
        baseListView.getListOptionsConfig().setLoadMore(false);
        baseListView.getListOptionsConfig().setPullDown(true);
    }

    @Override
    public BaseListAdapter<Request> getAdapter() {
        return issuesAdapter;
    }

    @Override
    public List<Request> initListService() {
        try {
            return groupServices.loadRequests();

        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>initListService", e);
        }
        // Reached only when loadRequests throws, so the base class then gets null rather than a
        // list.
        return null;
    }
    @Override
    public String getNoResultText() {
        return ResourcesUtil.loadStringByResId(R.string.text_no_result_to_show_issues);
    }

}
