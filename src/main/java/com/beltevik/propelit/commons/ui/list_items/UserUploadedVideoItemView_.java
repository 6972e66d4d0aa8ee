/*
 * Builds the content of UserUploadedVideoItemView at runtime: it inflates
 * item_view_user_uploaded_video into itself, looks up each child view by id, and attaches click
 * listeners that call the parent's protected handlers. The constructor registers this instance
 * with its own OnViewChangedNotifier. onFinishInflate then inflates the layout once and fires that
 * notifier, which calls back into onViewChanged. build is the way to create the view from code,
 * because it runs onFinishInflate itself so the fields are ready before bind.
 */
package com.beltevik.propelit.commons.ui.list_items;

import android.content.Context;
import android.view.View;

import com.beltevik.propelit.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserUploadedVideoItemView_
        extends UserUploadedVideoItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against a second inflation, which would add a second copy of the layout's children.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Each instance has its own notifier, so this view's onViewChanged is triggered only by its
     * own inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserUploadedVideoItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * The constructor alone leaves every view field null. Calling onFinishInflate here inflates
     * the layout and fills them before the caller binds data.
     */
    public static UserUploadedVideoItemView build(Context context) {
        UserUploadedVideoItemView_ instance = new UserUploadedVideoItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The current notifier is swapped in only for the registration, then the previous one is
        // restored. This keeps other views being built from picking up this listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups search this view's own hierarchy, which holds the inflated layout as its
        // children.
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's views directly under this
            // LinearLayout.
            inflate(getContext(), R.layout.item_view_user_uploaded_video, this);
            // Fires onViewChanged, which assigns the fields and wires the clicks.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook runs on every call, including calls made after inflation has already
        // happened.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        userUplodedCardViewContainer = hasViews.internalFindViewById(R.id.userUplodedCardViewContainerIVUUV);
        videoTitleTextView = hasViews.internalFindViewById(R.id.videoTitleTextViewIVUUV);
        creationTimeTextView = hasViews.internalFindViewById(R.id.creationTimeTextViewIVUUV);
        thumbnailImage = hasViews.internalFindViewById(R.id.thumbnailImageIVUUV);
        durationTextView = hasViews.internalFindViewById(R.id.durationTextViewIVUUV);
        videoShareIcon = hasViews.internalFindViewById(R.id.videoShareIconIVUUV);
        creationTimeIconTextView = hasViews.internalFindViewById(R.id.creationTimeIconTextViewIVUUV);
        downloadVideoContainer = hasViews.internalFindViewById(R.id.downloadVideoIVUUV);
        downloadHelpIcon = hasViews.internalFindViewById(R.id.downloadInfoIconIVUUV);
        addTagChip = hasViews.internalFindViewById(R.id.addTagChipIVUUV);
        // The play icon is not stored in a field. It is only given a click listener.
        View view_playIconIVUUV = hasViews.internalFindViewById(R.id.playIconIVUUV);
        // Each listener is attached only when its id exists in the layout, so a missing view is
        // skipped rather than throwing.
        if (videoShareIcon != null) {
            videoShareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserUploadedVideoItemView_.this.shareVideoClicked();
                }
            });
        }
        if (view_playIconIVUUV != null) {
            view_playIconIVUUV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserUploadedVideoItemView_.this.playVideo();
                }
            });
        }
        if (thumbnailImage != null) {
            thumbnailImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserUploadedVideoItemView_.this.playVideo();
                }
            });
        }
        if (downloadVideoContainer != null) {
            downloadVideoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserUploadedVideoItemView_.this.onDownloadVideoBtnClicked();
                }
            });
        }
        if (downloadHelpIcon != null) {
            downloadHelpIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserUploadedVideoItemView_.this.onDownloadInfoBtnClicked();
                }
            });
        }
        if (addTagChip != null) {
            addTagChip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserUploadedVideoItemView_.this.onAddTagClicked();
                }
            });
        }
        // initView runs last, because it needs the card container field assigned above.
        initView();
    }

}
