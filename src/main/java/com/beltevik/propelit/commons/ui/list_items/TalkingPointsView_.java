/*
 * Subclass of TalkingPointsView that inflates the talking points panel layout into itself and
 * assigns the four view fields. It can be created in code through either build method, or from XML
 * through the two-argument constructor. Each constructor registers the view with its own notifier.
 * onFinishInflate then inflates once and fires onViewChanged for the lookups.
 */
package com.beltevik.propelit.commons.ui.list_items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.beltevik.propelit.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TalkingPointsView_ extends TalkingPointsView
        implements HasViews, OnViewChangedListener {

    /**
     * When the view is inflated from XML, the framework calls onFinishInflate after construction;
     * this flag stops any later explicit call from inflating again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TalkingPointsView_(Context context) {
        super(context);
        init_();
    }

    public TalkingPointsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static TalkingPointsView build(Context context) {
        TalkingPointsView_ instance = new TalkingPointsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Same as the one-argument build, except that the attributes are passed on to the base
     * RelativeLayout constructor.
     */
    public static TalkingPointsView build(Context context, AttributeSet attrs) {
        TalkingPointsView_ instance = new TalkingPointsView_(context, attrs);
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
            // Inflating with this view as the parent nests the layout inside it as children.
            inflate(getContext(), R.layout.view_talking_points, this);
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
        // talkingPointLayout and issueSepratorView are assigned here but are not read by bind.
        issueNameTextView = hasViews.internalFindViewById(R.id.issueNameTextViewFTP);
        issueTalkingPointTextView = hasViews.internalFindViewById(R.id.issueTalkingPointTextViewFTP);
        talkingPointLayout = hasViews.internalFindViewById(R.id.talkingPointLayoutFTP);
        issueSepratorView = hasViews.internalFindViewById(R.id.issueSepratorViewFTP);
    }
}
