package com.beltevik.propelit.commons.ui.list_items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.HomeTabsActivity_;
import com.beltevik.propelit.activities.camera.CameraFlow;
import com.beltevik.propelit.activities.camera.PortraitVideoPlaybackActivity_;
import com.beltevik.propelit.activities.camera.VideoPlaybackActivity;
import com.beltevik.propelit.activities.camera.VideoPlaybackActivity_;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.VideoDataManager_;
import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.commons.enums.Tabs;
import com.beltevik.propelit.models.Request;
import com.beltevik.propelit.services.VideoUploadService;
import com.beltevik.propelit.services.VideoUploadService_;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * Base of the upload tests (jobs 22 to 25): the DEMO client and the phone's devices, on Wi-Fi;
 * takes recorded and kept as the app keeps them; the My videos list; the upload service run as
 * Android runs a started service.
 */
@Config(qualifiers = "w400dp-h1400dp")
public abstract class UploadFlow extends CameraFlow {

    /** The upload state lives in statics, which outlive one test's application. */
    @Before
    public void onWifi() {
        VideoUploadService.isIntentServiceRunning = false;
        MyApplication.setQueueBusy(false);
        MyApplication.setCurrentUploadingVideo(null);
        MyApplication.setVideosToRemove(null);
        network(app, ConnectivityManager.TYPE_WIFI);
    }

    /** Plays back the take of that playback intent and finishes (privacy confirmed); the screen the app opens next. */
    protected Intent finish(Intent playback) {
        Class<? extends VideoPlaybackActivity> screen = PortraitVideoPlaybackActivity_.class.getName()
                .equals(playback.getComponent().getClassName()) ? PortraitVideoPlaybackActivity_.class : VideoPlaybackActivity_.class;
        click(open(screen, playback), R.id.finishBtnAVP);
        sweetDialog().getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        return nextStarted();
    }

    /** A take of the request, recorded and stored as not uploaded (idle, as after a cancelled upload). */
    protected Video storedTake(Request request) {
        Video take = (Video) record(request, 2000).getSerializableExtra("video");
        VideoDataManager_.getInstance_(app).save(take);
        return take;
    }

    /** A take of the request, recorded, played back and kept for upload. */
    protected Video keptTake(Request request) {
        Intent playback = record(request, 2000);
        finish(playback);
        return (Video) playback.getSerializableExtra("video");
    }

    protected HomeTabsActivity_ myVideos() {
        return open(HomeTabsActivity_.class, HomeTabsActivity_.intent(app)
                .currentTabIndex(Tabs.HomeTabsEnum.getTabIndex(Tabs.HomeTabsEnum.MY_VIDEOS)).get());
    }

    /** The card of the pending video with that title, once the list shows it. */
    protected static NotUploadedVideoItemView card(HomeTabsActivity_ home, String title) {
        NotUploadedVideoItemView[] found = new NotUploadedVideoItemView[1];
        waitFor("the card of " + title, () -> (found[0] = card(home.getWindow().getDecorView(), title)) != null);
        return found[0];
    }

    private static NotUploadedVideoItemView card(View v, String title) {
        if (v instanceof NotUploadedVideoItemView && v.isShown() && title.equals(((TextView) v.findViewById(R.id.videoTitleTextViewIVNUV)).getText().toString()))
            return (NotUploadedVideoItemView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NotUploadedVideoItemView found = card(((ViewGroup) v).getChildAt(i), title);
                if (found != null) return found;
            }
        return null;
    }

    /** The upload service start the app asked for (null if none), passing by other packages' services (Play services). */
    protected Intent startedUploadService() {
        Intent start = shadowOf(app).getNextStartedService();
        while (start != null && start.getComponent() == null) start = shadowOf(app).getNextStartedService();
        if (start != null) {
            assertEquals(VideoUploadService_.class.getName(), start.getComponent().getClassName());
            assertEquals(VideoUploadService_.ACTION_UPLOAD_SERVICE_ACTION, start.getAction());
        }
        return start;
    }

    /** Runs the upload service the app started, as Android runs it: on the service's own worker thread. */
    protected void runStartedService() {
        Intent start = startedUploadService();
        assertNotNull("an upload service start", start);
        Robolectric.buildService(VideoUploadService_.class, start).create().startCommand(0, 1);
    }
}
