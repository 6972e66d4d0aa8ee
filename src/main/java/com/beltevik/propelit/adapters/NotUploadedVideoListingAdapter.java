/*
 * Row adapter for Video items whose bind also gets the adapter. Because isAdapterNeeded() is true
 * and getAdapterClass() returns this class, BaseListAdapter looks up bind(Video,
 * NotUploadedVideoListingAdapter) on NotUploadedVideoItemView_. The hasTags flag and the add-tags
 * handler are not read in this class; a row can reach them through the adapter passed to bind.
 */
package com.beltevik.propelit.adapters;

import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.commons.ui.list_items.NotUploadedVideoItemView_;
import com.beltevik.propelit.models.ListingItemClickHandler;

public class NotUploadedVideoListingAdapter extends BaseListAdapter<Video> {

    private boolean hasTags;
    private ListingItemClickHandler<Video> onAddTagsClickAction;

    @Override
    protected Class<?> getItemViewClass() {
        return NotUploadedVideoItemView_.class;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Class<Video> getModelClass() {
        return Video.class;
    }

    @Override
    protected boolean isAdapterNeeded() {
        return true;
    }

    /**
     * Must name this class exactly, or the bind lookup in init() fails and is only logged.
     */
    @Override
    protected Class<?> getAdapterClass() {
        return NotUploadedVideoListingAdapter.class;
    }

    public ListingItemClickHandler<Video> getOnAddTagsClickAction() {
        return onAddTagsClickAction;
    }

    public void setOnAddTagsClickAction(ListingItemClickHandler<Video> onAddTagsClickAction) {
        this.onAddTagsClickAction = onAddTagsClickAction;
    }

    public boolean isHasTags() {
        return hasTags;
    }

    public void setHasTags(boolean hasTags) {
        this.hasTags = hasTags;
    }

}
