/*
 * Concrete subclass of VideoPlaybackActivity that reads the video and request from intent extras,
 * gets a VideoDataManager_ instance and sets the window to full screen. It binds the views of
 * activity_video_player and wires their click listeners to the parent's handlers. onCreate
 * installs this instance's OnViewChangedNotifier around super.onCreate, and each setContentView
 * overload then notifies it, which runs onViewChanged and finally init(). IntentBuilder_ lets
 * callers build the start intent with typed extras.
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

public final class VideoPlaybackActivity_ extends com.beltevik.propelit.activities.camera.VideoPlaybackActivity
        implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by IntentBuilder_ and injectExtras_, so the two must stay the same.
     */
    public static final String REQUEST_EXTRA = "request";
    public static final String VIDEO_EXTRA = "video";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder_ intent(Context context) {
        return (new IntentBuilder_(context));
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return (new IntentBuilder_(fragment));
    }

    /**
     * Runs before super.onCreate, so the extras and the data manager are in place before
     * base-class setup. The full-screen flag is also set before any content view exists.
     */
    private void init_(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        videoDataManager = VideoDataManager_.getInstance_(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        injectExtras_();
    }

    /**
     * Only keys that are present overwrite fields. If a later intent lacks "video", the earlier
     * video stays. setIntent calls this again for new intents.
     */
    private void injectExtras_() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(VIDEO_EXTRA)) {
                video = (Video) bundle.getSerializable(VIDEO_EXTRA);
            }
            if (bundle.containsKey(REQUEST_EXTRA)) {
                request = (Request) bundle.getSerializable(REQUEST_EXTRA);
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
        // The notifier swap covers init_ and super.onCreate, so registerOnViewChangedListener
        // attaches this activity to its own notifier. The previous notifier is restored
        // afterwards. setContentView then triggers onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_video_player);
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
     * Every overload notifies listeners, so views are rebound whichever form of content view is
     * set.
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
        // Re-reads the extras so request and video follow the latest intent.
        super.setIntent(intent);
        injectExtras_();
    }


    /**
     * A view missing from the layout stays null and gets no listener. The play button and the
     * thumbnail both call playBtnClicked, so tapping the thumbnail starts playback. init() runs
     * last, once all fields are bound.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        videoView = hasViews
                .internalFindViewById(R.id.videoViewAVP);
        videoActionsLayout = hasViews.internalFindViewById(R.id.videoActionsLayoutAVP);
        finishBtn = hasViews.internalFindViewById(R.id.finishBtnAVP);
        retakeBtn = hasViews.internalFindViewById(R.id.retakeBtnAVP);
        playBtn = hasViews.internalFindViewById(R.id.playBtnAVP);
        videoThumbImage = hasViews.internalFindViewById(R.id.videoThumbImage);
        if (playBtn != null) {
            playBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playBtnClicked();
                }
            });
        }
        if (videoThumbImage != null) {
            videoThumbImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playBtnClicked();
                }
            });
        }
        if (finishBtn != null) {
            finishBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishBtnClicked();
                }
            });
        }
        if (retakeBtn != null) {
            retakeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    retakeBtnClicked();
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


    /**
     * Builds an intent for this activity. request() and video() store Serializable extras under
     * the keys read back by injectExtras_.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, com.beltevik.propelit.activities.camera.VideoPlaybackActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), com.beltevik.propelit.activities.camera.VideoPlaybackActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_ request(Request request) {
            return super.extra(REQUEST_EXTRA, request);
        }

        public IntentBuilder_ video(Video video) {
            return super.extra(VIDEO_EXTRA, video);
        }

        /**
         * From a fragment, the fragment receives the result. From an Activity context,
         * ActivityCompat starts it with any options set. Any other context gets a plain
         * startActivity, so no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
