/*
 * Builds the button's view tree and triggers its styling. Both constructors register this view for
 * view-change callbacks. onFinishInflate inflates custom_button once and fires the notifier, and
 * onViewChanged finds the background and the two labels and then calls initViews. That order means
 * the XML attributes are applied only after the child views exist. The build methods create the
 * button from code and inflate it immediately.
 */
package com.beltevik.propelit.commons.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.beltevik.propelit.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomButton_
    extends CustomButton
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second inflation, which would also run initViews again on the already recycled
     * attribute array.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomButton_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public CustomButton_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static CustomButton build(Context context, AttributeSet attrs) {
        CustomButton_ instance = new CustomButton_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CustomButton build(Context context, AttributeSet attrs, int defStyleAttr) {
        CustomButton_ instance = new CustomButton_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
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
        if(!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.custom_button, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        buttonLayout = hasViews.internalFindViewById(R.id.buttonLayoutCB);
        buttonTextView = hasViews.internalFindViewById(R.id.buttonTextViewCB);
        iconTextView = hasViews.internalFindViewById(R.id.iconTextViewCB);
        // Must follow the three lookups, because every setter that initViews calls writes to these
        // views.
        initViews();
    }

}
