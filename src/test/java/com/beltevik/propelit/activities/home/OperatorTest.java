/*
 * Runs an operator account through two flows: picking a group on the home screen and seeing that
 * group's requests, and the uploaded videos list with its play, share, download and tag actions.
 * Each test starts with loginOperator. uploadedRow chains login, a real upload through the S3
 * manager and a submit, then moves home to the My videos tab's Uploaded segment and returns the
 * row for the title. Titles carry System.nanoTime so that rows from earlier uploads in the same
 * process are never matched.
 */
package com.beltevik.propelit.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.database.Cursor;
import android.view.View;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.HomeTabsActivity_;
import com.beltevik.propelit.activities.issue.IssueListingActivity_;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.commons.ftp.AmazonS3Manager_;
import com.beltevik.propelit.commons.ftp.FTPHandler;
import com.beltevik.propelit.commons.ftp.VideoQueueItem;
import com.beltevik.propelit.commons.ui.views.MyProgressDialog;
import com.beltevik.propelit.fragments.Group.GroupsListingFragment;
import com.beltevik.propelit.fragments.UploadedVideosListingFragment;
import com.beltevik.propelit.models.VideoTag;
import com.beltevik.propelit.rest.consumer.AccountServices_;
import com.beltevik.propelit.rest.consumer.VideoServices_;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 15 (an operator's groups, then a group's requests) and 26 (uploaded videos). The requests
 * tab is chosen once per process, from the account stored when Tabs.HomeTabsEnum is first used,
 * so these run in a sandbox of their own (any change to the instrumented packages gives one)
 * that starts with the operator logged in.
 */
@Config(instrumentedPackages = "com.beltevik.propelit.commons.enums")
public class OperatorTest extends ListFlow {

    private void loginOperator() {
        chooseClient("DEMO");
        // Login returns the account, and asserting id 1 ties the rest of the test to the expected
        // operator.
        assertEquals(1, AccountServices_.getInstance_(app).login("operator@platform.example", "operator1").getId());
    }

    /** A recording of the operator, uploaded and submitted as the upload queue does it (job 24). */
    private void upload(String title) throws Exception {
        File file = new File(app.getFilesDir(), title + ".mp4");
        // The recording is 4096 zero bytes; its content is never checked.
        Files.write(file.toPath(), new byte[4096]);
        // The persisted Video is read from JSON. A duration of 12 is what the row later shows as
        // 00:12, and tag id 3 is already on the video before Weather is added.
        Video video = new Gson().fromJson("{\"videoPath\":\"" + file.getAbsolutePath() + "\",\"issueId\":\"101\",\"title\":\"" + title
                + "\",\"ctime\":\"Mar 07, 2024 10:15:00 AM\",\"duration\":\"12\",\"tagsIds\":[3]}", Video.class);
        // A one-element array lets the anonymous handler set a flag that the waitFor lambda can
        // read, since a captured local must be effectively final.
        boolean[] uploaded = new boolean[1];
        FTPHandler handler = new FTPHandler() {
            public void onUploadCanceled() {
            }

            public void onUploadCompleted() {
                uploaded[0] = true;
            }

            public void onProgressUpdate(int progress) {
            }

            public void onUploadFailure() {
            }
        };
        // The same handler goes both inside the queue item and as the listener. Only
        // onUploadCompleted sets the flag, so a failed or canceled upload leaves it false.
        AmazonS3Manager_.getInstance_(app).uploadFileToAmazonS3(new VideoQueueItem(video, handler), handler);
        waitFor("the upload", () -> uploaded[0]);
        // The video is submitted only after its file has uploaded, and the returned id must be 1.
        assertEquals(1, VideoServices_.getInstance_(app).submitVideo(video).getId());
    }

    /** The video as the stand-in lists it to its owner. */
    private com.beltevik.propelit.models.Video listed(String title) {
        // Searches the videos loadUserVideos returns for the logged-in account. It returns null
        // when no title matches, so callers that dereference the result fail at once.
        for (com.beltevik.propelit.models.Video video : AccountServices_.getInstance_(app).loadUserVideos().getData())
            if (video.getTitle().equals(title)) return video;
        return null;
    }

    private static List<String> tagNames(com.beltevik.propelit.models.Video video) {
        List<String> names = new ArrayList<>();
        // Only the names are collected, so the order in which the tags are returned decides the
        // list's order.
        for (VideoTag tag : video.getSelectedTags()) names.add(tag.getName());
        return names;
    }

