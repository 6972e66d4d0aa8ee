/*
 * Subclass that supplies the fragment's account and video services and its list adapter, binds its
 * views and moves network work off the main thread. onCreate fetches the instances and registers
 * for view binding, and onViewCreated leads to onViewChanged and initView. Tag pages and tag
 * updates run as background tasks, and both result handlers are posted back to the UI thread.
 * Submitting tags thus flows from onSubmit on the main thread, through updateVideoTags in the
 * background, to updateUiAfterUpdatingVideoTags on the main thread.
 */
package com.beltevik.propelit.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltevik.propelit.R;
import com.beltevik.propelit.adapters.UserUploadedVideosListAdapter_;
import com.beltevik.propelit.models.VideoTag;
import com.beltevik.propelit.rest.consumer.AccountServices_;
import com.beltevik.propelit.rest.consumer.VideoServices_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.List;

/**
 * Same wiring as the not-uploaded variant, but updateVideoTags and updateUiAfterUpdatingVideoTags
 * are also handed to BackgroundExecutor.execute and UiThreadExecutor.runTask.
 */
public final class UploadedVideosListingFragment_
    extends UploadedVideosListingFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * Builds this subclass with the builder's arguments, so the wiring below applies.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    protected void loadVideoTags(final int start, final int limit) {
        // The serial "LIST_LOADING" makes tag page loads run one after another, in request order.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "LIST_LOADING") {


            @Override
            public void execute() {
            try {
            UploadedVideosListingFragment_.super.loadVideoTags(start, limit);
            } catch (final Throwable e) {
            // Only throwables that escape the parent's catch of Exception arrive here and go to
            // the default handler.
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
            // The parent touches the tags view and the progress dialog, so it runs on the main
            // thread.
            UploadedVideosListingFragment_.super.updateUiAfterLoadingVideoTags(videoTags);
            }

            }, 0L);
    }

    @Override
    protected void updateUiAfterUpdatingVideoTags(final boolean success) {
        // The result of updateVideoTags comes back through runTask with no delay (0L) before
        // the parent method runs.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
            UploadedVideosListingFragment_.super.updateUiAfterUpdatingVideoTags(success);
            }

            }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value replaced by replaceNotifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    protected void updateVideoTags(final List<Integer> tags) {
        // Tag updates run in the background without the "LIST_LOADING" serial used for tag pages.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
            try {
            UploadedVideosListingFragment_.super.updateVideoTags(tags);
            } catch (final Throwable e) {
            // The parent's own catch already turns failures into
            // updateUiAfterUpdatingVideoTags(false), so only throwables that are not Exceptions
            // arrive here.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }

            }

            });
    }

    private void init_(Bundle savedInstanceState) {
        // Registering during onCreate attaches this fragment to onViewChangedNotifier_, which
        // onViewCreated later notifies.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userUploadedVideosListAdapter = UserUploadedVideosListAdapter_.getInstance_(getActivity());
        accountServices = AccountServices_.getInstance_(getActivity());
        videoServices = VideoServices_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback layout when the parent creates no view; internalFindViewById searches this
            // view.
            contentView_ = inflater.inflate(R.layout.fragment_base_listing, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged after super.onViewCreated, so view binding and initView follow
        // every new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends org.androidannotations.api.builder.FragmentBuilder<FragmentBuilder_, UploadedVideosListingFragment>
    {


        @Override
        public UploadedVideosListingFragment build() {
            UploadedVideosListingFragment_ fragment_ = new UploadedVideosListingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With contentView_ null, internalFindViewById returns null until a new view is created.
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
        TextView emptyViewTextView = hasViews.internalFindViewById(R.id.emptyResultTextViewCLV);
        // initView runs only after the list and container fields are set.
        initView();
    }

}
