/*
 * Completes CustomImageView by inflating the custom_image_view layout into it and binding
 * imageView and progressBar, which bind needs. Construction registers the instance with its own
 * OnViewChangedNotifier. onFinishInflate inflates once and then notifies, which runs
 * onViewChanged. Only the attribute-set constructor exists, so build also needs an AttributeSet.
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

public final class CustomImageView_
    extends CustomImageView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomImageView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calls onFinishInflate itself because a view made in code gets no such callback. The returned
     * view therefore already has its children and bound fields.
     */
    public static CustomImageView build(Context context, AttributeSet attrs) {
        CustomImageView_ instance = new CustomImageView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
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
        // Prevents a second inflation when the framework also calls onFinishInflate after XML
        // inflation.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            RelativeLayout.inflate(getContext(), R.layout.custom_image_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageView = hasViews.internalFindViewById(R.id.imageViewCIV);
        progressBar = hasViews.internalFindViewById(R.id.progressCIV);
    }

}
