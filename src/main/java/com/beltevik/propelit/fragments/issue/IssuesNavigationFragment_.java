/*
 * Wires IssuesNavigationFragment into the AndroidAnnotations view lifecycle. onCreate registers
 * this fragment on its own notifier. onCreateView inflates the issues listing layout unless the
 * superclass already returned a view. onViewCreated then fires the notifier so that onViewChanged
 * runs initView, which adds the nested listing fragment. No view fields are bound, so
 * onDestroyView only drops the root view. Instances come from FragmentBuilder_, which attaches its
 * arguments bundle.
 */
package com.beltevik.propelit.fragments.issue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IssuesNavigationFragment_ extends IssuesNavigationFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Route view-change notifications to this fragment's notifier while it initializes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration must happen while this fragment's notifier is the current one, so init_
        // sits between the two replaceNotifier calls.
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
            // The view is inflated without attaching it, and the fragment manager places the
            // returned view in the container.
            contentView_ = inflater.inflate(com.beltevik.propelit.R.layout.fragment_issues_listing, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Once onDestroyView has cleared the root view this returns null, so lookups after
        // teardown find nothing instead of touching a stale hierarchy.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No views are bound here. onResume also calls initView, which adds the listing only
        // once.
        initView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_ extends org.androidannotations.api.builder.FragmentBuilder<FragmentBuilder_, IssuesNavigationFragment> {

        @Override
        public IssuesNavigationFragment build() {
            IssuesNavigationFragment_ fragment_ = new IssuesNavigationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
