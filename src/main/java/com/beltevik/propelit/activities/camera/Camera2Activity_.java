/*
 * Fills Camera2Activity's request and withTutorial fields from the launching intent's extras,
 * shows the activity_camera layout, and then runs init(). onCreate makes this instance's notifier
 * the current one so that the listener registration in init_ lands on it, and afterwards restores
 * the previous notifier. setContentView then fires onViewChanged, which calls init(). Extras are
 * read before the layout is set, so init() sees the injected request.
 */
package com.beltevik.propelit.activities.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.beltevik.propelit.R;
import com.beltevik.propelit.models.Request;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Camera2Activity_
    extends Camera2Activity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by IntentBuilder_.request and injectExtras_; if only one side changes, request
     * stays null and init() adds no fragment.
     */
    public static final String REQUEST_EXTRA = "request";
    public static final String WITH_TUTORIAL_EXTRA = "withTutorial";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Camera2Activity_() {
        super();
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or with a key missing, the fields keep their defaults: a null request
        // and a false withTutorial.
        if (extras_ != null) {
            if (extras_.containsKey(REQUEST_EXTRA)) {
                request = ((Request) extras_.getSerializable(REQUEST_EXTRA));
            }
            if (extras_.containsKey(WITH_TUTORIAL_EXTRA)) {
                withTutorial = extras_.getBoolean(WITH_TUTORIAL_EXTRA);
            }
        }
    }

    public static Camera2Activity_.IntentBuilder_ intent(Context context) {
        return new Camera2Activity_.IntentBuilder_(context);
    }

    public static Camera2Activity_.IntentBuilder_ intent(Fragment fragment) {
        return new Camera2Activity_.IntentBuilder_(fragment);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers on whichever notifier is current static state, so this instance's
        // notifier must be current while init_ runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so onViewChanged, and with it init(), runs only after extras are
        // injected and super.onCreate has finished.
        setContentView(R.layout.activity_camera);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies listeners, so any later content change runs
        // init() again and replaces the fragment.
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
        // A new intent only refreshes the fields. init() is not rerun, and keys absent from the
        // new intent leave the old values in place.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<Camera2Activity_.IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, Camera2Activity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), Camera2Activity_.class);
            this.fragment = fragment;
        }

        public Camera2Activity_.IntentBuilder_ request(Request request) {
            return super.extra(REQUEST_EXTRA, request);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result when one was given. Otherwise an Activity context gets
            // it, along with any stored options. Any other context starts the activity plainly,
            // ignores requestCode and gets no result.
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

        public Camera2Activity_.IntentBuilder_ withTutorial(boolean withTutorial) {
            return super.extra(WITH_TUTORIAL_EXTRA, withTutorial);
        }

    }

}
