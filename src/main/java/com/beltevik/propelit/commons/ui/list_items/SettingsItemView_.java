/*
 * Subclass of SettingsItemView that inflates the settings row layout into itself and fills the
 * base class's view fields. The constructor registers the view with its own notifier.
 * onFinishInflate, called by build or by the framework, inflates once and then fires
 * onViewChanged. onViewChanged looks up the three views and routes clicks on the container to
 * settingsItemViewSelected.
 */
package com.beltevik.propelit.commons.ui.list_items;

import android.content.Context;
import android.view.View;

import com.beltevik.propelit.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsItemView_ extends SettingsItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Stops a second onFinishInflate call from inflating the layout again and adding duplicate
     * children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SettingsItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view built in code gets no onFinishInflate call from the framework, so build makes that
     * call before returning.
     */
    public static SettingsItemView build(Context context) {
        SettingsItemView_ instance = new SettingsItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Called from the constructor; it only registers this view, since there are no views to look
     * up yet.
     */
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
            // The layout's children are added under this view, which is what internalFindViewById
            // searches.
            inflate(getContext(), R.layout.item_view_settings, this);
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
        titleTextView = hasViews.internalFindViewById(R.id.titleTextVeiwIVS);
        arrowTextView = hasViews.internalFindViewById(R.id.rightArrowIVS);
        containerLayout = hasViews.internalFindViewById(R.id.containerViewIVS);
        // Only the container gets a listener, so a tap anywhere on it selects the row; if the
        // layout lacks this id, the row has no click action.
        if (containerLayout != null) {
            containerLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingsItemView_.this.settingsItemViewSelected();
                }
            });
        }
    }
}
