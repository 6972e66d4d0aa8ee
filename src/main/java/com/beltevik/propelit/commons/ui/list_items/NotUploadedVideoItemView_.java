/*
 * Subclass of NotUploadedVideoItemView that inflates the row layout, binds its child views and
 * click handlers, and moves the base class's work onto the right thread. The constructor runs
 * init_, which registers this view with its own notifier and fetches the three manager and service
 * instances. build or the framework then calls onFinishInflate, which inflates the layout once and
 * fires onViewChanged to look up the views and attach listeners. Each overridden UI method checks
 * whether it is already on the main looper's thread and otherwise posts the base call through
 * UiThreadExecutor. submitVideoDataToServer always runs the base method through
 * BackgroundExecutor.
 */
package com.beltevik.propelit.commons.ui.list_items;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.data.VideoDataManager_;
import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.commons.ftp.AmazonS3Manager_;
import com.beltevik.propelit.rest.consumer.VideoServices_;
import com.beltevik.propelit.rest.response.ResponseStatus;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotUploadedVideoItemView_ extends NotUploadedVideoItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so the layout is inflated and the views bound only once, even when
     * both build and the framework call it.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-view notifier: init_ registers this view on it, and onFinishInflate fires it after
     * inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NotUploadedVideoItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view created in code gets no onFinishInflate call from a layout inflater, so build makes
     * that call itself; the field lookups in onViewChanged have therefore run before the instance
     * is returned.
     */
    public static NotUploadedVideoItemView build(Context context) {
        NotUploadedVideoItemView_ instance = new NotUploadedVideoItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Runs from the constructor, before inflation, so the view fields are still null here and only
     * the dependency fields are set.
     */
    private void init_() {
        // Register with this view's own notifier, then restore the previous one
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The dependencies are fetched before inflation, so they are already in place when click
        // handlers or bound methods use them.
        amazonS3Manager = AmazonS3Manager_.getInstance_(getContext());
        videoServices = VideoServices_.getInstance_(getContext());
        videoDataManager = VideoDataManager_.getInstance_(getContext());
        // Putting back the notifier that was current before construction leaves the static
        // notifier as it was, so this view's setup does not take over registrations meant for
        // another one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this view as the parent, so the layout's children become children of
            // this view and internalFindViewById can reach them.
            inflate(getContext(), R.layout.item_view_not_uploaded_video, this);
            // Calls onViewChanged on this view, which fills the view fields and attaches the click
            // listeners.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The base onFinishInflate runs on every call, including calls where inflation was
        // skipped.
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    protected void disableCancelUploadBtn() {
        // On the main thread the base method runs at once, so the change is applied before this
        // call returns. From any other thread the call is queued, and this method returns before
        // it runs.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.disableCancelUploadBtn();
        } else {
            // The last argument is a delay in milliseconds, so 0 runs the task as soon as the main
            // thread picks it up.
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
                    // The qualified super call reaches the base method rather than this override,
                    // which would repeat the thread check.
                    NotUploadedVideoItemView_.super.disableCancelUploadBtn();
                }
            },
                    0);
        }
    }

    @Override
    protected void handleStartUploadView() {
        // Same main-thread dispatch as disableCancelUploadBtn.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.handleStartUploadView();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
                    NotUploadedVideoItemView_.super.handleStartUploadView();
                }
            },
                    0);
        }
    }

    @Override
    protected void handleVideoSubmitFailure(final Video video) {
        // The parameter is final so the queued Runnable can capture it; the base method receives
        // the same reference whenever it runs.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.handleVideoSubmitFailure(video);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
                    NotUploadedVideoItemView_.super.handleVideoSubmitFailure(video);
                }
            },
                    0);
        }
    }

    @Override
    protected void refreshListAdapter() {
        // Same main-thread dispatch as the other UI overrides.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.refreshListAdapter();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
                    NotUploadedVideoItemView_.super.refreshListAdapter();
                }
            },
                    0);
        }
    }

    @Override
    public void renderItemViewBasedOnVideoStatus(final Video video) {
        // Callers on any thread may ask for the row to be redrawn for a video's status; off the
        // main thread the redraw happens later, not before this call returns.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.renderItemViewBasedOnVideoStatus(video);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
                    NotUploadedVideoItemView_.super.renderItemViewBasedOnVideoStatus(video);
                }
            },
                    0);
        }
    }

    @Override
    protected void submitVideoDataToServer(final Video video) {
        // The base submit always runs on a background thread, even when called from the main
        // thread. Overrides in this class such as updateAfterSubmit, handleVideoSubmitFailure and
        // updateUploadProgress post themselves to the main thread when they are called from that
        // worker.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    NotUploadedVideoItemView_.super.submitVideoDataToServer(video);
                } catch (Throwable e) {
                    // Any Throwable from the submit goes to the default uncaught-exception handler
                    // instead of ending silently inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void updateAfterSubmit(final ResponseStatus responseStatus,
                                     final Video video) {
        // Same main-thread dispatch; both arguments are final so the Runnable can capture them.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateAfterSubmit(responseStatus, video);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
                    NotUploadedVideoItemView_.super.updateAfterSubmit(responseStatus, video);
                }
            },
                    0);
        }
    }

    @Override
    protected void updateUploadProgress(final int progress) {
        // Each call from a worker thread queues its own task carrying that call's progress value.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateUploadProgress(progress);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
                    NotUploadedVideoItemView_.super.updateUploadProgress(progress);
                }
            },
                    0);
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills each view field from the inflated layout; a field stays null when its id is
        // missing from the layout.
        userNotUploadedCardViewContainer = hasViews.internalFindViewById(R.id.userNotUplodedCardViewContainerIVUUV);
        videoThumbnailImageView = hasViews.internalFindViewById(R.id.videoImageIVNUV);
        videoTitleTextView = hasViews.internalFindViewById(R.id.videoTitleTextViewIVNUV);
        videoDateTextView = hasViews.internalFindViewById(R.id.creationTimeTextViewIVNUV);
        videoDurationTextView = hasViews.internalFindViewById(R.id.videoDurationTextViewIVNUV);
        uploadProgressBar = hasViews.internalFindViewById(R.id.uploadProgressBarIVNUV);
        uploadViewComponent = hasViews.internalFindViewById(R.id.uploadViewComponentsIVNUV);
        cancelUploadBtn = hasViews.internalFindViewById(R.id.cancelBtnIVNUV);
        uploadTextView = hasViews.internalFindViewById(R.id.uploadTextViewIVNUV);
        creationTimeIconTextView = hasViews.internalFindViewById(R.id.creationTimeIconTextViewIVNUV);
        videoContainerLayout = hasViews.internalFindViewById(R.id.NotUploadedVideoContainerIVNUV);
        addTagChip = hasViews.internalFindViewById(R.id.addTagChipIVNUV);
        {
            // The play icon is not kept in a field, so it is looked up in a local variable only to
            // attach its click listener.
            View view = hasViews.internalFindViewById(R.id.playIconIVNUV);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NotUploadedVideoItemView_.this.playVideoClicked();
                    }
                });
            }
        }
        // Each listener is attached only when its view was found, so a missing id leaves that
        // action unbound instead of throwing.
        if (cancelUploadBtn != null) {
            cancelUploadBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    NotUploadedVideoItemView_.this.cancelUploadBtnClicked();
                }
            });
        }
        if (uploadTextView != null) {
            uploadTextView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    NotUploadedVideoItemView_.this.uploadBtnClicked();
                }
            });
        }
        if (addTagChip != null) {
            addTagChip.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    NotUploadedVideoItemView_.this.onAddTagClicked();
                }
            });
        }
        if (videoContainerLayout != null) {
            videoContainerLayout.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    NotUploadedVideoItemView_.this.videoCellLongPress();
                    // Returning true consumes the long press, so no ordinary click is also
                    // delivered for it.
                    return true;
                }
            });
        }
    }
}