    @Test
    public void anOperatorPicksOneOfTheirGroupsAndSeesItsRequests() {
        loginOperator();
        HomeTabsActivity_ screen = home(0);
        // home(0) asks for tab 0, but an operator's home moves to tab 1, the groups tab; the wait
        // passes once the pager has switched.
        waitFor("the groups tab", () -> screen.getBaseViewPagerTab().getCurrentItem() == 1);
        View groups = page(screen, GroupsListingFragment.class);
        shown(groups, "Community Reporters");
        // Choosing a group stores its id on the account before the request list opens; Sports Desk
        // is group 12.
        tap(groups, "Sports Desk");
        Intent next = nextStarted();
        assertEquals(IssueListingActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("12", MyApplication.getAccount().getGroupId());

        // The captured intent is opened for real so the list it starts can be checked.
        IssueListingActivity_ requests = open(IssueListingActivity_.class, next);
        assertEquals("Sports Desk", requests.getSupportActionBar().getTitle().toString());
        shown(requests, "Match day");
        // Match day belongs to the chosen group, while Your street this week must not appear,
        // which shows the list is limited to that group.
        assertFalse(showing(requests.getWindow().getDecorView(), "Your street this week"));
    }

    @Test
    public void uploadedVideosPlayShareDownloadAndTakeNewTags() throws Exception {
        // The nanoTime suffix keeps the title unique within the run, so its row and its listed
        // entry are the only matches.
        String title = "Your_street_this_week_Olga_" + System.nanoTime();
        View video = uploadedRow(title);
        shown(video, "00:12");

        com.beltevik.propelit.models.Video onServer = listed(title);
        video.findViewById(R.id.playIconIVUUV).performClick();
        Intent play = nextStarted();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // Play starts a view intent on the mp4 path as listed, or on a file URI.
        assertTrue(play.getDataString(), play.getDataString().equals(onServer.getMp4Path()) || "file".equals(play.getData().getScheme()));

        video.findViewById(R.id.videoShareIconIVUUV).performClick();
        // The started intent wraps the actual share intent under EXTRA_INTENT; its subject is the
        // title and its text is the listed share URL.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(title, share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(onServer.getShareUrl(), share.getStringExtra(Intent.EXTRA_TEXT));

        video.findViewById(R.id.downloadVideoIVUUV).performClick();
        // Download goes through the system DownloadManager; an unfiltered query of its queue
        // returns the enqueued request, whose URI must be the mp4 path.
        Cursor queued = ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        assertEquals(onServer.getMp4Path(), queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));

        video.findViewById(R.id.addTagChipIVUUV).performClick();
        View sheet = dialogView();
        tap(sheet, "Weather");
        sheet.findViewById(R.id.submitBtnCVVT).performClick();
        // The sheet is the latest dialog, and its closing marks the end of the tag update.
        waitFor("the sheet to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The video is listed again, so the check reads the tags that were stored rather than what
        // the row shows.
        assertEquals(Arrays.asList("Traffic", "Weather"), tagNames(listed(title)));
    }

    @Test
    public void aTagUpdateThatFailsKeepsTheSheetOpenAndSaysSo() throws Exception {
        uploadedRow("Your_street_this_week_Olga_" + System.nanoTime()).findViewById(R.id.addTagChipIVUUV).performClick();
        View sheet = dialogView();
        // The dialog is captured before the submit so that a later dialog cannot take its place in
        // the check.
        Dialog sheetDialog = ShadowDialog.getLatestDialog();
        tap(sheet, "Weather");
        // The connection is cut only after Weather is chosen, so the sheet has loaded its tags and
        // only the submit fails.
        serverUnreachable();
        sheet.findViewById(R.id.submitBtnCVVT).performClick();
        assertEquals(string(R.string.error_default_message_text), toastText());
        assertTrue(sheetDialog.isShowing());
        // The shared progress dialog must not be left showing after the failure.
        assertFalse(MyProgressDialog.progressDialog.isShowing());
    }

    /** The operator's video of that title, uploaded, as its row on My videos' Uploaded list. */
    private View uploadedRow(String title) throws Exception {
        loginOperator();
        upload(title);
        HomeTabsActivity_ screen = home(0);
        // The tab strip is searched by the tab's label, and tap climbs to the clickable tab view.
        tap(screen.findViewById(R.id.baseTabViewABTA), string(R.string.icon_tab_my_videos));
        tap(screen.getWindow().getDecorView(), string(R.string.item_label_uploaded));
        // page waits for the uploaded list fragment's view, and row climbs from the title to its
        // outermost view under the list.
        return row(page(screen, UploadedVideosListingFragment.class), title);
    }
}
