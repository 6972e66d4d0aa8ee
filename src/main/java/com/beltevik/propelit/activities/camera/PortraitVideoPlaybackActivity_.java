/*
 * Sets up the portrait playback screen. Before the parent's onCreate, it registers for view
 * changes, fetches the VideoDataManager_ instance, makes the window fullscreen and reads the video
 * and request extras into inherited fields. After super.onCreate it sets activity_video_player,
 * which fires onViewChanged. That binds the player views, wires their clicks to the parent's
 * handlers and finally calls init(). The options menu and its item routing are also handled here,
 * and IntentBuilder_ writes the same extras that injectExtras_ reads.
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
import com.beltevik.propelit.commons.data.VideoDataManager_;
import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.models.Request;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PortraitVideoPlaybackActivity_
    extends PortraitVideoPlaybackActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared with IntentBuilder_; if the keys do not match, video or request is left
     * unset.
     */
    public static final String REQUEST_EXTRA = "request";
    public static final String VIDEO_EXTRA = "video";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PortraitVideoPlaybackActivity_() {
        super();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        videoDataManager = VideoDataManager_.getInstance_(this);
    // The fullscreen flag is applied before super.onCreate and before any content view is
    // attached.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras, or without a given key, the matching field is left untouched.
        if (extras_ != null) {
            if (extras_.containsKey(VIDEO_EXTRA)) {
                video = ((Video) extras_.getSerializable(VIDEO_EXTRA));
            }
            if (extras_.containsKey(REQUEST_EXTRA)) {
                request = ((Request) extras_.getSerializable(REQUEST_EXTRA));
            }
        }
    }

    public static PortraitVideoPlaybackActivity_.IntentBuilder_ intent(Context context) {
        return new PortraitVideoPlaybackActivity_.IntentBuilder_(context);
    }

    public static PortraitVideoPlaybackActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PortraitVideoPlaybackActivity_.IntentBuilder_(fragment);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this activity on whichever notifier is current, so this instance's
        // notifier is swapped in around init_ and super.onCreate, and the previous one is restored
        // after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so views are bound and init() runs only after
        // the extras and the data manager are in place.
        setContentView(R.layout.activity_video_player);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the main menu, then returns the parent's result, which decides whether the menu
        // is shown.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home returns whatever onHomePressed reports. The settings and notification items are
        // always consumed. Any other item falls through to the parent.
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
        // A lookup yields null when the id is absent from the current layout; the listener blocks
        // below skip such views.
        videoView = hasViews.internalFindViewById(R.id.videoViewAVP);
        videoActionsLayout = hasViews.internalFindViewById(R.id.videoActionsLayoutAVP);
        finishBtn = hasViews.internalFindViewById(R.id.finishBtnAVP);
        retakeBtn = hasViews.internalFindViewById(R.id.retakeBtnAVP);
        playBtn = hasViews.internalFindViewById(R.id.playBtnAVP);
        videoThumbImage = hasViews.internalFindViewById(R.id.videoThumbImage);
        {
            View view = playBtn;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        playBtnClicked();
                    }

                })
                ;
            }
        }
        {
            // Tapping the thumbnail does the same as tapping the play button.
            View view = videoThumbImage;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        playBtnClicked();
                    }

                })
                ;
            }
        }
        {
            View view = finishBtn;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        finishBtnClicked();
                    }

                })
                ;
            }
        }
        {
            View view = retakeBtn;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        retakeBtnClicked();
                    }

                })
                ;
            }
        }
        // init() runs last so it can rely on every view field and click listener set above.
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any content change rebinds the views and runs init() again.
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
        // A new intent only refreshes video and request; views are not rebound and init() is not
        // rerun.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PortraitVideoPlaybackActivity_.IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, PortraitVideoPlaybackActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // A fragment-based builder uses the fragment's host activity as its context, so
            // getActivity() must be non-null when the builder is made.
            super(fragment.getActivity(), PortraitVideoPlaybackActivity_.class);
            this.fragment = fragment;
        }

        public PortraitVideoPlaybackActivity_.IntentBuilder_ video(Video video) {
            // Read back in injectExtras_ with getSerializable and cast to Video.
            return super.extra(VIDEO_EXTRA, video);
        }

        public PortraitVideoPlaybackActivity_.IntentBuilder_ request(Request request) {
            return super.extra(REQUEST_EXTRA, request);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Results go to the fragment when one was given, or else to an Activity context with
            // the stored options. A non-Activity context starts the activity plainly and gets no
            // result.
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
