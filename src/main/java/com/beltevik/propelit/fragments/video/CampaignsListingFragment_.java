/*
 * Ties CampaignsListingFragment into the AndroidAnnotations lifecycle. During onCreate it
 * registers itself for view changes and takes the campaigns adapter and group services from their
 * getInstance_ factories. onCreateView inflates the base listing layout if the superclass gives no
 * view. onViewCreated then fires this fragment's notifier, so onViewChanged binds the list view
 * and container and runs initView. onDestroyView clears those references, and FragmentBuilder_
 * creates instances carrying its arguments bundle.
 */
package com.beltevik.propelit.fragments.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltevik.propelit.adapters.CampaignsListAdapter_;
import com.beltevik.propelit.rest.consumer.GroupServices_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CampaignsListingFragment_ extends CampaignsListingFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Route view-change notifications to this fragment's notifier while it initializes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs while this fragment's notifier is current so that the listener lands on it.
        // It also runs before super.onCreate, so the adapter and services are in place before any
        // later callback.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        campaignsAdapter = CampaignsListAdapter_.getInstance_(getActivity());
        groupServices = GroupServices_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The view is not attached to the container here; the fragment manager does that with
            // the returned view.
            contentView_ = inflater.inflate(com.beltevik.propelit.R.layout.fragment_base_listing, container, false);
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
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views are looked up under contentView_, and if the layout lacks one of the ids that
        // field is left null.
        baseListView = hasViews.internalFindViewById(com.beltevik.propelit.R.id.baseListViewFBL);
        containerLayout = hasViews.internalFindViewById(com.beltevik.propelit.R.id.containerFBL);
        initView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_ extends org.androidannotations.api.builder.FragmentBuilder<FragmentBuilder_, CampaignsListingFragment> {

        @Override
        public CampaignsListingFragment build() {
            CampaignsListingFragment_ fragment_ = new CampaignsListingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
