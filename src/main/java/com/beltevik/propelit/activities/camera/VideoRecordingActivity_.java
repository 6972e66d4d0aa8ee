/*
 * Concrete subclass of VideoRecordingActivity that reads the request and a tutorial flag from
 * intent extras and sets the window to full screen. It inflates activity_video_capture, binds the
 * camera screen's views, wires the record, cancel, stop and switch-camera buttons, then calls
 * init(). combineAndPlay is moved onto a background thread through BackgroundExecutor.
 * showProgressDialog and dismissProgressDialog are posted to the main thread through
 * UiThreadExecutor, so the parent's code can call them from the background work. IntentBuilder_
 * builds the start intent with a request and the tutorial flag.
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
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.beltevik.propelit.R;
import com.beltevik.propelit.models.Request;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoRecordingActivity_ extends VideoRecordingActivity
        implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by IntentBuilder_ and injectExtras_ and must stay the same.
     */
    public static final String REQUEST_EXTRA = "request";
    public static final String WITH_TUTORIAL_EXTRA = "withTutorial";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder_ intent(Context context) {
        return (new IntentBuilder_(context));
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return (new IntentBuilder_(fragment));
    }

    /**
     * Runs before super.onCreate, so request and showTutorial are set before base-class setup. The
     * full-screen flag is set before the layout is inflated.
     */
    private void init_(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        injectExtras_();
    }

    /**
     * Each field is overwritten only when its key is present. Without "withTutorial", showTutorial
     * keeps its current value. setIntent calls this again for new intents.
     */
    private void injectExtras_() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(REQUEST_EXTRA)) {
                request = (Request) bundle.getSerializable(REQUEST_EXTRA);
            }
            if (bundle.containsKey(WITH_TUTORIAL_EXTRA)) {
                showTutorial = bundle.getBoolean(WITH_TUTORIAL_EXTRA);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // This instance's notifier is swapped in only while init_ and super.onCreate run, so
        // listener registration goes to it. The later setContentView call then triggers
        // onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_video_capture);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Anything other than home and the two entries from R.menu.main is passed to the base
        // class.
        switch (item.getItemId()) {
            case android.R.id.home:
                handled = onHomePressed(item);
                break;
            default:
                if (item.getItemId() == R.id.settingItemM) {
                    navigateToSettingsActivity();
                    handled = true;
                } else if (item.getItemId() == R.id.notificationItemM) {
                    notificationItemClicked();
                    handled = true;
                } else {
                    handled = super.onOptionsItemSelected(item);
                }
                break;
        }
        return handled;
    }

    /**
     * Each overload notifies listeners, so the camera views are rebound whatever form of content
     * view is set.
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


    @Override
    public void setIntent(Intent intent) {
        // Re-reads the extras so request and showTutorial follow the latest intent.
        super.setIntent(intent);
        injectExtras_();
    }


    /**
     * Views missing from the layout stay null. Only the four buttons get listeners; the counters,
     * progress, sound level, talking points, border and front-camera hint are just bound. init()
     * runs after every field is assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        cameraSwitchButton = hasViews
                .internalFindViewById(R.id.switchBtn);
        countDownTextView = hasViews.internalFindViewById(R.id.getReadyCounter);
        progressWheel = hasViews
                .internalFindViewById(R.id.cameraTimerCounter);
        surfaceView = hasViews
                .internalFindViewById(R.id.videoViewAVC);
        recordButton = hasViews.internalFindViewById(R.id.recordBtn);
        stopButton = hasViews.internalFindViewById(R.id.stopBtn);
        cancelButton = hasViews.internalFindViewById(R.id.cancelBtn);
        soundLevelProgressView = hasViews
                .internalFindViewById(R.id.audioLevelView);
        talkingPointsView = hasViews
                .internalFindViewById(R.id.talkingPointsViewAVC);
        blinkingView = hasViews.internalFindViewById(R.id.borderLayout);
        frontCameraHint = hasViews.internalFindViewById(R.id.lookHere);
        if (recordButton != null) {
            recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recordBtnClicked();
                }
            });
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelBtnClicked();
                }
            });
        }
        if (stopButton != null) {
            stopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopBtnClicked();
                }
            });
        }
        if (cameraSwitchButton != null) {
            cameraSwitchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switchCameraBtnClicked();
                }
            });
        }
        init();
    }

    /**
     * Lets HasViews lookups resolve against this activity's content.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    protected void combineAndPlay() {
        // Queued on BackgroundExecutor with zero delay, so the parent's combineAndPlay runs off
        // the main thread. Callers return at once rather than waiting for it to finish.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    VideoRecordingActivity_.super.combineAndPlay();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void dismissProgressDialog() {
        // Posted to the main thread with no delay, so dialog changes can be requested from the
        // background combineAndPlay work.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoRecordingActivity_.super.dismissProgressDialog();
            }
        }, 0L);
    }

    @Override
    protected void showProgressDialog() {
        // Same as dismissProgressDialog: the parent's dialog code always runs on the main thread,
        // wherever it is called from.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoRecordingActivity_.super.showProgressDialog();
            }
        }, 0L);
    }

    /**
     * Builds an intent for this activity. request() adds a Serializable extra and withTutorial() a
     * boolean, under the keys read by injectExtras_.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, com.beltevik.propelit.activities.camera.VideoRecordingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), com.beltevik.propelit.activities.camera.VideoRecordingActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_ request(Request request) {
            return super.extra(REQUEST_EXTRA, request);
        }

        public IntentBuilder_ withTutorial(boolean withTutorial) {
            return super.extra(WITH_TUTORIAL_EXTRA, withTutorial);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // From a fragment, the fragment gets the result. From an Activity context,
            // ActivityCompat starts it with any options set. Other contexts use startActivity, so
            // no result is delivered.
            if (fragmentSupport_ != null) {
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
