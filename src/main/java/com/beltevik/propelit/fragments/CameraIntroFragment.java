/*
 * Plays a slideshow of nine intro images on a Timer, then offers a button to replay it.
 * startCameraIntro resets counter to 0 and schedules ticks. Each tick calls changeImageAtIndex,
 * which shows the image at counter, advances it, and stops the timer after the last image. The
 * shared counter field, not the argument, decides which image is shown. closeCameraIntro stops the
 * timer and asks the host to remove this fragment, which requires the host to be a
 * VideoRecordingActivity.
 */
package com.beltevik.propelit.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.camera.VideoRecordingActivity;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.commons.utils.gtm.GoogleTagManagerUtil;

import java.util.Timer;
import java.util.TimerTask;

public class CameraIntroFragment extends Fragment {

    ImageView cameraIntroImageView;

    Button repeatCameraIntroButton;

    /**
     * Slides are shown in this order, and reaching the last index ends the slideshow.
     */
    private final int[] introImagesId = {R.drawable.ic_cam_intro1, R.drawable.ic_cam_intro2, R.drawable.ic_cam_intro3, R.drawable.ic_cam_intro4, R.drawable.ic_cam_intro5,
            R.drawable.ic_cam_intro6, R.drawable.ic_cam_intro7, R.drawable.ic_cam_intro8, R.drawable.ic_cam_intro9};

    private int counter;
    private Timer timer;


    /**
     * The first tick comes after 2000 ms, then one every 3000 ms. With nine images, the last one
     * shows about 26 s after the start (2 + 8 × 3).
     */
    private void startCameraIntro() {
        try {
            GoogleTagManagerUtil.trackShowAndExitCameraGuidesEvent(true);

            counter = 0;
            // The replay button stays hidden for the whole run and is shown again only at the last
            // slide.
            repeatCameraIntroButton.setVisibility(View.GONE);
            // A timer of an earlier start (a view created again) is stopped before it is replaced.
            if (timer != null)
                timer.cancel();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The Timer runs this on its own background thread, not the UI thread.
                    changeImageAtIndex(counter);
                }
            }, 2000, 3000);

        } catch (Exception ex) {
            Logger.error(getClass().getName() + "=>startCameraIntro", ex);
        }
    }

    /**
     * On the ninth tick counter is 8, the last index, so the replay button appears and the timer
     * is cancelled. Image 8 is then shown and counter becomes 9, after which later calls do
     * nothing. The null checks let a tick that arrives after the views are cleared pass without
     * touching them.
     */
    protected void changeImageAtIndex(int currentIntroImage) {
        try {
            if (counter < introImagesId.length) {
                Logger.debug("Inside Timer : " + counter);
                if (counter == introImagesId.length - 1) {
                    if (repeatCameraIntroButton != null) {
                        repeatCameraIntroButton.setVisibility(View.VISIBLE);
                    }
                    timer.cancel();
                }
                if (cameraIntroImageView != null) {
                    cameraIntroImageView.setImageDrawable(ResourcesUtil.loadDrawbleByResId(introImagesId[counter]));
                }
                counter++;
            }
        } catch (Exception ex) {
            Logger.error(getClass().getName() + "=>changeImageAtIndex", ex);
        }

    }

    /**
     * The guides-exit event is logged only after removal has been requested. A failure at any step
     * is logged and skips the steps after it.
     */
    protected void closeCameraIntro() {
        try {
            timer.cancel();
            ((VideoRecordingActivity) getActivity()).removeCameraIntroFragment();
            GoogleTagManagerUtil.trackShowAndExitCameraGuidesEvent(false);
        } catch (Exception ex) {
            Logger.error(getClass().getName() + "=>cloaseCameraIntro", ex);
        }
    }

    protected void initView() {
        try {
            startCameraIntro();

        } catch (Exception ex) {
            Logger.error(getClass().getName() + "=>CameraIntroFragment", ex);
        }
    }

    protected void repeatCameraIntroPressed() {
        try {
            startCameraIntro();
        } catch (Exception ex) {
            Logger.error(getClass().getName() + "=>repeatCameraIntroPressed", ex);
        }
    }

}
