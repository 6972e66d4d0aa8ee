/*
 * Subclass that supplies the fragment's collaborators, binds its views and moves tag work onto
 * other threads. onCreate installs its own notifier, registers itself and fetches the adapter,
 * data manager and service instances. onViewCreated then fires onViewChanged, which looks up the
 * list and container views and calls initView. Tag pages are fetched in a background task, and
 * each result is applied on the UI thread.
 */
package com.beltevik.propelit.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltevik.propelit.R;
import com.beltevik.propelit.adapters.NotUploadedVideoListingAdapter_;
import com.beltevik.propelit.commons.data.VideoDataManager_;
import com.beltevik.propelit.models.VideoTag;
import com.beltevik.propelit.rest.consumer.VideoServices_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.List;

/**
 * Sets up the dependencies and views, and hands loadVideoTags and updateUiAfterLoadingVideoTags to
 * BackgroundExecutor.execute and UiThreadExecutor.runTask instead of running the parent methods directly.
 */
public final class NotUploadedVideosListingFragment_
    extends NotUploadedVideosListingFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * Fragments made through this builder are of this subclass, so the wiring below applies to
     * them.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    protected void loadVideoTags(final int start, final int limit) {
        // Tasks sharing the serial "LIST_LOADING" run one after another, so successive tag pages
        // are fetched in request order.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "LIST_LOADING") {


            @Override
            public void execute() {
            try {
            NotUploadedVideosListingFragment_.super.loadVideoTags(start, limit);
            } catch (final Throwable e) {
            // The parent method already catches Exception, so only throwables that escape it, such
            // as Errors, reach the default handler here.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }

            }

            });
    }

    @Override
    protected void updateUiAfterLoadingVideoTags(final List<VideoTag> videoTags) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
            // Runs the parent update on the main thread, where it touches the tags view and the
            // progress dialog.
            NotUploadedVideosListingFragment_.super.updateUiAfterLoadingVideoTags(videoTags);
            }

            }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the value it replaces. That value is put back after super.onCreate, so the
        // swap covers only this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current; during onCreate that is
        // onViewChangedNotifier_, so onViewChanged is later called from onViewCreated.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These dependencies are assigned before super.onCreate runs.
        notUploadedVideoListingAdapter = NotUploadedVideoListingAdapter_.getInstance_(getActivity());
        videoDataManager = VideoDataManager_.getInstance_(getActivity());
        videoServices = VideoServices_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to fragment_base_listing when the parent supplies no view;
            // internalFindViewById searches this view.
            contentView_ = inflater.inflate(R.layout.fragment_base_listing, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super.onViewCreated; it triggers onViewChanged, and with it initView, once
        // for each created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends org.androidannotations.api.builder.FragmentBuilder<FragmentBuilder_, NotUploadedVideosListingFragment>
    {


        @Override
        public NotUploadedVideosListingFragment build() {
            NotUploadedVideosListingFragment_ fragment_ = new NotUploadedVideosListingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After these are cleared, lookups return null until onCreateView runs again.
        contentView_ = null;
        baseListView = null;
        containerLayout = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        baseListView = hasViews.internalFindViewById(R.id.baseListViewFBL);
        containerLayout = hasViews.internalFindViewById(R.id.containerFBL);
        // initView runs only after baseListView and containerLayout are set, so it can use them.
        initView();
    }

}
