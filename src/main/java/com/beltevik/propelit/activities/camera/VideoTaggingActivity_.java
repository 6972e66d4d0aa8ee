/*
 * Generated AndroidAnnotations subclass that is the launchable form of VideoTaggingActivity. In
 * onCreate it injects the data manager and video service and reads the video, request and tag list
 * from the intent extras before the base onCreate runs. It then inflates the layout; each
 * setContentView variant fires the view-changed notifier, whose callback binds the two views and
 * calls the base init(). Tag loading is moved to a background executor and the UI update back to
 * the UI thread. IntentBuilder_ is how callers start this screen, using the same extra keys that
 * injectExtras_ reads.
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

import java.util.ArrayList;
import java.util.List;

public final class VideoTaggingActivity_
  extends VideoTaggingActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * These keys are shared by injectExtras_ and the IntentBuilder_ setters; changing one value
   * changes both sides.
   */
  public final static String VIDEO_TAG_LIST_EXTRA = "videoTagList";
  public final static String VIDEO_EXTRA = "video";
  public final static String REQUEST_EXTRA = "request";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private void init_(Bundle savedInstanceState) {
    // Registers on whichever notifier is current; in onCreate that is onViewChangedNotifier_,
    // which has been swapped in just before.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    videoDataManager = VideoDataManager_.getInstance_(this);
    videoServices = VideoServices_.getInstance_(this);
    // Extras are read last, after the beans are set; a missing extra leaves its field as it was,
    // which is null on first creation.
    injectExtras_();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(VIDEO_EXTRA)) {
        video = ((Video) extras_.getSerializable(VIDEO_EXTRA));
      }
      if (extras_.containsKey(REQUEST_EXTRA)) {
        request = ((Request) extras_.getSerializable(REQUEST_EXTRA));
      }
      if (extras_.containsKey(VIDEO_TAG_LIST_EXTRA)) {
        videoTags = ((ArrayList<VideoTag> ) extras_.getSerializable(VIDEO_TAG_LIST_EXTRA));
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This instance's notifier is swapped in so that listeners registered during init_ and the
    // base onCreate attach to it; the previous notifier is restored right after.
    OnViewChangedNotifier _originalNotifier =
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(_originalNotifier);
    // The layout is set after the notifier is restored; the overridden setContentView then fires
    // onViewChanged, binding the views once they exist.
    setContentView(R.layout.activity_video_tagging);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView variant notifies so that the view fields are rebound to whatever layout
    // is now in place.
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
    super.setIntent(newIntent);
    // Extras are read again for the new intent; keys absent from it keep their earlier values.
    injectExtras_();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    // Home goes to onHomePressed, and the settings and notification items are handled here; other
    // ids fall through to the base class.
    if (itemId == android.R.id.home) {
      return onHomePressed(item);
    }
    if (itemId == R.id.settingItemM) {
      navigateToSettingsActivity();
      return true;
    }
    if (itemId == R.id.notificationItemM) {
      notificationItemClicked();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Views are found by id in the current layout; an id missing from it leaves the field null.
    videoTagsCustomView = hasViews.internalFindViewById(R.id.videoTagsCustomViewAVT);
    videoTaggingActivityContainer = hasViews.internalFindViewById(R.id.videoTaggingActivityContainer);
    // init() runs only after both fields are bound, so initView can use them.
    init();
  }

  @Override
  protected void updateUiAfterLoadingVideoTags(final List<VideoTag> newVideoTags) {
    // Posts the base update to the UI thread with no delay, so callers on the background thread
    // return at once.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        VideoTaggingActivity_.super.updateUiAfterLoadingVideoTags(newVideoTags);
      }

    }
    , 0L);
  }

  @Override
  protected void loadVideoTags(final int start, final int size) {
    // Queues the base load on the background executor and returns at once; the service call and
    // logging happen there.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          VideoTaggingActivity_.super.loadVideoTags(start, size);
        } catch (Throwable e) {
          // The base method already catches Exception, so only Errors reach this point, and they
          // are forwarded to the default uncaught-exception handler.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
    // The caller's field type must match the view: a wrong T fails with ClassCastException at
    // the caller's assignment.
    return findViewById(id);
  }

  public static VideoTaggingActivity_.IntentBuilder_ intent(Context context) {
    return new VideoTaggingActivity_.IntentBuilder_(context);
  }

  public static VideoTaggingActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new VideoTaggingActivity_.IntentBuilder_(fragment);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<VideoTaggingActivity_.IntentBuilder_> {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, VideoTaggingActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), VideoTaggingActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A fragment builder delivers the result to the fragment; an Activity context uses
      // ActivityCompat with the stored options; any other context falls back to a plain start,
      // where no result is returned.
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

    /**
     * Each setter stores its value under the key that injectExtras_ reads back.
     */
    public VideoTaggingActivity_.IntentBuilder_ video(Video video) {
      return super.extra(VIDEO_EXTRA, video);
    }

    public VideoTaggingActivity_.IntentBuilder_ videoTagList(ArrayList<VideoTag> videoTags) {
      return super.extra(VIDEO_TAG_LIST_EXTRA, videoTags);
    }

    public VideoTaggingActivity_.IntentBuilder_ request(Request request) {
      return super.extra(REQUEST_EXTRA, request);
    }
  }
}
