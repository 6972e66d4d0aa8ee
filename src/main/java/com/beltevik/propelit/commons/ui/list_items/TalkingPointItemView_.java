/*
 * Subclass of TalkingPointItemView that inflates the talking point row layout into itself and
 * assigns the five view fields that bind uses. The constructor first runs the base constructor,
 * which reads the talking point list from the host activity, and then registers this view with its
 * own notifier. onFinishInflate, called through build or by the framework, inflates once and fires
 * onViewChanged to do the lookups. No click handling is attached.
 */
package com.beltevik.propelit.commons.ui.list_items;

import android.content.Context;
import android.view.View;

import com.beltevik.propelit.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TalkingPointItemView_ extends TalkingPointItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Ensures that a repeated onFinishInflate call does not inflate a second copy of the layout.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TalkingPointItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * build calls onFinishInflate so that bind can be used on the returned view straight away.
     */
    public static TalkingPointItemView build(Context context) {
        TalkingPointItemView_ instance = new TalkingPointItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Register with this view's own notifier, then restore the previous one
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_view_talking_points, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null for ids missing from the layout; bind then fails on that field, and
        // the failure is logged rather than rendered.
        pointTitleTextView = hasViews.internalFindViewById(R.id.pointTitleTextViewIVTP);
        talkingPointCard = hasViews.internalFindViewById(R.id.talkingPointCardIVTP);
        pointSnippetTextView = hasViews.internalFindViewById(R.id.pointSnippetTextViewIVTP);
        horizontalSperator = hasViews.internalFindViewById(R.id.horizontalSperatorIVTP);
        proTipView = hasViews.internalFindViewById(R.id.ProTipViewIVTP);
    }
}
