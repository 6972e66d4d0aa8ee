/*
 * Launches and wires up IssuesTalkingPointsActivity through the AndroidAnnotations runtime. A
 * static builder puts a Request into the launch Intent. onCreate injects the slider adapter and
 * that Request before the parent's onCreate runs. Each setContentView overload then fires
 * onViewChanged, which binds the views, attaches the next button's click handler and calls init().
 * Options-menu clicks are routed by item id to the parent's handlers.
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
import com.beltevik.propelit.adapters.TalkingPointsSliderAdapter_;
import com.beltevik.propelit.models.Request;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IssuesTalkingPointsActivity_ extends IssuesTalkingPointsActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Key for the Request in the launch Intent; request() writes under it and injectExtras_ reads
     * it, so both must use the same value.
     */
    public static final String REQUEST_EXTRA = "request";
    /**
     * Holds the listeners registered while it is the current notifier during onCreate; every
     * setContentView overload fires them.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * When built from a Fragment, this builder keeps the fragment so the result of a launch goes
     * back to that fragment.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, IssuesTalkingPointsActivity_.class);
        }

        /**
         * The context is the fragment's host activity, so the fragment must be attached when this
         * runs.
         */
        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), IssuesTalkingPointsActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The value is read back with getSerializable and cast to Request in injectExtras_.
         */
        public IntentBuilder_ request(Request request) {
            return super.extra(REQUEST_EXTRA, request);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment, if given, receives the result. Otherwise an Activity context starts for
            // result with any stored options. Any other context can only start the activity
            // plainly, so no result comes back.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent,
                                    requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

    /**
     * Makes this notifier current while init_ and the parent's onCreate run, so the listener
     * registered in init_ attaches to it. The previous notifier is restored before setContentView
     * triggers onViewChanged. The adapter and request are set before super.onCreate, so the parent
     * already sees them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(R.layout.activity_issues_talking_points);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        talkingPointsSliderAdapter = TalkingPointsSliderAdapter_.getInstance_(this);
        injectExtras_();
    }

    /**
     * With no extras, or no entry under the key, request keeps its earlier value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(REQUEST_EXTRA)) {
                request = (Request) extras_.getSerializable(REQUEST_EXTRA);
            }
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
     * Re-reads the extras so request follows the Intent just set.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns true for the settings and notification items. The home item returns whatever
     * onHomePressed returns, and unknown ids go to the parent.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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

    /**
     * Runs after each setContentView. Lookups of missing ids give null, so the click listener is
     * attached only when the button exists. init() runs last, so it sees the bound views.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        issueTalkingPointsLayout = hasViews.internalFindViewById(R.id.issueTalkingPointsLayoutAITP);
        talkingPointViewPager = hasViews.internalFindViewById(R.id.talkingPointViewPagerAITP);
        talkingPointIndicator = hasViews.internalFindViewById(R.id.talkingPointIndicatorrAITP);
        nextButton = hasViews.internalFindViewById(R.id.nextButtonAITP);
        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IssuesTalkingPointsActivity_.this.nextBtnClicked();
                }
            });
        }
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
