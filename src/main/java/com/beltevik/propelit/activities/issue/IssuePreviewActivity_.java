/*
 * Concrete subclass of IssuePreviewActivity that connects it to Android. It reads the request and
 * requestId extras, gets the GroupServices instance, finds the views, attaches click handlers and
 * moves work between threads. onCreate injects dependencies and extras before the base onCreate,
 * then sets the layout, which triggers onViewChanged to bind the views and call init. loadRequest
 * runs on a background thread while executePreLoader and bindRequestToView are posted to the UI
 * thread, so the blocking fetch stays off the UI thread. IntentBuilder_ gives callers a typed way
 * to start the activity with these extras.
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
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.beltevik.propelit.R;
import com.beltevik.propelit.models.Request;
import com.beltevik.propelit.rest.consumer.GroupServices_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IssuePreviewActivity_ extends IssuePreviewActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Extra keys shared by injectExtras_ and IntentBuilder_, so both sides must use the same names
     * for the extras to arrive.
     */
    public static final String REQUEST_EXTRA = "request";
    public static final String REQUEST_ID_EXTRA = "requestId";
    /**
     * Notifier for this activity's view changes; it is installed as the current notifier only
     * while init_ and the base onCreate run.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Runs before the base onCreate, so groupServices, request and requestId are already set when
     * base-class setup runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        groupServices = GroupServices_.getInstance_(this);
        injectExtras_();
    }

    /**
     * With no extras, request and requestId keep their current values, which are null on first
     * creation. A key that is absent also leaves its field unchanged.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return;
        }
        if (extras_.containsKey(REQUEST_EXTRA)) {
            // The request travels as a Serializable and is cast back to Request.
            request = (Request) extras_.getSerializable(REQUEST_EXTRA);
        }
        if (extras_.containsKey(REQUEST_ID_EXTRA)) {
            requestId = extras_.getString(REQUEST_ID_EXTRA);
        }
    }

    @SuppressWarnings("unused")
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @SuppressWarnings("unused")
    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @SuppressWarnings("unused")
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;

        /**
         * The Context constructor starts from any context; the Fragment constructor uses the
         * fragment's activity as the context and keeps the fragment so that results go back to it.
         */
        public IntentBuilder_(Context context) {
            super(context, IssuePreviewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), IssuePreviewActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Setters for the two extras that injectExtras_ reads back.
         */
        public IntentBuilder_ request(Request request) {
            return super.extra(REQUEST_EXTRA, request);
        }

        public IntentBuilder_ requestId(String requestId) {
            return super.extra(REQUEST_ID_EXTRA, requestId);
        }

    }

    /**
     * Order matters here: this notifier is swapped in while init_ and the base onCreate run, then
     * the previous one is restored, and only after that is the layout set, which calls
     * onViewChanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(R.layout.activity_issue_preview);
    }

    /**
     * Each setContentView overload notifies listeners, so onViewChanged runs after any layout
     * change.
     */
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
     * Re-reads the extras when a new intent replaces the current one; keys absent from the new
     * intent keep their old values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field's type must match its view. A layout id pointing to a different view type
        // fails with ClassCastException when assigned.
        issuePreviewCardView = hasViews.internalFindViewById(R.id.issuePreviewCardViewAIP);
        issuePreviewLayout = hasViews.internalFindViewById(R.id.issuePreviewLayoutAIP);
        nextButton = hasViews.internalFindViewById(R.id.nextBtnLayoutAIP);
        submissionClosedTextView = hasViews.internalFindViewById(R.id.submissionClosedAIP);
        issueImageView = hasViews.internalFindViewById(R.id.issueImageViewAIP);
        issueNameTextView = hasViews.internalFindViewById(R.id.issueNameTextViewAIP);
        reqVideoComponent = hasViews.internalFindViewById(R.id.reqVideoComponentAIP);
        reqVideoImageView = hasViews.internalFindViewById(R.id.reqVideoThumbImageViewAIP);
        issueSnippetTextView = hasViews.internalFindViewById(R.id.issueSnippetTextViewAIP);
        {
            // The play control has no field, only a click handler; the null check lets a layout
            // without it skip this step.
            View view = hasViews.internalFindViewById(R.id.reqVideoPlayImageViewAIP);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playVideoPressed();
                    }
                });
            }
        }
        {
            // The next button was already found above, so its field is reused for the click
            // handler.
            RelativeLayout view = nextButton;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        nextBtnClicked();
                    }
                });
            }
        }
        // Called last, so that every view field and click handler is in place before the base
        // class initializes.
        init();
    }

    /**
     * Lets the view lookups above resolve ids against this activity's layout.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home, settings and notification items are handled here, and any other item goes to the
        // base class.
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
     * Posted to the UI thread with no delay, so the dialog can be shown when the call comes from
     * the background load.
     */
    @Override
    protected void executePreLoader() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                IssuePreviewActivity_.super.executePreLoader();
            }
        }, 0);
    }

    /**
     * Also posted to the UI thread, because loadRequest calls it after fetching on a background
     * thread.
     */
    @Override
    protected void bindRequestToView() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                IssuePreviewActivity_.super.bindRequestToView();
            }
        }, 0);
    }

    @Override
    protected void loadRequest() {
        // Runs the base loadRequest on a background thread. Its calls to executePreLoader and
        // bindRequestToView resolve to the overrides above and go back to the UI thread. Any
        // failure is handed to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    IssuePreviewActivity_.super.loadRequest();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
