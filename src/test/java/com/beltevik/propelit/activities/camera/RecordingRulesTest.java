/*
 * Checks the checks before the first take: a loud room and a missing face each open a dialog, and
 * confirming it goes on to the countdown. It also checks that CameraUtils picks the portrait
 * recorder for a vertical request. Finally it checks that a take stops on its own at the request's
 * length and opens playback.
 */
package com.beltevik.propelit.activities.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.UserDataManager;
import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.commons.utils.CameraUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;
import devices.ShadowDeviceCamera;
import devices.ShadowDeviceRecorder;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The checks before the first take, the recorder CameraUtils picks, and the stop at the request's duration. */
public class RecordingRulesTest extends CameraFlow {

    @Test
    public void aLoudRoomAsksToRetryOrToSwitchTheCheckOff() {
        // Replaces the QUIET_ROOM level that CameraFlow sets; the dialog below shows that the
        // sound check objects to this level.
        ShadowDeviceRecorder.setSoundLevel(20000);
        ShadowDeviceCamera.setFacesInView(1);
        VideoRecordingActivity recorder = openRecorder(request("101"), false);
        passTime(1000);
        click(recorder, R.id.recordBtn);
        SweetAlertDialog dialog = sweetDialog();
        assertEquals(string(R.string.sound_detection_high_message), dialog.getContentText());

        dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        // Confirming turns sound detection off in the user's settings and still starts the
        // countdown.
        assertFalse(UserDataManager.isSoundDetectionEnabled());
        assertEquals("3", ((TextView) recorder.findViewById(R.id.getReadyCounter)).getText().toString());
    }

    @Test
    public void noFaceInFrontOfTheCameraAsksBeforeRecording() {
        // No face is set, so CameraFlow's default of none triggers the face check, whose message
        // comes from the app configuration.
        VideoRecordingActivity recorder = openRecorder(request("101"), false);
        passTime(1000);
        click(recorder, R.id.recordBtn);
        SweetAlertDialog dialog = sweetDialog();
        assertEquals(MyApplication.getAppConfiguration().getVideosScreensConfigs().getFaceDetectionContentMessage(), dialog.getContentText());

        dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertEquals("3", ((TextView) recorder.findViewById(R.id.getReadyCounter)).getText().toString());
    }

    @Test
    public void verticalRequestsAreRecordedUpright() {
        Activity preview = Robolectric.setupActivity(Activity.class);
        CameraUtils.startCamera(request("102"), preview, true);
        // Each started intent is checked before the next call, so the two starts do not mix.
        assertStarts(PortraitVideoRecordingActivity_.class);
        CameraUtils.startCamera(request("101"), preview, true);
        assertStarts(VideoRecordingActivity_.class);
    }

    @Test
    public void recordingStopsAtTheRequestsDurationAndPlays() {
        ShadowDeviceCamera.setFacesInView(1);
        VideoRecordingActivity recorder = openRecorder(request("102"), false);
        passTime(1000);
        click(recorder, R.id.recordBtn);
        passTime(3000);
        // There is no stop click: of the 40000 ms after the countdown, the take keeps only "31"
        // seconds, so the recorder stopped itself at request 102's limit.
        passTime(40000);
        Intent playback = nextStarted();
        // Portrait playback, because request 102 is vertical.
        assertEquals(PortraitVideoPlaybackActivity_.class.getName(), playback.getComponent().getClassName());
        assertEquals("31", ((Video) playback.getSerializableExtra("video")).getDuration());
        waitFor("the recorder to close", recorder::isFinishing);
    }
}
