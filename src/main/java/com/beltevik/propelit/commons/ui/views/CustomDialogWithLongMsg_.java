/*
 * Extends CustomDialogWithLongMsg so that it fills itself from the dialog_confirm_with_long_msg
 * layout and binds its title and message text views. Construction registers the instance as a
 * listener on its own OnViewChangedNotifier. onFinishInflate then inflates the layout once and
 * notifies that notifier, which runs onViewChanged to look up the views through
 * internalFindViewById. The build methods call onFinishInflate themselves, because a view created
 * in code never gets that callback from a layout inflater.
 */
package com.beltevik.propelit.commons.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.beltevik.propelit.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomDialogWithLongMsg_
    extends CustomDialogWithLongMsg
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    /**
     * Each instance has its own notifier, so notifying reaches only this view's listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomDialogWithLongMsg_(Context context) {
        super(context);
        init_();
    }

    public CustomDialogWithLongMsg_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }


    public static CustomDialogWithLongMsg build(Context context) {
        CustomDialogWithLongMsg_ instance = new CustomDialogWithLongMsg_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static CustomDialogWithLongMsg build(Context context, AttributeSet attrs) {
        CustomDialogWithLongMsg_ instance = new CustomDialogWithLongMsg_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // replaceNotifier makes this instance's notifier the current static one and returns the
        // former one, so the register call lands here. Restoring the former one keeps an enclosing
        // component's registrations separate.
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
        // The flag inflates the layout only once, even when both build and the framework call
        // onFinishInflate. Without it the layout's children would be added twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            FrameLayout.inflate(getContext(), R.layout.dialog_confirm_with_long_msg, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleTextView = hasViews.internalFindViewById(R.id.title_text);
        messageTextView = hasViews.internalFindViewById(R.id.content_text);
    }

}
