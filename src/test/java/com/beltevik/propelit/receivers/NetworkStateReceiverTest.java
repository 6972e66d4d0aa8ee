/*
 * Simulates connectivity changes by setting the network type, sending CONNECTIVITY_ACTION to the
 * receiver the application registered, and idling so the receiver's work runs. One test queues a
 * take and starts the upload service, then drops the network. It expects the service stopped, the
 * busy flag cleared, a toast shown and the take still queued, and Wi-Fi then brings a new service
 * start. The other test keeps a take and then switches to a mobile network, expecting the take
 * neither queued nor started; the test's name ties this to mobile data being off.
 */
package com.beltevik.propelit.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.commons.ftp.VideoQueueItem;
import com.beltevik.propelit.commons.ui.list_items.UploadFlow;
import com.beltevik.propelit.services.VideoUploadService;
import com.beltevik.propelit.services.VideoUploadService_;

import org.junit.Before;
import org.junit.Test;

/** Job 25: uploads stop when the network drops and go on when an allowed network comes back. */
public class NetworkStateReceiverTest extends UploadFlow {

    @Before
    public void signedIn() {
        registerAccount(uniqueEmail("network"), "11");
    }

    /** The system's word that the network changed, to the receiver the application registered. */
    private void networkChanged(int type) {
        // The network type is set before the broadcast, so the receiver reads the new type.
        network(app, type);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // idle runs the work the broadcast posted before the caller checks the results.
        idle();
    }

    @Test
    public void aDroppedNetworkStopsTheUploadsAndWifiStartsThemAgain() {
        Video take = storedTake(request("102"));
        card(myVideos(), take.getTitle()).findViewById(R.id.uploadTextViewIVNUV).performClick();
        // the service takes the queue while a PUT is in flight (the queue is busy until it ends)
        MyApplication.setQueueBusy(true);
        // The service runs with the start that the card's click asked for.
        runStartedService();
        waitFor("the service to run", () -> VideoUploadService.isIntentServiceRunning);

        // -1 is not a ConnectivityManager network type, so here it means no network at all.
        networkChanged(-1);
        // The stop is read from Robolectric's record of stopped services.
        Intent stop = shadowOf(app).getNextStoppedService();
        assertEquals(VideoUploadService_.class.getName(), stop.getComponent().getClassName());
        assertFalse(VideoUploadService.isIntentServiceRunning);
        assertFalse(MyApplication.isQueueBusy());
        assertEquals(string(R.string.info_check_internet_connection_receiver_msg), toastText());
        // The drop stops the upload work but keeps the take in the queue.
        assertTrue(MyApplication.getVideosQueue().contains(new VideoQueueItem(take)));

        networkChanged(ConnectivityManager.TYPE_WIFI);
        assertNotNull(startedUploadService());
    }

    @Test
    public void withMobileDataOffAKeptTakeWaitsOnAMobileNetwork() {
        // keptTake finishes playback while still on Wi-Fi, set by the base class before each test.
        // The network then turns mobile before My videos opens.
        Video take = keptTake(request("102"));
        network(app, ConnectivityManager.TYPE_MOBILE);
        assertTrue(card(myVideos(), take.getTitle()).findViewById(R.id.uploadTextViewIVNUV).isShown());
        assertTrue(MyApplication.getVideosQueue().isEmpty());

        networkChanged(ConnectivityManager.TYPE_MOBILE);
        // A mobile network arriving must not lead to any upload service start.
        assertNull(startedUploadService());
    }
}
