/*
 * Adds layout inflation and view binding to VideoTagsCustomView through the AndroidAnnotations
 * HasViews and OnViewChangedListener interfaces. Construction registers the view with its own
 * notifier; the first onFinishInflate inflates R.layout.custom_view_video_tags into it and
 * notifies that notifier. onViewChanged then looks up the child views, wires the load-more and
 * submit taps to the parent's handlers and calls initViews. build creates a view in code and runs
 * onFinishInflate itself, which XML inflation would otherwise call.
 */
package com.beltevik.propelit.commons.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.beltevik.propelit.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoTagsCustomView_ extends VideoTagsCustomView implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice when onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public VideoTagsCustomView_(final Context context) {
        super(context);
        init_();
    }

    public VideoTagsCustomView_(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static VideoTagsCustomView build(final Context context) {
        final VideoTagsCustomView_ view = new VideoTagsCustomView_(context);
        view.onFinishInflate();
        return view;
    }

    public static VideoTagsCustomView build(final Context context, final AttributeSet attrs) {
        final VideoTagsCustomView_ view = new VideoTagsCustomView_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    private void init_() {
        // Swapping the notifier in makes the static register call attach this view to its own
        // notifier, and restoring the previous one leaves the shared slot as it was.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(final int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.custom_view_video_tags, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        titleTextView = hasViews.internalFindViewById(R.id.titleTextViewCVVT);
        moreTagsBtn = hasViews.internalFindViewById(R.id.moreTagsTextViewCVVT);
        tagsChipGroup = hasViews.internalFindViewById(R.id.tagsChipGroupCVVT);
        progressBar = hasViews.internalFindViewById(R.id.progressCVVT);
        submitBtn = hasViews.internalFindViewById(R.id.submitBtnCVVT);

        // Listeners are set only for views the layout provides.
        if (moreTagsBtn != null) {
            moreTagsBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    VideoTagsCustomView_.this.onMoreTagsBtnClicked();
                }
            });
        }

        if (submitBtn != null) {
            submitBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    VideoTagsCustomView_.this.onSubmitBtnClicked();
                }
            });
        }

        // initViews runs after binding because it styles the views found above.
        initViews();
    }

}
