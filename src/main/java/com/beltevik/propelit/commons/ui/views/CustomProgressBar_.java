/*
 * Inflates the custom_view_progress_bar layout into CustomProgressBar, binds its ProgressWheel and
 * then applies the configured color through initView. Each instance registers itself on its own
 * OnViewChangedNotifier at construction. onFinishInflate inflates once and notifies that notifier,
 * and onViewChanged does the binding. The build methods return a ready view for code that needs
 * one, as MyProgressDialog does when it adds one as dialog content.
 */
package com.beltevik.propelit.commons.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.beltevik.propelit.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomProgressBar_
    extends CustomProgressBar
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomProgressBar_(Context context) {
        super(context);
        init_();
    }

    public CustomProgressBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }


    public static CustomProgressBar build(Context context) {
        CustomProgressBar_ instance = new CustomProgressBar_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static CustomProgressBar build(Context context, AttributeSet attrs) {
        CustomProgressBar_ instance = new CustomProgressBar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps this instance's notifier in only for the registration, then restores the prior one
        // so that other views' listeners are not mixed in.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            RelativeLayout.inflate(getContext(), R.layout.custom_view_progress_bar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        progressWheel = hasViews.internalFindViewById(R.id.progress_wheel);
        // Must follow the lookup above, because initView dereferences progressWheel.
        initView();
    }

}
