/*
 * Wires FacebookCustomButton to its layout and to the right threads. It inflates
 * custom_facebook_button into itself, binds the hidden SDK button, hooks the custom button's
 * click, and then runs initFacebookLogin. The backend login runs on a background executor, and the
 * response handling is posted back to the UI thread. This keeps the service call off the main
 * thread while toasts and navigation stay on it.
 */
package com.beltevik.propelit.commons.ui.views.social;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.beltevik.propelit.R;
import com.beltevik.propelit.models.Account;
import com.beltevik.propelit.rest.consumer.AccountServices_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FacebookCustomButton_
    extends FacebookCustomButton
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FacebookCustomButton_(Context context) {
        super(context);
        init_();
    }

    public FacebookCustomButton_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FacebookCustomButton_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * For views made in code, this onFinishInflate call inflates the layout and binds the views,
     * which XML inflation triggers on its own.
     */
    public static FacebookCustomButton build(Context context) {
        FacebookCustomButton_ instance = new FacebookCustomButton_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static FacebookCustomButton build(Context context, AttributeSet attrs) {
        FacebookCustomButton_ instance = new FacebookCustomButton_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FacebookCustomButton build(Context context, AttributeSet attrs, int defStyle) {
        FacebookCustomButton_ instance = new FacebookCustomButton_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Makes this view's notifier current while registering, so the listener goes only to it, then
     * restores the previous one. accountServices is resolved here, before any click can reach it.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        accountServices = AccountServices_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    protected void handleLoginResponse(final boolean accountFound) {
        // Posted with no delay, so the base method runs on the main thread, where it dismisses a
        // dialog, shows toasts and starts activities.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FacebookCustomButton_.super.handleLoginResponse(accountFound);
            }

        }
        , 0);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    protected void loginWithFacebook(final Account account) {
        // Runs the base login, and with it the blocking service call, on a background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FacebookCustomButton_.super.loginWithFacebook(account);
                } catch (Throwable e) {
                    // Any throwable is passed to the default uncaught handler instead of being
                    // lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.custom_facebook_button, this);
            // Triggers onViewChanged, which needs the views just inflated.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Bound first, because initFacebookLogin at the end uses this button.
        facebookLoginButton = hasViews.internalFindViewById(R.id.facebookLoginBtnCFB);
        View view_;
        view_ = hasViews.internalFindViewById(R.id.facebookLoginCustomBtnCFB);
        if (view_!= null) {
            view_.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    facebookLoginBtnClicked();
                }

            }
            );
        }
        initFacebookLogin();
    }

}
