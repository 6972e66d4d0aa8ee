/*
 * Sets up the portrait recording screen. Before the parent's onCreate, it registers for view
 * changes, makes the window fullscreen and reads the request and tutorial flag from the intent.
 * After super.onCreate it sets activity_video_capture, which fires onViewChanged. That binds the
 * camera, timer, audio-level and control views, wires the record, cancel, stop and camera-switch
 * buttons, and then calls init(). combineAndPlay is moved to a background thread, while
 * showProgressDialog and dismissProgressDialog are posted to the UI thread, so the parent's
 * versions run on those threads whoever calls them.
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

/**
 * @apiNote For portrait mode of video recording actions
 */

public final class PortraitVideoRecordingActivity_
    extends PortraitVideoRecordingActivity
    implements HasViews, OnViewChangedListener
{

    public static final String REQUEST_EXTRA = "request";
    /**
     * The withTutorial extra fills the inherited showTutorial field.
     */
    public static final String WITH_TUTORIAL_EXTRA = "withTutorial";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PortraitVideoRecordingActivity_() {
        super();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Fullscreen is requested before super.onCreate and before the content view exists.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Missing extras or keys leave request and showTutorial as they were.
        if (extras_ != null) {
            if (extras_.containsKey(REQUEST_EXTRA)) {
                request = ((Request) extras_.getSerializable(REQUEST_EXTRA));
            }
            if (extras_.containsKey(WITH_TUTORIAL_EXTRA)) {
                showTutorial = extras_.getBoolean(WITH_TUTORIAL_EXTRA);
            }
        }
    }

    public static PortraitVideoRecordingActivity_.IntentBuilder_ intent(Context context) {
        return new PortraitVideoRecordingActivity_.IntentBuilder_(context);
    }

    public static PortraitVideoRecordingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PortraitVideoRecordingActivity_.IntentBuilder_(fragment);
    }

    @Override
    protected void combineAndPlay() {
        // The parent's combineAndPlay runs on a BackgroundExecutor worker with no delay, so this
        // call returns without waiting for it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // The qualified super call reaches the parent's method; calling
                    // combineAndPlay() here would resubmit this task again and again.
                    PortraitVideoRecordingActivity_.super.combineAndPlay();
                } catch (Throwable e) {
                    // Any throwable from the worker is handed to the default uncaught-exception
                    // handler instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        })
        ;
    }

    @Override
    protected void dismissProgressDialog() {
        // Posts the parent's dismissProgressDialog to the UI thread, so it can be called from any
        // thread, including a background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PortraitVideoRecordingActivity_.super.dismissProgressDialog();
            }

        }, 0L);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers on the current notifier, so this instance's notifier is made current
        // around init_ and super.onCreate, and the previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so views are bound and init() runs after the
        // extras are injected.
        setContentView(R.layout.activity_video_capture);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home returns onHomePressed's result. The settings and notification items are consumed,
        // and other items go to the parent.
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
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup is null if the id is not in the current layout. The listener blocks below skip
        // null views, but those fields stay null for init().
        cameraSwitchButton = hasViews.internalFindViewById(R.id.switchBtn);
        countDownTextView = hasViews.internalFindViewById(R.id.getReadyCounter);
        progressWheel = hasViews.internalFindViewById(R.id.cameraTimerCounter);
        surfaceView = hasViews.internalFindViewById(R.id.videoViewAVC);
        recordButton = hasViews.internalFindViewById(R.id.recordBtn);
        stopButton = hasViews.internalFindViewById(R.id.stopBtn);
        cancelButton = hasViews.internalFindViewById(R.id.cancelBtn);
        soundLevelProgressView = hasViews.internalFindViewById(R.id.audioLevelView);
        talkingPointsView = hasViews.internalFindViewById(R.id.talkingPointsViewAVC);
        blinkingView = hasViews.internalFindViewById(R.id.borderLayout);
        frontCameraHint = hasViews.internalFindViewById(R.id.lookHere);
        {
            View view = recordButton;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        recordBtnClicked();
                    }

                })
                ;
            }
        }
        {
            View view = cancelButton;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        cancelBtnClicked();
                    }

                })
                ;
            }
        }
        {
            View view = stopButton;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        stopBtnClicked();
                    }

                })
                ;
            }
        }
        {
            View view = cameraSwitchButton;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        switchCameraBtnClicked();
                    }

                })
                ;
            }
        }
        // init() runs after all views and click listeners are in place.
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Replacing the content view later repeats the view binding and init().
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
    public void setIntent(Intent newIntent) {
        // A new intent refreshes request and showTutorial only; init() is not rerun.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    protected void showProgressDialog() {
        // The parent's showProgressDialog is posted to the UI thread with no delay, so it can be
        // requested from background work.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PortraitVideoRecordingActivity_.super.showProgressDialog();
            }

        }, 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PortraitVideoRecordingActivity_.IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, PortraitVideoRecordingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), PortraitVideoRecordingActivity_.class);
            this.fragment = fragment;
        }

        public PortraitVideoRecordingActivity_.IntentBuilder_ request(Request request) {
            return super.extra(REQUEST_EXTRA, request);
        }

        public PortraitVideoRecordingActivity_.IntentBuilder_ withTutorial(boolean withTutorial) {
            // Stored as a boolean extra. When it is omitted, showTutorial keeps its inherited
            // default.
            return super.extra(WITH_TUTORIAL_EXTRA, withTutorial);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result when one was given. Otherwise an Activity context gets it
            // with the stored options, while a plain context just starts the activity and ignores
            // requestCode.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return (new PostActivityStarter(context));
        }

    }

}
