/*
 * Subclass of LinksHandlerActivity that is the class actually started. It supplies the
 * GroupServices instance, calls init from onCreate and provides an intent builder for starting
 * itself. It also moves the super requests step lookup to a background thread and posts its
 * continuation back to the UI thread. View-change notification hooks are present, but this
 * activity sets no layout of its own.
 */
package com.beltevik.propelit.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.beltevik.propelit.models.dynamic_links.SuperRequestsLink;
import com.beltevik.propelit.models.dynamic_links.SuperRequestsLinkStep;
import com.beltevik.propelit.rest.consumer.GroupServices_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.List;

public final class LinksHandlerActivity_
    extends LinksHandlerActivity
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static LinksHandlerActivity_.IntentBuilder_ intent(Context context) {
        return new LinksHandlerActivity_.IntentBuilder_(context);
    }

    public static LinksHandlerActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new LinksHandlerActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs before super.onCreate, so groupServices is assigned and the dynamic-link
        // request is issued before the base Activity's creation finishes. The previous notifier is
        // put back afterwards, so the global notifier is not left pointing at this activity's.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // Must come before init(), which can reach loadRequestsLinkSteps and its use of
        // groupServices.
        groupServices = GroupServices_.getInstance_(this);
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant tells registered view listeners that the view tree changed.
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
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LinksHandlerActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LinksHandlerActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // A fragment-based builder uses the fragment's host activity as the context but starts
            // for result through the fragment, so the result is delivered to the fragment.
            super(fragment.getActivity(), LinksHandlerActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // Without a fragment, an activity context starts for result and passes any options
                // set on the builder. Any other context cannot receive a result, so it gets a
                // plain start and the request code is dropped.
                if (context instanceof Activity) {
                    androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

    @Override
    protected void continueAfterLoadingRequestsLink(final List<SuperRequestsLinkStep> steps, final SuperRequestsLink link) {
        // Posted to the UI thread with zero delay because the continuation starts activities and
        // finishes this one, while its caller, loadRequestsLinkSteps, runs in the background.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                LinksHandlerActivity_ .super.continueAfterLoadingRequestsLink(steps, link);
            }

        }
        , 0);
    }

    @Override
    protected void loadRequestsLinkSteps(final SuperRequestsLink link) {
        // Runs the step lookup on BackgroundExecutor. Anything thrown is passed to the default
        // uncaught-exception handler, as an uncaught throw on that thread would be.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    LinksHandlerActivity_ .super.loadRequestsLinkSteps(link);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
