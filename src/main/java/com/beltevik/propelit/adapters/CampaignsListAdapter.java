/*
 * Row adapter for Campaign items; BaseListAdapter finds build and bind(Campaign) on
 * CampaignItemView_ through these two class hooks.
 */
package com.beltevik.propelit.adapters;

import com.beltevik.propelit.commons.ui.list_items.CampaignItemView_;
import com.beltevik.propelit.models.Campaign;

public class CampaignsListAdapter extends BaseListAdapter<Campaign> {

    @Override
    protected Class<?> getItemViewClass() {
        return CampaignItemView_.class;
    }

    @Override
    protected Class<Campaign> getModelClass() {
        return Campaign.class;
    }
}
