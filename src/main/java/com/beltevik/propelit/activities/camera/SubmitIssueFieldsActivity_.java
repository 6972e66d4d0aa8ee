/*
 * Sets the form screen up at runtime on top of the base activity. onCreate injects the video
 * services and data manager and reads the video and request extras before the base onCreate runs.
 * setContentView then fires onViewChanged, which looks up every view, attaches the submit and
 * terms click handlers and calls init. The video tag request runs on a background thread, while
 * tag results and the issue-field checks are handed back to the UI thread. IntentBuilder_ packs a
 * Request and a Video as extras under the same keys injectExtras_ reads.
 */
package com.beltevik.propelit.activities.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.data.VideoDataManager_;
import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.models.Request;
import com.beltevik.propelit.models.VideoTag;
import com.beltevik.propelit.rest.consumer.VideoServices_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.List;

// region ************************** G E N E R A T E D ********************************* //

public final class SubmitIssueFieldsActivity_ extends SubmitIssueFieldsActivity implements HasViews, OnViewChangedListener {

    /**
     * Extra keys shared by IntentBuilder_ and injectExtras_; renaming one without the other leaves
     * video or request null.
     */
    public static final String REQUEST_EXTRA = "request";
    public static final String VIDEO_EXTRA = "video";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is installed at this moment, which onCreate has
        // already swapped to onViewChangedNotifier_, so this activity receives the notification
        // that setContentView fires.
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        videoServices = VideoServices_.getInstance_(this);
        videoDataManager = VideoDataManager_.getInstance_(this);

        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // Without extras, video and request stay null, and initView then leaves the issue-field
        // form hidden because it requires both to be non-null.
        if (extras_!= null) {
            if (extras_.containsKey(VIDEO_EXTRA)) {
                // Extras are read back with getSerializable, so Video and Request must be
                // Serializable for the builder's extra calls to round-trip.
                video = ((Video) extras_.getSerializable(VIDEO_EXTRA));
            }
            if (extras_.containsKey(REQUEST_EXTRA)) {
                request = ((Request) extras_.getSerializable(REQUEST_EXTRA));
            }
        }
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragmentSupport) {
        return new IntentBuilder_(fragmentSupport);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Moves the base tag lookup off the UI thread; its result reaches the UI through
     * updateUiAfterLoadingVideoTags, which is posted back to the main thread.
     */
    protected void loadVideoTags() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    SubmitIssueFieldsActivity_.super.loadVideoTags();
                } catch (Throwable e) {
                    // The base method only catches Exception, so anything else thrown here, such
                    // as an Error, goes to the thread's default uncaught handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier only for init_ and super.onCreate, then restores the
        // previous one, so registrations made in that window attach to this activity.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so views are bound and init runs only once the base activity
        // is created.
        setContentView(R.layout.activity_submit_issue_fields);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            return this.onHomePressed(item);
        }
        if (itemId == R.id.settingItemM) {
            this.navigateToSettingsActivity();
            return true;
        }
        if (itemId == R.id.notificationItemM) {
            this.notificationItemClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onViewChanged(HasViews hasViews) {
        firstNameEditText = hasViews.internalFindViewById(R.id.firstNameEditTextASIF);
        lastNameEditText = hasViews.internalFindViewById(R.id.lastNameEditTextASIF);
        emailEditText = hasViews.internalFindViewById(R.id.emailEditTextASIF);
        termsCheckBox = hasViews.internalFindViewById(R.id.termsCheckBoxASIF);
        issueFieldsFormContainer = hasViews.internalFindViewById(R.id.issueFieldsFormContainerASIF);
        userDataFieldsFormContainer = hasViews.internalFindViewById(R.id.userDataFieldsFormContainerASIF);
        submitBtn = hasViews.internalFindViewById(R.id.submitBtnASIF);
        issueFieldsFormCardViewContainer = hasViews.internalFindViewById(R.id.issueFieldsFormCardViewASIF);
        userDataFieldsFormCardView = hasViews.internalFindViewById(R.id.userDataFieldsFormCardViewASIF);
        termsCheckBoxContainer = hasViews.internalFindViewById(R.id.termsCheckBoxContainerASIF);
        containerLayout = hasViews.internalFindViewById(R.id.containerLayoutASIF);
        requestFieldsFormTitle = hasViews.internalFindViewById(R.id.requestFieldsFormTitleASIF);
        termsTextView = hasViews.internalFindViewById(R.id.termsTextViewASIF);
        {
            // CustomRoundedButton is held as a RelativeLayout here; if the layout lacks this id
            // the field is null and no click handler is attached.
            RelativeLayout view = submitBtn;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Starts the chain: executeFormAction runs the annotation validator, whose
                        // success callback calls validateFormAndExecuteAction for the dynamic
                        // issue fields.
                        SubmitIssueFieldsActivity_.this.executeFormAction();
                    }
                }
                );
            }
        }
        {
            TextView view = termsTextView;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SubmitIssueFieldsActivity_.this.navigateToTermsAndService();
                    }
                }
                );
            }
        }
        // Runs last so the validator created in init is built after every annotated field has been
        // assigned.
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so views are rebound whichever overload is used.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-reads extras for a new intent; a key missing from it leaves the earlier video or
        // request value in place.
        injectExtras_();
    }

    protected void updateUiAfterLoadingVideoTags(final List<VideoTag> tagList) {
        // Tags arrive from the background thread, but this touches submitBtn and containerLayout,
        // so the base method is handed to the UI thread executor.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                SubmitIssueFieldsActivity_.super.updateUiAfterLoadingVideoTags(tagList);
            }
        }, 0);
    }

    protected void validateFormAndExecuteAction() {
        // Hands the issue-field checks, which set errors, move focus and show toasts, to the UI
        // thread executor before the base method runs.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                SubmitIssueFieldsActivity_.super.validateFormAndExecuteAction();
            }
        }, 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SubmitIssueFieldsActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment so startForResult can
         * deliver the result to it.
         */
        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SubmitIssueFieldsActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_ request(Request request) {
            return super.extra(REQUEST_EXTRA, request);
        }

        public IntentBuilder_ video(Video video) {
            return super.extra(VIDEO_EXTRA, video);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Result routing prefers the fragment, then an Activity context with the request code
            // and options; any other context falls back to startActivity, where no result comes
            // back.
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
