/*
 * Prepares every camera test and gives them shared steps for driving the recorder screens. The
 * @Before method sets the client, mounted storage, a quiet room, no face in view and the three
 * permissions, so the recorder opens without asking. A test that wants a take sets a face itself,
 * as record does. Time moves only through passTime, which idles the main looper, so countdowns and
 * timed stops happen only when a test calls it.
 */
package com.beltevik.propelit.activities.camera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.beltevik.propelit.AppFlow;
import com.beltevik.propelit.R;
import com.beltevik.propelit.models.Request;
import com.beltevik.propelit.rest.consumer.GroupServices_;

import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;
import devices.ShadowDeviceCamera;
import devices.ShadowDeviceRecorder;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Base of the camera tests: the DEMO client, the phone's devices (the shadows robolectric.properties
 * names; storage mounted), camera, microphone and storage allowed.
 */
public abstract class CameraFlow extends AppFlow {

    @Before
    public void allowCamera() {
        chooseClient("DEMO");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // No face by default, so the face check before a take opens a dialog unless a test sets
        // one, as record and the no-face test rely on.
        ShadowDeviceCamera.setFacesInView(0);
        ShadowDeviceRecorder.setSoundLevel(ShadowDeviceRecorder.QUIET_ROOM);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected Request request(String id) {
        return GroupServices_.getInstance_(app).loadRequestById(id);
    }

    /**
     * Moves the main looper's clock forward by the given milliseconds and runs every delayed task
     * that falls due in that span.
     */
    protected static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The landscape or portrait recorder, as CameraUtils starts it. */
    protected VideoRecordingActivity openRecorder(Request request, boolean withTutorial) {
        Class<? extends VideoRecordingActivity> screen = request.isVertical() ? PortraitVideoRecordingActivity_.class : VideoRecordingActivity_.class;
        Intent intent = new Intent(app, screen).putExtra("request", request).putExtra("withTutorial", withTutorial);
        return open(screen, intent);
    }

    /** Records one take of the given length with someone in front of the camera; the playback intent. */
    protected Intent record(Request request, long millis) {
        // A face must be in view or the face check shows a dialog instead of the countdown; the
        // tutorial is off because while it shows the record button stays disabled.
        ShadowDeviceCamera.setFacesInView(1);
        VideoRecordingActivity recorder = openRecorder(request, false);
        // 1000 ms lets the recorder finish opening, and the 3000 ms after the click covers the
        // countdown that starts at "3", so the take itself lasts millis; 2000 gives a 2 s take.
        passTime(1000);
        click(recorder, R.id.recordBtn);
        passTime(3000);
        passTime(millis);
        click(recorder, R.id.stopBtn);
        // Stopping makes the recorder start playback, and its intent carries the "video" and
        // "request" extras that other tests read.
        return nextStarted();
    }

    protected static SweetAlertDialog sweetDialog() {
        // Waits because the dialog can appear after background work; the latest dialog must be a
        // SweetAlertDialog and still showing, so an earlier dismissed one does not count.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }
}
