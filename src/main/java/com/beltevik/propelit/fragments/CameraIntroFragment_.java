/*
 * Subclass that supplies the view wiring for CameraIntroFragment. It inflates
 * fragment_camera_intro when the parent returns no view. Once the view exists, it finds the image
 * view and buttons, attaches click handlers, and calls initView to start the slideshow. It also
 * overrides changeImageAtIndex so timer ticks from the background thread run on the UI thread.
 * Calls happen in this order: onCreate registers this as a listener, then onCreateView, then
 * onViewCreated fires the notifier, which leads to onViewChanged.
 */
package com.beltevik.propelit.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltevik.propelit.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CameraIntroFragment_ extends CameraIntroFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        contentView_ = super.onCreateView(inflater, viewGroup, bundle);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_camera_intro, viewGroup, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and starts the intro, so it must come
        // after super.onViewCreated, once contentView_ is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }


    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Returns null once the view has been destroyed, because contentView_ is cleared then.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    /**
     * Views are bound before the click listeners and initView, because startCameraIntro uses
     * repeatCameraIntroButton. Missing views are skipped here rather than causing a failure.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        cameraIntroImageView          = hasViews.internalFindViewById(  R.id.cameraIntroImageViewFCI               );
        repeatCameraIntroButton       = hasViews.internalFindViewById(  R.id.repeatCameraIntroBtnFCI              );
        {
            View view = hasViews.internalFindViewById( R.id.closeCameraIntroImageBtnFCI );
            if (view!=null) { view.setOnClickListener( new View.OnClickListener() { @Override public void onClick(View view) {  closeCameraIntro(); }})  ; }
        }
        if (repeatCameraIntroButton!=null) {repeatCameraIntroButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {  repeatCameraIntroPressed(); }})  ; }
        initView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, CameraIntroFragment> {

        @Override
        public CameraIntroFragment build() {
            CameraIntroFragment_ fragment_ = new CameraIntroFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    /**
     * Posts the parent method to the main thread with no delay, so views are touched only on the
     * UI thread.
     */
    @Override
    protected void changeImageAtIndex(final int currentIntroImage) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CameraIntroFragment_.super.changeImageAtIndex(currentIntroImage);
            }
        }, 0);

    }

    /**
     * The instance notifier is made current only around init_, so that
     * registerOnViewChangedListener registers with it. The previous notifier is then restored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Drops the view references, so ticks after destruction find nulls and skip view updates.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        cameraIntroImageView = null;
        repeatCameraIntroButton = null;
    }

}
