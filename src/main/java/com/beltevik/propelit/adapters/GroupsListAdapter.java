/*
 * Row adapter for Group items; BaseListAdapter finds build and bind(Group) on
 * GroupsListingItemView_ through these two class hooks.
 */
package com.beltevik.propelit.adapters;

import com.beltevik.propelit.commons.ui.list_items.GroupsListingItemView_;
import com.beltevik.propelit.models.Group;

public class GroupsListAdapter extends BaseListAdapter<Group> {

    @Override
    protected Class<?> getItemViewClass() {
        return GroupsListingItemView_.class;
    }

    @Override
    protected Class<Group> getModelClass() {
        return Group.class;
    }
}
