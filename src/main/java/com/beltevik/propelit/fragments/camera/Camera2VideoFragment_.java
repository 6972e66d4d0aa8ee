/*
 * Camera video fragment subclass that changes which thread several of its methods run on.
 * combineAndPlay is handed to the AndroidAnnotations background executor. The progress dialog,
 * finish and stop/pause calls are posted to the UI thread, and each then runs the base class's
 * version. The view-lifecycle methods keep the content view for id lookups and clear it when the
 * view is destroyed. No listener is registered on the notifier, and onCreateView returns the base
 * class's view with no fallback layout.
 */
package com.beltevik.propelit.fragments.camera;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltevik.propelit.commons.data.persisting_models.Video;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class Camera2VideoFragment_ extends Camera2VideoFragment
implements HasViews {

  private final  OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private  View contentView_;

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  private void init_( Bundle savedInstanceState) {
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (contentView_ == null)?null:contentView_.findViewById(id);
  }

  @Override
  public void onCreate( Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
  }

  @Override
  public  View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
  }

  @Override
  public void onViewCreated( View view,  Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  protected void combineAndPlay() {
    // The caller returns at once, and the base combineAndPlay runs later on a background thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task( "", 0L, "") {
      @Override
      public void execute() {
        try {
          Camera2VideoFragment_.super.combineAndPlay();
        } catch (Throwable e) {
          // Anything thrown there, errors included, is passed to the default uncaught-exception
          // handler, since it cannot reach the thread that made the call.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  protected void dismissProgressDialog() {
    // Runs the base version on the UI thread with no delay. The same wrapping in the next three
    // methods lets code on the background thread call them without touching views off the UI
    // thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        Camera2VideoFragment_.super.dismissProgressDialog();
      }
    }, 0L);
  }

  @Override
  protected void finishAndDestroy(final Video video) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        // video is final so the anonymous runnable can capture it for the deferred call.
        Camera2VideoFragment_.super.finishAndDestroy(video);
      }
    }, 0L);
  }

  @Override
  protected void showProgressDialog() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        Camera2VideoFragment_.super.showProgressDialog();
      }
    }, 0L);
  }

  @Override
  protected void stopPauseRecording() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        Camera2VideoFragment_.super.stopPauseRecording();
      }
    }, 0L);
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, Camera2VideoFragment> {

    @Override
    public Camera2VideoFragment build() {
      Camera2VideoFragment_ fragment_ = new Camera2VideoFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
