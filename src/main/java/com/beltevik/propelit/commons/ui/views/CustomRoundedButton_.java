/*
 * Inflates the custom_rounded_button layout into CustomRoundedButton, binds its text and icon
 * views, and then applies the styled attributes that the base constructor read. initViews sets the
 * text and icon first, and these paint the button in the configured master color while no color is
 * set. It then applies crbButtonColor. If that attribute is absent, its default of 0 skips
 * restyling, so the master color stays. Registration on the per-instance notifier happens in the
 * constructor, after the base class has obtained the attributes.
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

public final class CustomRoundedButton_
    extends CustomRoundedButton
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomRoundedButton_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CustomRoundedButton_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }


    public static CustomRoundedButton build(Context context, AttributeSet attrs) {
        CustomRoundedButton_ instance = new CustomRoundedButton_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CustomRoundedButton build(Context context, AttributeSet attrs, int defStyleAttr) {
        CustomRoundedButton_ instance = new CustomRoundedButton_(context, attrs, defStyleAttr);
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
        // Besides avoiding duplicate children, this one-time guard keeps initViews from running
        // twice. initViews recycles the base class's TypedArray, so a second run would read a
        // recycled array.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            RelativeLayout.inflate(getContext(), R.layout.custom_rounded_button, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        buttonTextView = hasViews.internalFindViewById(R.id.buttonTextViewCRB);
        iconTextView = hasViews.internalFindViewById(R.id.iconTextViewCRB);
        // Runs after both lookups because the setters in initViews write to these text views.
        initViews();
    }

}
