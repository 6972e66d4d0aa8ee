/*
 * Each test starts from a newly registered account, one stored idle take and its card on My
 * videos, then drives one failure or repeat of an upload. A refused PUT and a failed submit must
 * both bring the card back to its upload control, with the stored status IDLE_DEFAULT. A second
 * upload request for a queued take must not add a second queue entry. The stored() helper reads
 * the persisted status back by the take's ctime, so each check sees what the store kept rather
 * than the card's copy.
 */
package com.beltevik.propelit.commons.ui.list_items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.HomeTabsActivity_;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.VideoDataManager_;
import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.commons.enums.VideoUploadStatusEnum;
import com.beltevik.propelit.commons.ftp.FileUploaderFactory;
import com.beltevik.propelit.commons.ftp.VideoQueueItem;
import com.beltevik.propelit.rest.consumer.VideoServices_;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

/** The rules uploads rest on: only a 200 to the PUT goes on, only a submit with status 1 ends it, one queue entry per take. */
public class UploadRulesTest extends UploadFlow {

    /**
     * These fields are set afresh by pendingTake before every test.
     */
    private Video take;
    private HomeTabsActivity_ home;
    private NotUploadedVideoItemView card;

    @Before
    public void pendingTake() {
        registerAccount(uniqueEmail("rules"), "11");
        take = storedTake(request("102"));
        home = myVideos();
        card = card(home, take.getTitle());
    }

    private VideoUploadStatusEnum stored() {
        return VideoDataManager_.getInstance_(app).findByIdOrKey(take.getCtime()).getVideoUploadStatusEnum();
    }

    @Test
    public void aPutRefusedByTheUploadHostLeavesTheTakeIdle() {
        click(home, R.id.uploadTextViewIVNUV);
        // A real upload URL is fetched for the take's file name, so that the spent URL differs
        // from it only in its token.
        String url = VideoServices_.getInstance_(app).loadPreSignedURLForVideo(new File(take.getVideoPath()).getName());
        // an upload URL the host never issued (or one already spent): the host answers 403
        String spent = url.replaceFirst("token=[^&]*", "token=spent");
        // uploadFile is called directly with the card's FTP handler, and the refused PUT must make
        // it return null.
        assertNull(FileUploaderFactory.getInstance().getFileUploader(take.getVideoPath()).uploadFile(spent, card.getFTPHandler(card.getVideo())));

        // The card recovers asynchronously, hence the wait before the state checks.
        waitFor("the card to offer the upload again", () -> card.findViewById(R.id.uploadTextViewIVNUV).isShown());
        assertEquals(VideoUploadStatusEnum.IDLE_DEFAULT, stored());
        // The queue-busy flag and the current uploading video must be cleared too, not only the
        // take's stored status.
        assertFalse(MyApplication.isQueueBusy());
        assertNull(MyApplication.getCurrentUploadingVideo());
    }

    @Test
    public void aSubmitNotAnsweredWithStatus1LeavesTheTakeForARetry() {
        click(home, R.id.uploadTextViewIVNUV);
        // the PUT's end reported for a file the host never received: uploadVideo answers another status
        card.getFTPHandler(card.getVideo()).onUploadCompleted();

        waitFor("the card to offer the upload again", () -> card.findViewById(R.id.uploadTextViewIVNUV).isShown());
        assertEquals(VideoUploadStatusEnum.IDLE_DEFAULT, stored());
        // The video file must still be on disk after the failed submit.
        assertTrue(new File(take.getVideoPath()).exists());
        assertTrue(MyApplication.getVideosQueue().isEmpty());
        assertNotNull(startedUploadService());

        // A second click on upload must queue the take again and ask for the service once more.
        click(home, R.id.uploadTextViewIVNUV);
        assertTrue(MyApplication.getVideosQueue().contains(new VideoQueueItem(take)));
        assertNotNull(startedUploadService());
    }

    @Test
    public void theQueueTakesATakeOnce() {
        click(home, R.id.uploadTextViewIVNUV);
        // Requests the upload a second time, using the stored copy of the take. The queue size
        // must stay at 1.
        card.requestUploadToVideo(VideoDataManager_.getInstance_(app).findByIdOrKey(take.getCtime()));
        assertEquals(1, MyApplication.getVideosQueue().size());
    }
}
