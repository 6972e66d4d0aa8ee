/*
 * Adapter for lists of Notification models that names its item view and model class and answers
 * true to isAdapterNeeded, yet unlike the uploaded-video adapter leaves getAdapterClass inherited.
 */
package com.beltevik.propelit.adapters.notification;

import com.beltevik.propelit.adapters.BaseListAdapter;
import com.beltevik.propelit.commons.ui.list_items.notification.NotificationsListingItemView_;
import com.beltevik.propelit.models.Notification;

import org.androidannotations.annotations.EBean;

/**
 * Adapter class for notifications listing view
 */
@EBean
public class NotificationsListingAdapter extends BaseListAdapter<Notification> {

    @Override
    protected boolean isAdapterNeeded() {
        return true;
    }
    @Override
    protected Class<?> getItemViewClass() {
        return NotificationsListingItemView_.class;
    }

    @Override
    protected Class<Notification> getModelClass() {
        return Notification.class;
    }
}
