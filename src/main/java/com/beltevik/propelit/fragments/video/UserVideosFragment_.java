/*
 * Hooks UserVideosFragment into the AndroidAnnotations lifecycle. onCreate registers it on its own
 * notifier, and onCreateView inflates the user videos layout when the superclass returns no view.
 * onViewCreated fires the notifier, so onViewChanged binds the segmented group and container and
 * calls initView. onDestroyView clears those references, and FragmentBuilder_ builds instances
 * with its arguments bundle.
 */
package com.beltevik.propelit.fragments.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserVideosFragment_ extends UserVideosFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Route view-change notifications to this fragment's notifier while it initializes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The listener has to be registered while this fragment's notifier is current, so init_
        // runs between the two replaceNotifier calls.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container.
            contentView_ = inflater.inflate(com.beltevik.propelit.R.layout.fragment_user_videos, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // These are dropped so the fields cannot point at a destroyed hierarchy. onViewChanged
        // sets them again after the next onViewCreated.
        userVideosSegmentedGroup = null;
        containerLayout = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views must be bound before initView, which uses them straight away. If either is
        // missing, initView throws inside its try and only logs the error.
        userVideosSegmentedGroup = hasViews.internalFindViewById(com.beltevik.propelit.R.id.userVideosSegmentedGroupFUV);
        containerLayout = hasViews.internalFindViewById(com.beltevik.propelit.R.id.containerLayoutFUV);
        initView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_ extends org.androidannotations.api.builder.FragmentBuilder<FragmentBuilder_, UserVideosFragment> {

        @Override
        public UserVideosFragment build() {
            UserVideosFragment_ fragment_ = new UserVideosFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
