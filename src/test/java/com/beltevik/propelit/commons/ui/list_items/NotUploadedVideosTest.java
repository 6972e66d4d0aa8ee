package com.beltevik.propelit.commons.ui.list_items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.HomeTabsActivity_;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.VideoDataManager_;
import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.commons.enums.VideoUploadStatusEnum;
import com.beltevik.propelit.commons.ftp.VideoQueueItem;
import com.beltevik.propelit.models.VideoTag;
import com.beltevik.propelit.rest.consumer.AccountServices_;
import com.beltevik.propelit.rest.consumer.VideoServices_;

import com.google.android.material.chip.ChipGroup;

import java.io.File;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;

/** Job 23: the operator's pending take on My videos: play, tag, upload, cancel, delete. */
public class NotUploadedVideosTest extends UploadFlow {

    @Test
    public void aPendingTakeIsPlayedTaggedQueuedCancelledAndDeleted() {
        assertEquals(1, AccountServices_.getInstance_(app).login("operator@platform.example", "operator1").getId());
        Video take = storedTake(request("102"));
        VideoDataManager_ store = VideoDataManager_.getInstance_(app);
        HomeTabsActivity_ home = myVideos();
        NotUploadedVideoItemView card = card(home, take.getTitle());
        assertEquals("00:02", ((TextView) card.findViewById(R.id.videoDurationTextViewIVNUV)).getText().toString());

        click(home, R.id.playIconIVNUV);
        Intent play = nextStarted();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(take.getVideoPath(), play.getDataString());

        click(home, R.id.addTagChipIVNUV);
        View sheet = dialogView();
        ChipGroup chips = sheet.findViewById(R.id.tagsChipGroupCVVT);
        waitFor("the tags", () -> chips.getChildCount() > 3);
        chips.getChildAt(3).performClick();
        sheet.findViewById(R.id.submitBtnCVVT).performClick();
        VideoTag chosen = VideoServices_.getInstance_(app).loadVideoTags(0, 50).get(3);
        assertEquals(List.of(chosen.getId()), store.findByIdOrKey(take.getCtime()).getSelectedTagsIds());

        click(home, R.id.uploadTextViewIVNUV);
        assertEquals(VideoUploadStatusEnum.WAITING_IN_QUEUE, store.findByIdOrKey(take.getCtime()).getVideoUploadStatusEnum());
        assertTrue(MyApplication.getVideosQueue().contains(new VideoQueueItem(take)));
        assertNotNull(startedUploadService());

        click(home, R.id.cancelBtnIVNUV);
        assertTrue(MyApplication.getVideosQueue().isEmpty());
        assertEquals(VideoUploadStatusEnum.IDLE_DEFAULT, store.findByIdOrKey(take.getCtime()).getVideoUploadStatusEnum());
        assertTrue(card.findViewById(R.id.uploadTextViewIVNUV).isShown());

        card.findViewById(R.id.NotUploadedVideoContainerIVNUV).performLongClick();
        assertTrue(dialogText().contains(string(R.string.text_delete_video_message)));
        sweetDialog().getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertNull(store.findAll());
        assertFalse(new File(take.getVideoPath()).getParentFile().exists());
        waitFor("the card to leave the list", () -> !card.isShown());
    }
}
