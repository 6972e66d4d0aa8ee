package com.beltevik.propelit.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.beltevik.propelit.R;
import com.beltevik.propelit.adapters.NotUploadedVideoListingAdapter_;
import com.beltevik.propelit.commons.data.VideoDataManager_;
import com.beltevik.propelit.commons.ui.views.BaseListView;
import com.beltevik.propelit.models.VideoTag;
import com.beltevik.propelit.rest.consumer.VideoServices_;

import g.a.a.d.a_2;
import g.a.a.d.b_2;
import g.a.a.d.c_2;

import java.util.List;

/**
 * Sets up the dependencies and views, and hands loadVideoTags and updateUiAfterLoadingVideoTags to
 * g.a.a.a_2.a and g.a.a.b_2.a instead of running the parent methods directly.
 */
public final class NotUploadedVideosListingFragment_
    extends NotUploadedVideosListingFragment
    implements a_2, b_2
{

    private final c_2 onViewChangedNotifier_ = new c_2();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    protected void loadVideoTags(final int start, final int end) {
        // The parent's loadVideoTags runs inside execute(), under the "LIST_LOADING" string.
        g.a.a.a_2.a(new g.a.a.a_2.b_2("", 0L, "LIST_LOADING") {


            @Override
            public void execute() {
            try {
            NotUploadedVideosListingFragment_.super.loadVideoTags(start, end);
            } catch (final Throwable e) {
            // The parent already catches Exception, so only other Throwables reach here. They go
            // to the default uncaught handler.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }

            }

            });
    }

    @Override
    protected void updateUiAfterLoadingVideoTags(final List<VideoTag> videoTags) {
        g.a.a.b_2.a("", new Runnable() {


            @Override
            public void run() {
            NotUploadedVideosListingFragment_.super.updateUiAfterLoadingVideoTags(videoTags);
            }

            }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // c_2.a returns the value it replaces. That value is put back after super.onCreate, so the
        // swap covers only this call.
        c_2 previousNotifier = c_2.a(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        c_2.a((b_2) this);
        // Fields are assigned before super.onCreate, so parent code running there can already use
        // them.
        notUploadedVideoListingAdapter = NotUploadedVideoListingAdapter_.getInstance_(getActivity());
        videoDataManager = VideoDataManager_.getInstance_(getActivity());
        videoServices = VideoServices_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the parent supplies no view, fragment_base_listing is inflated instead.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_base_listing, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged runs only after the view exists. It looks up the list and container views
        // and then calls initView.
        onViewChangedNotifier_.a((a_2) this);
    }

    public static class FragmentBuilder_
        extends g.a.a.c.d_2<FragmentBuilder_, NotUploadedVideosListingFragment>
    {


        @Override
        public NotUploadedVideosListingFragment build() {
            NotUploadedVideosListingFragment_ fragment_ = new NotUploadedVideosListingFragment_();
            // args are whatever was collected on the builder before build().
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, internalFindViewById returns null for every id.
        contentView_ = null;
        baseListView = null;
        containerLayout = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public void onViewChanged(a_2 hasViews) {
        baseListView = ((BaseListView) hasViews.internalFindViewById(R.id.baseListViewFBL));
        containerLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.containerFBL));
        initView();
    }

}
