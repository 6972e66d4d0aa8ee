/*
 * Concrete campaign card. build constructs it and calls onFinishInflate, which inflates
 * item_view_org_video_listing once and then notifies this view's own notifier. onViewChanged then
 * assigns the child view fields, attaches the play and donate click handlers and calls initView.
 * The inherited bind can only be used after that sequence.
 */
package com.beltevik.propelit.commons.ui.list_items;

import android.content.Context;
import android.view.View;

import com.beltevik.propelit.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CampaignItemView_ extends CampaignItemView implements HasViews, OnViewChangedListener {
    /**
     * Guards onFinishInflate so the layout is inflated and the views wired only once, even though
     * build calls it directly and the framework may call it again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CampaignItemView_(Context context) {
        super(context);
        init_();
    }

    public static CampaignItemView build(Context context) {
        final CampaignItemView_ instance_ = new CampaignItemView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    private void init_() {
        // replaceNotifier makes this instance's notifier the current one so the registration lands
        // on it. The previous notifier is then put back.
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
            // Passing this as the root attaches the layout's views as children of this
            // LinearLayout.
            inflate(getContext(), R.layout.item_view_org_video_listing, this);
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.cardViewContainer = hasViews.internalFindViewById(R.id.cardViewContainerIVOVL);
        this.orgVideoTitleTextView = hasViews.internalFindViewById(R.id.orgVideoTitleTextViewIVOVL);
        this.orgVideoThumbImageView = hasViews.internalFindViewById(R.id.orgVideoThumbImageViewIVOVL);
        this.recordButton = hasViews.internalFindViewById(R.id.orgVideoBtnIVOVL);
        this.videoComponent = hasViews.internalFindViewById(R.id.orgVideoComponentIVOVL);
        this.orgVideoDescriptionTextView = hasViews.internalFindViewById(R.id.orgVideoDescriptionTextViewIVOVL);
        this.orgVideoImageView = hasViews.internalFindViewById(R.id.orgVideoImageViewIVOVL);
        View view = hasViews.internalFindViewById(R.id.orgVideoPlayImageViewIVOVL);
        // Listeners are attached only when the ids exist in the layout. A missing view gets no
        // handler and no error.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CampaignItemView_.this.playVideoPressed();
                }
            });
        }
        if (this.recordButton != null) {
            this.recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CampaignItemView_.this.donateBtnPressed();
                }
            });
        }
        // initView comes last because it needs cardViewContainer and recordButton, which are
        // assigned above.
        initView();
    }
}
