/*
 * Extends IssuesListingFragment to wire in its dependencies and views through AndroidAnnotations.
 * onCreate takes the adapter and group services from their getInstance_ factories. onCreateView
 * inflates the base listing layout when the superclass supplies no view, and onViewCreated fires
 * this fragment's own notifier so that onViewChanged binds the list view and container and then
 * calls initView. The view fields hold only from onViewChanged until onDestroyView clears them.
 * Callers such as IssuesNavigationFragment create instances through FragmentBuilder_, which
 * attaches its arguments bundle.
 */
package com.beltevik.propelit.fragments.issue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltevik.propelit.adapters.IssuesListAdapter_;
import com.beltevik.propelit.rest.consumer.GroupServices_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IssuesListingFragment_ extends IssuesListingFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Route view-change notifications to this fragment's notifier while it initializes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must run between the two replaceNotifier calls, because
        // registerOnViewChangedListener attaches to whichever notifier is current. Afterwards the
        // previous notifier is restored so that other components keep theirs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both dependencies come from the hosting activity and are set before super.onCreate,
        // ahead of the view callbacks that later use them.
        issuesAdapter = IssuesListAdapter_.getInstance_(getActivity());
        groupServices = GroupServices_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(com.beltevik.propelit.R.layout.fragment_base_listing, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view references makes internalFindViewById return null and stops the
        // fragment from holding a destroyed hierarchy until the next onCreateView.
        contentView_ = null;
        baseListView = null;
        containerLayout = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        baseListView = hasViews.internalFindViewById(com.beltevik.propelit.R.id.baseListViewFBL);
        containerLayout = hasViews.internalFindViewById(com.beltevik.propelit.R.id.containerFBL);
        initView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_ extends org.androidannotations.api.builder.FragmentBuilder<FragmentBuilder_, IssuesListingFragment> {

        @Override
        public IssuesListingFragment build() {
            IssuesListingFragment_ fragment_ = new IssuesListingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
