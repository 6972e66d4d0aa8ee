/*
 * Checks the recorder from the tutorial through to playback, with two takes and a pause joined
 * into one video. It also checks the analytics events the tutorial logs. The last test builds a
 * Video from a clip no decoder can read.
 */
package com.beltevik.propelit.activities.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.models.Request;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.google.firebase.analytics.FirebaseAnalytics;

import devices.ShadowDeviceCamera;

import org.junit.Test;

/** Job 18: record a video with the tutorial, two takes with a pause between them, then stop. */
public class RecordVideoTest extends CameraFlow {

    @Test
    public void twoTakesAreJoinedAndPlaybackOpensWithTheVideo() {
        Request request = request("101");
        ShadowDeviceCamera.setFacesInView(1);
        VideoRecordingActivity recorder = openRecorder(request, true);
        View record = recorder.findViewById(R.id.recordBtn);
        // While the tutorial shows, the record button is disabled; closing the tutorial enables
        // it.
        assertTrue(recorder.findViewById(R.id.cameraIntroImageViewFCI).isShown());
        assertFalse(record.isEnabled());
        click(recorder, R.id.closeCameraIntroImageBtnFCI);
        idle();
        assertTrue(record.isEnabled());
        View switchCamera = recorder.findViewById(R.id.switchBtn);
        assertTrue(switchCamera.isShown());

        // Timeline: 1000 ms to open, click, 3000 ms countdown from "3", 2000 ms first take, click
        // to pause, 5000 ms paused, click to resume, 2000 ms second take, then stop. The recorded
        // time is 2 + 2 = 4 s, the duration asserted below, so the pause does not count.
        passTime(1000);
        click(recorder, R.id.recordBtn);
        TextView countDown = recorder.findViewById(R.id.getReadyCounter);
        assertEquals("3", countDown.getText().toString());
        passTime(3000);
        // The switch-camera button hides once recording starts.
        assertFalse(switchCamera.isShown());
        passTime(2000);
        click(recorder, R.id.recordBtn);
        // The talking points show while recording is paused.
        assertTrue(recorder.findViewById(R.id.talkingPointsViewAVC).isShown());
        passTime(5000);
        click(recorder, R.id.recordBtn);
        passTime(2000);
        click(recorder, R.id.stopBtn);

        Intent playback = nextStarted();
        assertEquals(VideoPlaybackActivity_.class.getName(), playback.getComponent().getClassName());
        Video video = (Video) playback.getSerializableExtra("video");
        assertEquals(request.getRequestId(), ((Request) playback.getSerializableExtra("request")).getRequestId());
        File joined = new File(video.getVideoPath());
        assertTrue(joined.isFile());
        // Three .mp4 files are in the folder: the two takes and the joined video.
        assertEquals(3, joined.getParentFile().listFiles((dir, name) -> name.endsWith(".mp4")).length);
        assertEquals("4", video.getDuration());
        assertTrue(new File(video.getVideoThumbnailPath().replace("file://", "")).isFile());
        // The recorder may finish after starting playback, hence the wait.
        waitFor("the recorder to close", recorder::isFinishing);
    }

    /** The tutorial's show and exit reach analytics as Guides events with their status, not as registrations. */
    @Test
    public void theTutorialLogsItsGuidesEvents() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(app);
        // Counting the events first skips any logged before the tutorial, such as during setup.
        int before = analytics.getLoggedEvents().size();
        click(openRecorder(request("101"), true), R.id.closeCameraIntroImageBtnFCI);
        List<String> guides = new ArrayList<>();
        for (FirebaseAnalytics.LoggedEvent event : analytics.getLoggedEvents().subList(before, analytics.getLoggedEvents().size())) {
            // No Register event may appear among the tutorial's events.
            assertFalse("Register".equals(event.name));
            if ("Guides".equals(event.name)) guides.add(event.params.getString("guidesStatus"));
        }
        // The first Guides event must be Show and the last Exit; other Guides events may come
        // between them.
        assertEquals("Show", guides.get(0));
        assertEquals("Exit", guides.get(guides.size() - 1));
    }

    /** A clip the phone cannot decode still becomes a video, with no thumbnail. */
    @Test
    public void aClipThatCannotBeDecodedHasNoThumbnail() throws Exception {
        File clip = new File(app.getFilesDir(), "broken.mp4");
        // Three bytes that no decoder reads as video.
        Files.write(clip.toPath(), new byte[] {1, 2, 3});
        Video video = new Video(clip.getAbsolutePath(), request("101"), "broken");
        assertNull(video.getVideoThumbnailPath());
        // Building the Video still succeeds, with duration "0" and no thumbnail path.
        assertEquals("0", video.getDuration());
    }
}
