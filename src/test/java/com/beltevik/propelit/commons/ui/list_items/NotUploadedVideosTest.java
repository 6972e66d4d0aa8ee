/*
 * Exercises the card of a video that was recorded but not uploaded, on the My videos tab, using
 * the helpers inherited from UploadFlow. A take is recorded and saved as idle, the home tabs open
 * on My videos, and the card is found by the take's title. One test walks the card's controls in
 * order; each step reads the persisted Video back by its ctime key and checks the application's
 * static upload queue. A second test checks the order that sorting gives, and a third rebinds a
 * card to another take and checks that the former take's upload progress does not reach it.
 */
package com.beltevik.propelit.commons.ui.list_items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.HomeTabsActivity_;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.VideoDataManager_;
import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.commons.enums.VideoUploadStatusEnum;
import com.beltevik.propelit.commons.ftp.FTPHandler;
import com.beltevik.propelit.commons.ftp.VideoQueueItem;
import com.beltevik.propelit.models.VideoTag;
import com.beltevik.propelit.rest.consumer.AccountServices_;
import com.beltevik.propelit.rest.consumer.VideoServices_;

import com.google.android.material.chip.ChipGroup;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;

/** Job 23: the operator's pending take on My videos: play, tag, upload, cancel, delete. */
public class NotUploadedVideosTest extends UploadFlow {

    @Test
    public void aPendingTakeIsPlayedTaggedQueuedCancelledAndDeleted() {
        // The operator account logs in directly through the service, and 1 is the success status.
        assertEquals(1, AccountServices_.getInstance_(app).login("operator@platform.example", "operator1").getId());
        Video take = storedTake(request("102"));
        VideoDataManager_ store = VideoDataManager_.getInstance_(app);
        HomeTabsActivity_ home = myVideos();
        NotUploadedVideoItemView card = card(home, take.getTitle());
        // storedTake records for 2000, which the card shows as 00:02.
        assertEquals("00:02", ((TextView) card.findViewById(R.id.videoDurationTextViewIVNUV)).getText().toString());

        click(home, R.id.playIconIVNUV);
        // nextStarted returns the activity intent that the click started: a view of the take's
        // file path.
        Intent play = nextStarted();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(take.getVideoPath(), play.getDataString());

        click(home, R.id.addTagChipIVNUV);
        View sheet = dialogView();
        ChipGroup chips = sheet.findViewById(R.id.tagsChipGroupCVVT);
        // Tags load into the chip group asynchronously. The wait needs at least four chips so that
        // index 3 exists.
        waitFor("the tags", () -> chips.getChildCount() > 3);
        chips.getChildAt(3).performClick();
        sheet.findViewById(R.id.submitBtnCVVT).performClick();
        // The chip at index 3 is matched against the fourth tag of the service's first page of 50,
        // so the chips are expected in the service's order. The store must then hold exactly that
        // one id.
        VideoTag chosen = VideoServices_.getInstance_(app).loadVideoTags(0, 50).get(3);
        assertEquals(List.of(chosen.getId()), store.findByIdOrKey(take.getCtime()).getSelectedTagsIds());

        click(home, R.id.uploadTextViewIVNUV);
        // Upload moves the stored status to WAITING_IN_QUEUE, adds a queue item equal to one built
        // from the take, and asks for an upload service start.
        assertEquals(VideoUploadStatusEnum.WAITING_IN_QUEUE, store.findByIdOrKey(take.getCtime()).getVideoUploadStatusEnum());
        assertTrue(MyApplication.getVideosQueue().contains(new VideoQueueItem(take)));
        assertNotNull(startedUploadService());

        // Cancel must empty the queue, return the status to IDLE_DEFAULT and show the upload
        // control again.
        click(home, R.id.cancelBtnIVNUV);
        assertTrue(MyApplication.getVideosQueue().isEmpty());
        assertEquals(VideoUploadStatusEnum.IDLE_DEFAULT, store.findByIdOrKey(take.getCtime()).getVideoUploadStatusEnum());
        assertTrue(card.findViewById(R.id.uploadTextViewIVNUV).isShown());

        // A long click on the container asks for deletion through a confirm dialog.
        card.findViewById(R.id.NotUploadedVideoContainerIVNUV).performLongClick();
        assertTrue(dialogText().contains(string(R.string.text_delete_video_message)));
        sweetDialog().getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        // Once the only take is deleted, the store's findAll is expected to return null, not an
        // empty list.
        assertNull(store.findAll());
        // Deletion must remove the take's whole folder, not only the video file.
        assertFalse(new File(take.getVideoPath()).getParentFile().exists());
        waitFor("the card to leave the list", () -> !card.isShown());
    }

    /** The list sorts the pending takes as the app does (Collections.sort): newest first, however many. */
    @Test
    public void manyPendingTakesAreListedNewestFirst() {
        List<Video> takes = new ArrayList<>();
        for (int i = 0; i < 40; i++)
            takes.add(new Gson().fromJson("{\"ctime\":\"Mar 07, 2024 10:" + (10 + i * 7 % 40) + ":00 AM\"}", Video.class));
        // Collections.sort uses Video's natural order.
        Collections.sort(takes);
        for (int i = 0; i < 40; i++)
            assertEquals("Mar 07, 2024 10:" + (49 - i) + ":00 AM", takes.get(i).getCtime());
    }

    @Test
    public void aCardTheListReusesForAnotherTakeShowsThatTakeAlone() throws Exception {
        assertEquals(1, AccountServices_.getInstance_(app).login("operator@platform.example", "operator1").getId());
        Video first = storedTake(request("102"));
        // the recorder names a take, and the store keys it, by the wall clock's second
        Thread.sleep(1000);
        // A second take of the same request gives the list two cards to swap between.
        storedTake(request("102"));
        NotUploadedVideoItemView card = card(myVideos(), first.getTitle());
        // The handler is taken before the rebind, so it still belongs to the first take.
        FTPHandler formerUpload = card.getFTPHandler(card.getVideo());
        ListView list = (ListView) card.getParent();
        // Hands the card to the adapter as its convertView for whichever list position does not
        // hold its current take. That is position 1 if the card shows the item at position 0, and
        // position 0 otherwise.
        list.getAdapter().getView(card.getVideo().equals(list.getItemAtPosition(0)) ? 1 : 0, card, list);
        // the card's former take still uploads while the card shows the other one
        formerUpload.onProgressUpdate(30);
        // idle lets the UI work posted by the progress update run before the card is checked.
        idle();
        // The card now shows the other take. That take must stay idle with its upload control
        // visible, despite the first take reporting 30% progress.
        assertEquals(VideoUploadStatusEnum.IDLE_DEFAULT, card.getVideo().getVideoUploadStatusEnum());
        assertTrue(card.findViewById(R.id.uploadTextViewIVNUV).isShown());
    }
}
