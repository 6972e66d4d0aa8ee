/*
 * Row adapter for Request items; BaseListAdapter finds build and bind(Request) on
 * IssueListingItemView_ through these two class hooks.
 */
package com.beltevik.propelit.adapters;

import com.beltevik.propelit.commons.ui.list_items.IssueListingItemView_;
import com.beltevik.propelit.models.Request;

public class IssuesListAdapter extends BaseListAdapter<Request> {

    @Override
    protected Class<?> getItemViewClass() {
        return IssueListingItemView_.class;
    }

    @Override
    protected Class<Request> getModelClass() {
        return Request.class;
    }
}
