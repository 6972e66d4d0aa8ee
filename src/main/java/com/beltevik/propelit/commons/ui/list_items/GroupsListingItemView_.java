/*
 * Concrete group card. Both build overloads construct the view, with or without XML attributes,
 * and call onFinishInflate, which inflates item_view_groups_listing once and fires this instance's
 * notifier. onViewChanged then assigns the logo, name, arrow and card fields, makes the card
 * clickable and calls initView. bind is usable only after that sequence.
 */
package com.beltevik.propelit.commons.ui.list_items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.beltevik.propelit.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupsListingItemView_ extends GroupsListingItemView implements HasViews, OnViewChangedListener {
    /**
     * Stops a second onFinishInflate, from build plus the framework, from inflating a duplicate
     * set of children.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GroupsListingItemView_(Context context) {
        super(context);
        init_();
    }

    public GroupsListingItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static GroupsListingItemView build(Context context) {
        final GroupsListingItemView_ instance_ = new GroupsListingItemView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static GroupsListingItemView build(Context context, AttributeSet attrs) {
        final GroupsListingItemView_ instance_ = new GroupsListingItemView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    private void init_() {
        // Briefly makes this view's notifier the current one so that registering this listener
        // targets it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_view_groups_listing, this);
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.cardViewContainer = hasViews.internalFindViewById(R.id.groupItemViewContainerIVGL);
        this.groupLogoImageView = hasViews.internalFindViewById(R.id.groupImageViewIVGL);
        this.groupNameTextView = hasViews.internalFindViewById(R.id.groupNameTextViewIVGL);
        this.groupNavigateArrowTextView = hasViews.internalFindViewById(R.id.groupNavigateArrowIVGL);
        // The whole card is the tap target. If the id is missing, no listener is set.
        if (this.cardViewContainer != null) {
            this.cardViewContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GroupsListingItemView_.this.groupItemClicked();
                }
            });
        }
        // initView must follow the lookups because it colors cardViewContainer.
        initView();
    }
}
