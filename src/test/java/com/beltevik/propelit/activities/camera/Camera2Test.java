/*
 * Records a short take on the camera2 screen in simulated time and checks that the playback screen
 * receives the video with its length.
 */
package com.beltevik.propelit.activities.camera;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.data.persisting_models.Video;

import org.junit.Test;

/** The camera2 screen records a take and opens playback, as the legacy recorder does. */
public class Camera2Test extends CameraFlow {

    @Test
    public void aTakeIsRecordedAndPlayedBack() {
        Camera2Activity_ screen = open(Camera2Activity_.class,
                Camera2Activity_.intent(app).request(request("101")).withTutorial(false).get());
        // Time is advanced before recording and between steps, and the stop button is polled
        // rather than assumed ready, because the take starts only after setup.
        passTime(500);
        click(screen, R.id.recordBtn);
        passTime(3000);
        waitFor("the take to start", () -> screen.findViewById(R.id.stopBtn).isEnabled());
        // 2000 ms pass between the take starting and stop, which gives the duration "2" expected
        // below.
        passTime(2000);
        click(screen, R.id.stopBtn);

        Intent playback = nextStarted();
        assertEquals(VideoPlaybackActivity_.class.getName(), playback.getComponent().getClassName());
        assertEquals("2", ((Video) playback.getSerializableExtra("video")).getDuration());
    }
}
