/*
 * Adapter for lists of Client models that names its item view and model class; unlike the
 * notification and uploaded-video adapters it keeps the inherited isAdapterNeeded and
 * getAdapterClass.
 */
package com.beltevik.propelit.adapters.client;

import com.beltevik.propelit.adapters.BaseListAdapter;
import com.beltevik.propelit.commons.ui.list_items.client.ClientListingItemView_;
import com.beltevik.propelit.models.Client;

import org.androidannotations.annotations.EBean;

/**
 * Adapter class for client listing view
 */
@EBean
public class ClientListingAdapter extends BaseListAdapter<Client> {

    @Override
    protected Class<?> getItemViewClass() {
        return ClientListingItemView_.class;
    }

    @Override
    protected Class<Client> getModelClass() {
        return Client.class;
    }
}
