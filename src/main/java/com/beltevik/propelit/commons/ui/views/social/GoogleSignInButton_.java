/*
 * Binds GoogleSignInButton to its layout. It inflates custom_google_button into itself and routes
 * clicks on the custom button to googleLoginBtnClicked. It never calls initGoogleLogin, which
 * needs a FragmentActivity, so whoever holds this view must call it before the first click.
 */
package com.beltevik.propelit.commons.ui.views.social;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.beltevik.propelit.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GoogleSignInButton_
    extends GoogleSignInButton
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps repeated onFinishInflate calls from adding the layout a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GoogleSignInButton_(Context context) {
        super(context);
        init_();
    }

    public GoogleSignInButton_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public GoogleSignInButton_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Views made in code get their layout and click wiring from this explicit onFinishInflate
     * call.
     */
    public static GoogleSignInButton build(Context context) {
        GoogleSignInButton_ instance = new GoogleSignInButton_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static GoogleSignInButton build(Context context, AttributeSet attrs) {
        GoogleSignInButton_ instance = new GoogleSignInButton_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static GoogleSignInButton build(Context context, AttributeSet attrs, int defStyle) {
        GoogleSignInButton_ instance = new GoogleSignInButton_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Registers this view with its own notifier only, then restores the one that was current
     * before.
     */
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
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.custom_google_button, this);
            // Runs onViewChanged now that the inflated views exist.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_;
        view_ = hasViews.internalFindViewById(R.id.googleLoginCustomBtnCGB);
        // If the layout lacks this id, no click handler is set and the button does nothing.
        if (view_!= null) {
            view_.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    googleLoginBtnClicked();
                }

            }
            );
        }
    }

}
