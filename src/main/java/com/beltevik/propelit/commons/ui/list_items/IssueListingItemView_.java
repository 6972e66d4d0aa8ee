/*
 * Concrete issue card. Each build overload constructs the view and calls onFinishInflate, which
 * inflates item_view_issue_listing once and notifies this instance's notifier. onViewChanged
 * assigns the image, name, arrow and card fields, routes card taps to issueSelected and calls
 * initView. bind and issueSelected both depend on those fields being set.
 */
package com.beltevik.propelit.commons.ui.list_items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.beltevik.propelit.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IssueListingItemView_ extends IssueListingItemView implements HasViews, OnViewChangedListener {
    /**
     * True after the first inflation. Later onFinishInflate calls skip straight to the superclass.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IssueListingItemView_(Context context) {
        super(context);
        init_();
    }

    public IssueListingItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static IssueListingItemView build(Context context) {
        final IssueListingItemView_ instance_ = new IssueListingItemView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static IssueListingItemView build(Context context, AttributeSet attrs) {
        final IssueListingItemView_ instance_ = new IssueListingItemView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    private void init_() {
        // Registers this listener on its own notifier by making that notifier current for a
        // moment, then restores whichever notifier was current before.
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
            inflate(getContext(), R.layout.item_view_issue_listing, this);
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.cardViewContainer = hasViews.internalFindViewById(R.id.issueItemViewContainerIVIL);
        // issueImageView and issueNameTextView are also the shared elements of the preview
        // transition, so they must be assigned before any tap.
        this.issueImageView = hasViews.internalFindViewById(R.id.issueImageViewIVIL);
        this.issueNameTextView = hasViews.internalFindViewById(R.id.issueNameTextViewIVIL);
        this.issueNavigateArrowTextView = hasViews.internalFindViewById(R.id.issueNavigateArrowIVIL);
        // No click handler is attached if the card id is absent from the layout.
        if (this.cardViewContainer != null) {
            this.cardViewContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IssueListingItemView_.this.issueSelected();
                }
            });
        }
        initView();
    }
}
