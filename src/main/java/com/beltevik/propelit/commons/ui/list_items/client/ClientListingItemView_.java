/*
 * Builds ClientListingItemView at runtime: it inflates item_view_client_listing into itself, finds
 * the logo, the name and the clickable row, and routes a row tap to clientItemClicked. It also
 * overrides downloadImage so the parent's work runs as a BackgroundExecutor task, and overrides
 * navigateToSplash so the parent's work runs through UiThreadExecutor. As a result, the image
 * request starts off the UI thread while the dismissal and activity launch happen on it. Each of
 * the three constructors matches a View constructor. Each matching build also runs
 * onFinishInflate, so the views exist as soon as build returns.
 */
package com.beltevik.propelit.commons.ui.list_items.client;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.beltevik.propelit.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClientListingItemView_
        extends ClientListingItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Ensures the layout is inflated only once, even when onFinishInflate is called both by build
     * and by the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ClientListingItemView_(Context context) {
        super(context);
        init_();
    }

    public ClientListingItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ClientListingItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Use build rather than the constructor. The constructor alone leaves clientLogoImageView and
     * clientNameTextView null, and bind would then fail.
     */
    public static ClientListingItemView build(Context context) {
        ClientListingItemView_ instance = new ClientListingItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ClientListingItemView build(Context context, AttributeSet attrs) {
        ClientListingItemView_ instance = new ClientListingItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ClientListingItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ClientListingItemView_ instance = new ClientListingItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // This notifier is made current only while registering, and the previous one is then
        // restored for whatever is being built around this view.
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
            // Inflating with this as the root makes the layout's views children of this
            // LinearLayout.
            inflate(getContext(), R.layout.item_view_client_listing, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        clientLogoImageView = hasViews.internalFindViewById(R.id.clientLogoImageViewIVCL);
        clientNameTextView = hasViews.internalFindViewById(R.id.clientNameTextViewIVCL);
        // The row container is kept only as a local variable. Its single role is to receive the
        // tap listener.
        View view_clientItemViewIVCL = hasViews.internalFindViewById(R.id.clientItemViewIVCL);
        if (view_clientItemViewIVCL != null) {
            view_clientItemViewIVCL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClientListingItemView_.this.clientItemClicked();
                }
            });
        }
    }

    @Override
    protected void downloadImage() {
        // The parent's download logic is queued on the library's background executor, so the
        // caller's thread returns at once.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The parent method already catches Exception. What reaches the catch here is
                    // any remaining Throwable, such as an Error.
                    ClientListingItemView_.super.downloadImage();
                } catch (Throwable e) {
                    // Such a throwable is passed to the default uncaught-exception handler rather
                    // than being lost inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void navigateToSplash() {
        // The loader callbacks that lead here can run off the main thread, as the failure handler
        // shows. Posting to the UI thread lets the dialog dismissal and the activity start run
        // there.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClientListingItemView_.super.navigateToSplash();
            }
        }, 0L);
    }

}
