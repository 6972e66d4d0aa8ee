/*
 * List screen for `Request` items. `initListService` fetches them from
 * `groupServices.loadRequests`, they are shown through `issuesAdapter`, pull-down is enabled and
 * load-more disabled. The title is the group name passed in, otherwise a default string; the three
 * fields are filled by `IssueListingActivity_` before the list is initialised.
 */
package com.beltevik.propelit.activities.issue;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.common.BaseListActivity;
import com.beltevik.propelit.adapters.BaseListAdapter;
import com.beltevik.propelit.adapters.IssuesListAdapter;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.commons.utils.StringUtil;
import com.beltevik.propelit.models.Request;
import com.beltevik.propelit.rest.consumer.GroupServices;

import java.util.List;

public class IssueListingActivity extends BaseListActivity<Request> {

    String groupName;

    IssuesListAdapter issuesAdapter;

    GroupServices groupServices;

    @Override
    public void adjustListingConfig() {
        baseListView.getListOptionsConfig().setLoadMore(false);
        baseListView.getListOptionsConfig().setPullDown(true);
    }

    @Override
    protected String getActivityTitle() {
        // A null or empty `groupName` falls back to the default issues title.
        return StringUtil.isNotEmpty(groupName)?groupName:ResourcesUtil.loadStringByResId(R.string.title_activity_issues_listing);
    }

    @Override
    public BaseListAdapter<Request> getAdapter() {
        return issuesAdapter;
    }

    @Override
    public String getNoResultText() {
        return ResourcesUtil.loadStringByResId(R.string.text_no_result_to_show_issues);
    }

    @Override
    public List<Request> initListService() {
        try {
            // On failure the exception is logged and null is returned rather than an empty list.
            return groupServices.loadRequests();
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>initListService", e);
        }
        return null;
    }


}
