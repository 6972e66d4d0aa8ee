/*
 * Wires NotificationsListingActivity up through the AndroidAnnotations runtime. A static builder
 * launches the screen. onCreate injects the adapter and data manager before the parent's onCreate,
 * then sets the shared list layout. That call fires onViewChanged, which binds the list view,
 * container and empty-text view and then calls init(). Menu creation is left to the parent, while
 * options-menu clicks are sent by item id to the parent's handlers.
 */
package com.beltevik.propelit.activities.notification;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.beltevik.propelit.R;
import com.beltevik.propelit.adapters.notification.NotificationsListingAdapter_;
import com.beltevik.propelit.commons.data.NotificationsDataManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationsListingActivity_
        extends NotificationsListingActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Current notifier during onCreate; listeners registered then are fired by each setContentView
     * overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Builder for this screen; when built from a Fragment, it keeps the fragment so a result
     * returns there.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NotificationsListingActivity_.class);
        }

        /**
         * fragment.getActivity() supplies the context, so the fragment must be attached.
         */
        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), NotificationsListingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment takes the result if present. Otherwise an Activity context starts for
            // result with its options, and any other context starts the screen plainly with no
            // result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

    /**
     * Swaps in this notifier around init_ and super.onCreate, so the listener registered in init_
     * belongs to it. The previous notifier is restored before the layout is set and onViewChanged
     * fires.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(R.layout.activity_base_list);
    }

    /**
     * Both collaborators are assigned before super.onCreate, so getAdapter and initListService in
     * the parent return them rather than null.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        notificationsListingAdapter = NotificationsListingAdapter_.getInstance_(this);
        notificationsDataManager = NotificationsDataManager_.getInstance_(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // super is NotificationsListingActivity, which inflates the menu resource into this menu
        // and hides the notification item. Its result is returned here.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the settings and notification items. The home item returns
        // onHomePressed's result, and other ids go to the parent.
        switch (item.getItemId()) {
            case android.R.id.home:
                return onHomePressed(item);

            case R.id.settingItemM:
                navigateToSettingsActivity();
                return true;

            case R.id.notificationItemM:
                notificationItemClicked();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    /**
     * Lookups of missing ids give null. init() runs after all three fields are bound.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        baseListView = hasViews.internalFindViewById(R.id.baseListViewABL);
        containerLayout = hasViews.internalFindViewById(R.id.containerABL);
        notificationEmptyTextView = hasViews.internalFindViewById(R.id.emptyResultTextViewCLV);
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
