/*
 * Checks the playback screen that a finished take opens. It covers playing to the end, retaking, a
 * configuration change, and finishing. Finishing either queues the video for upload after a
 * privacy dialog or, for a request with fields, passes the video on to the fields screen. Every
 * test opens playback with the intent from CameraFlow's record, so the screen gets the same extras
 * the recorder sends.
 */
package com.beltevik.propelit.activities.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.HomeTabsActivity_;
import com.beltevik.propelit.commons.data.VideoDataManager_;
import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.commons.enums.Tabs;
import com.beltevik.propelit.commons.enums.VideoUploadStatusEnum;
import com.beltevik.propelit.models.Request;

import java.io.File;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowSurfaceView;

/** Job 19: play the recording back, then retake it or finish (privacy confirmation). */
public class PlaybackTest extends CameraFlow {

    @Test
    public void playsToTheEndThenRetakeDeletesTheRecordingAndOpensTheCamera() {
        Request request = request("101");
        Intent intent = record(request, 2000);
        // The take's folder is kept so the test can check that retake deletes it.
        File directory = new File(((Video) intent.getSerializableExtra("video")).getVideoPath()).getParentFile();
        VideoPlaybackActivity_ playback = open(VideoPlaybackActivity_.class, intent);
        View actions = playback.findViewById(R.id.videoActionsLayoutAVP);
        assertTrue(actions.isShown() && playback.findViewById(R.id.videoThumbImage).isShown());

        click(playback, R.id.playBtnAVP);
        // The actions hide while playing and return at the end; 2500 ms is longer than the 2000 ms
        // take, so playback has ended by then.
        assertFalse(actions.isShown());
        passTime(2500);
        assertTrue(actions.isShown());

        click(playback, R.id.retakeBtnAVP);
        // Retake removes the take's whole folder, not just the video file.
        assertFalse(directory.exists());
        Intent camera = nextStarted();
        assertEquals(VideoRecordingActivity_.class.getName(), camera.getComponent().getClassName());
        // The camera reopens for the same request with the tutorial on.
        assertTrue(camera.getBooleanExtra("withTutorial", false));
        assertEquals(request.getRequestId(), ((Request) camera.getSerializableExtra("request")).getRequestId());
    }

    @Test
    public void aConfigurationChangeReleasesTheEarlierPlayback() {
        VideoPlaybackActivity_ playback = open(VideoPlaybackActivity_.class, record(request("101"), 2000));
        // Calling onConfigurationChanged directly sets playback up again; exactly one surface
        // callback afterwards shows the earlier one was removed, not added to.
        playback.onConfigurationChanged(playback.getResources().getConfiguration());
        SurfaceView surface = playback.findViewById(R.id.videoViewAVP);
        assertEquals(1, ((ShadowSurfaceView.FakeSurfaceHolder) surface.getHolder()).getCallbacks().size());
    }

    @Test
    public void finishAfterThePrivacyConfirmationSavesThePortraitVideoForUpload() {
        registerAccount(uniqueEmail("playback"), "11");
        Request request = request("102");
        Intent intent = record(request, 2000);
        // Request 102 is vertical, so the recorder started the portrait playback screen.
        assertEquals(PortraitVideoPlaybackActivity_.class.getName(), intent.getComponent().getClassName());
        PortraitVideoPlaybackActivity_ playback = open(PortraitVideoPlaybackActivity_.class, intent);

        click(playback, R.id.finishBtnAVP);
        // The dialog text must hold both the privacy title and the request's own confirmation
        // message.
        String text = dialogText();
        assertTrue(text.contains(string(R.string.text_privacy_acceptance_title)));
        assertTrue(text.contains(request.getUploadConfirmationMessage()));
        sweetDialog().getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();

        List<Video> saved = VideoDataManager_.getInstance_(app).findAll();
        assertEquals(1, saved.size());
        // Confirming saves exactly one video, queued and flagged for upload.
        assertEquals(VideoUploadStatusEnum.WAITING_IN_QUEUE, saved.get(0).getVideoUploadStatusEnum());
        assertTrue(saved.get(0).isUploadRequested());
        Intent home = nextStarted();
        assertEquals(HomeTabsActivity_.class.getName(), home.getComponent().getClassName());
        // Home opens on the My Videos tab, whose index comes from Tabs; the default of -1 makes a
        // missing extra fail.
        assertEquals(Tabs.HomeTabsEnum.getTabIndex(Tabs.HomeTabsEnum.MY_VIDEOS), home.getIntExtra("currentTabIndex", -1));
        assertTrue(playback.isFinishing());
    }

    @Test
    public void finishWithRequestFieldsOpensTheFieldsScreen() {
        Intent intent = record(request("101"), 2000);
        VideoPlaybackActivity_ playback = open(VideoPlaybackActivity_.class, intent);
        // For a request with fields, the finish button reads as the next button.
        assertEquals(string(R.string.next_button), ((android.widget.Button) playback.findViewById(R.id.finishBtnAVP)).getText().toString());

        click(playback, R.id.finishBtnAVP);
        sweetDialog().getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        Intent fields = nextStarted();
        assertEquals(SubmitIssueFieldsActivity_.class.getName(), fields.getComponent().getClassName());
        assertEquals(((Video) intent.getSerializableExtra("video")).getVideoPath(), ((Video) fields.getSerializableExtra("video")).getVideoPath());
        // Nothing is saved at this point; the fields screen saves the video later, as
        // FieldsAndTaggingTest shows.
        assertNull(VideoDataManager_.getInstance_(app).findAll());
    }
}
