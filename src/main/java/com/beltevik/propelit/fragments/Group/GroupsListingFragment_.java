/*
 * Concrete group listing fragment that wires its dependencies and views through the
 * AndroidAnnotations view-change notifier. onCreate installs this instance's notifier, registers
 * the fragment on it, and creates the adapter and service before the base onCreate runs.
 * onCreateView keeps the content view, and onViewCreated fires the notifier; its onViewChanged
 * looks up the list and container views by id and then calls initView. onDestroyView drops the
 * view references, so id lookups return null until a new view exists.
 */
package com.beltevik.propelit.fragments.Group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltevik.propelit.R;
import com.beltevik.propelit.adapters.GroupsListAdapter_;
import com.beltevik.propelit.rest.consumer.GroupServices_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupsListingFragment_ extends GroupsListingFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        groupsAdapter = GroupsListAdapter_.getInstance_(getActivity());
        groupServices = GroupServices_.getInstance_(getActivity());
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this fragment on whichever notifier is current. Installing this
        // instance's own notifier first, and restoring the previous one after the base onCreate,
        // keeps the listener off any other notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class supplies no view, the shared listing layout is inflated instead,
        // without attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_base_listing, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        baseListView = null;
        containerLayout = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        baseListView = hasViews.internalFindViewById(R.id.baseListViewFBL);
        containerLayout = hasViews.internalFindViewById(R.id.containerFBL);
        // Called after both lookups so the base setup sees the views just found; an id absent from
        // the layout leaves its field null.
        initView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, GroupsListingFragment> {

        @Override
        public GroupsListingFragment build() {
            GroupsListingFragment_ fragment_ = new GroupsListingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
