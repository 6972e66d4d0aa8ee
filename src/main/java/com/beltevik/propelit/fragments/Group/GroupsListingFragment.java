/*
 * Supplies the group list screen to the shared listing base class. It turns off load-more, turns
 * on pull-down refresh, returns the group adapter, fetches the videographer groups from the group
 * service and gives the empty-result text. The adapter and service fields are filled in by the
 * GroupsListingFragment_ subclass before use.
 */
package com.beltevik.propelit.fragments.Group;

import com.beltevik.propelit.R;
import com.beltevik.propelit.adapters.BaseListAdapter;
import com.beltevik.propelit.adapters.GroupsListAdapter;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.fragments.BaseListingFragment;
import com.beltevik.propelit.models.Group;
import com.beltevik.propelit.rest.consumer.GroupServices;

import java.util.List;

public class GroupsListingFragment extends BaseListingFragment<Group> {

    GroupsListAdapter groupsAdapter;
    GroupServices groupServices;

    @Override
    public void adjustListingConfig() {
        baseListView.getListOptionsConfig().setLoadMore(false);
        baseListView.getListOptionsConfig().setPullDown(true);
    }

    @Override
    public BaseListAdapter<Group> getAdapter() {
        return groupsAdapter;
    }

    @Override
    public List<Group> initListService() {
        try {
            return groupServices.loadVideographerGroups();

        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>initListService", e);
        }
        // Reached only when the service call throws, so the base class then gets null rather than
        // a list.
        return null;
    }

    @Override
    public String getNoResultText() {
        return ResourcesUtil.loadStringByResId(R.string.text_no_result_to_show_groups);
    }
}
