/*
 * Concrete activity that wires up `IssueListingActivity`. `onCreate` installs its own view-change
 * notifier, injects the adapter, the group service and the `groupName` extra, then sets the
 * `activity_base_list` layout. Every `setContentView` triggers `onViewChanged`, which looks up the
 * list view and container and calls `init`. The class also dispatches menu items, and
 * `IntentBuilder_` starts the screen with an optional `groupName` extra.
 */
package com.beltevik.propelit.activities.issue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.beltevik.propelit.R;
import com.beltevik.propelit.adapters.IssuesListAdapter_;
import com.beltevik.propelit.rest.consumer.GroupServices_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IssueListingActivity_
    extends IssueListingActivity
    implements HasViews, OnViewChangedListener
{

    public final static String GROUP_NAME_EXTRA = "groupName";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current during `init_` and `super.onCreate` ensures the listener
        // registered in `init_` attaches to `onViewChangedNotifier_`; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before `super.onCreate` so the adapter, service and group name are already set when
        // the base `onCreate` runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; through the override below it still fires
        // `onViewChanged` and so `init`.
        setContentView(R.layout.activity_base_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        issuesAdapter = IssuesListAdapter_.getInstance_(this);
        groupServices = GroupServices_.getInstance_(this);
        injectExtras_();
    }

    /**
     * `groupName` is overwritten only when the key is present; an intent without it keeps the
     * earlier value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(GROUP_NAME_EXTRA)) {
                groupName = extras_.getString(GROUP_NAME_EXTRA);
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after the layout is set, so the lookups in `onViewChanged` can
        // find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home returns the result of `onHomePressed`, settings and notifications are consumed with
        // true, and any other item goes to `super`.
        switch (item.getItemId()) {
            case android.R.id.home:
                return onHomePressed(item);
            case R.id.settingItemM:
                navigateToSettingsActivity();
                return true;
            case R.id.notificationItemM:
                notificationItemClicked();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are filled before `init` so that code reached from it can use them.
        baseListView = hasViews.internalFindViewById(R.id.baseListViewABL);
        containerLayout = hasViews.internalFindViewById(R.id.containerABL);
        init();
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras so a new intent's `groupName` replaces the previous one.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Entry point for building the launch intent from a context, e.g.
     * `intent(ctx).groupName(name)`.
     */
    public static IssueListingActivity_.IntentBuilder_ intent(Context context) {
        return new IssueListingActivity_.IntentBuilder_(context);
    }

    public static IssueListingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new IssueListingActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IssueListingActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, IssueListingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so results
            // are delivered to it.
            super(fragment.getActivity(), IssueListingActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IssueListingActivity_.IntentBuilder_ groupName(String groupName) {
            return super.extra(GROUP_NAME_EXTRA, groupName);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment starts the activity for a result, an activity context uses
            // `ActivityCompat` with any stored options, and any other context falls back to plain
            // `startActivity`, so no result is returned.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
