/*
 * Adapter for lists of Video models. It overrides the base hooks to name its item view, its model
 * class and its own adapter class. It also carries two extra settings, a tags flag and an add-tags
 * click handler, which callers set and read through plain accessors.
 */
package com.beltevik.propelit.adapters;

import com.beltevik.propelit.commons.ui.list_items.UserUploadedVideoItemView_;
import com.beltevik.propelit.models.ListingItemClickHandler;
import com.beltevik.propelit.models.Video;

import org.androidannotations.annotations.EBean;

/**
 * Adapter class for user uploaded videos.
 */
@EBean
public class UserUploadedVideosListAdapter extends BaseListAdapter<Video> {

    /**
     * Defaults to false and is only stored here, read back through isHasTags.
     */
    private boolean hasTags;
    /**
     * Null until setOnAddTagsClickAction is called; this class only stores it and never invokes
     * it.
     */
    private ListingItemClickHandler<Video> onAddTagsClickAction;

    @Override
    protected boolean isAdapterNeeded() {
        return true;
    }

    /**
     * Returns the declared class, not the generated subclass, even for instances made through
     * getInstance_.
     */
    @Override
    protected Class<?> getAdapterClass() {
        return UserUploadedVideosListAdapter.class;
    }

    @Override
    protected Class<?> getItemViewClass() {
        return UserUploadedVideoItemView_.class;
    }

    @Override
    protected Class<Video> getModelClass() {
        return Video.class;
    }

    public boolean isHasTags() {
        return hasTags;
    }

    public void setHasTags(boolean hasTags) {
        this.hasTags = hasTags;
    }

    public ListingItemClickHandler<Video> getOnAddTagsClickAction() {
        return onAddTagsClickAction;
    }

    public void setOnAddTagsClickAction(ListingItemClickHandler<Video> onAddTagsClickAction) {
        this.onAddTagsClickAction = onAddTagsClickAction;
    }
}
