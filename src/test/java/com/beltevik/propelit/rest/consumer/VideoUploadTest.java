/*
 * Exercises one upload end to end against the backend that BackendTest provides. Each test writes
 * a 70000-byte file, wraps it as the stored Video that Gson builds from JSON, and passes it to
 * AmazonS3Manager_ with an FTPHandler whose terminal callbacks release a latch the test thread
 * waits on. The first test then submits the video and checks the account listing: its duration and
 * tags, the bytes served at its mp4 URL, and a tag update. The second test checks that, once the
 * upload completes, no open descriptor of the process still resolves to the file. Each test calls
 * register("11") before it uploads.
 */
package com.beltevik.propelit.rest.consumer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.commons.ftp.AmazonS3Manager_;
import com.beltevik.propelit.commons.ftp.FTPHandler;
import com.beltevik.propelit.commons.ftp.VideoQueueItem;
import com.beltevik.propelit.models.VideoTag;
import com.google.gson.Gson;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoUploadTest extends BackendTest {

    /** A recording as the app keeps it until it is uploaded (VideoDataManager stores this JSON). */
    private Video recording(File file, String title) throws Exception {
        // Fills the bytes with (byte)(i * 31), which wraps modulo 256, so the content is not
        // uniform and a shifted or truncated copy fails the byte comparison; for example, i = 9
        // gives 279, stored as 23.
        byte[] bytes = new byte[70000];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 31);
        Files.write(file.toPath(), bytes);
        // The duration "12" and the tag ids [3,7] written here are the values that the listing
        // assertions check after the upload.
        String json = "{\"videoPath\":\"" + file.getAbsolutePath() + "\",\"issueId\":\"101\",\"title\":\"" + title
                + "\",\"ctime\":\"Mar 07, 2024 10:15:00 AM\",\"duration\":\"12\",\"tagsIds\":[3,7]}";
        return new Gson().fromJson(json, Video.class);
    }

    /**
     * Keeps the ids in the order getSelectedTags returns them, so comparing against
     * Arrays.asList(3, 7) also checks their order.
     */
    private static List<Integer> tagIds(com.beltevik.propelit.models.Video video) {
        List<Integer> ids = new ArrayList<>();
        for (VideoTag tag : video.getSelectedTags()) ids.add(tag.getId());
        return ids;
    }

    /**
     * Takes the first listed video whose title matches and returns null when none does, which
     * assertNotNull then reports; each test gives its take its own title so that the match is
     * unambiguous.
     */
    private com.beltevik.propelit.models.Video uploaded(String title) {
        for (com.beltevik.propelit.models.Video video : accounts.loadUserVideos().getData())
            if (video.getTitle().equals(title)) return video;
        return null;
    }

    @Test
    public void uploadedVideoIsListedAndPlaysTheUploadedBytes() throws Exception {
        register("11");
        String title = "Your_street_this_week_Ann_20240307_101500";
        File file = new File(app.getFilesDir(), title + ".mp4");
        Video video = recording(file, title);

        // The latch has a count of 1, and completion, cancellation and failure each release it, so
        // await returns on any outcome. The AtomicBoolean records whether that outcome was
        // completion; it is set on the callback thread and read on the test thread.
        CountDownLatch ended = new CountDownLatch(1);
        AtomicBoolean completed = new AtomicBoolean();
        FTPHandler handler = new FTPHandler() {
            @Override
            public void onUploadCanceled() {
                ended.countDown();
            }

            @Override
            public void onUploadCompleted() {
                completed.set(true);
                ended.countDown();
            }

            @Override
            public void onProgressUpdate(int progress) {
            }

            @Override
            public void onUploadFailure() {
                ended.countDown();
            }
        };
        // getPutUrl, then the PUT of the file's bytes, on the app's background executor
        AmazonS3Manager_.getInstance_(app).uploadFileToAmazonS3(new VideoQueueItem(video, handler), handler);
        // await returns false after 30 seconds without an outcome, which fails the test rather
        // than blocking it.
        assertTrue(ended.await(30, TimeUnit.SECONDS));
        assertTrue(completed.get());

        // On a fresh backend, the first submitted video is expected to get id 1.
        assertEquals(1, videos.submitVideo(video).getId());

        com.beltevik.propelit.models.Video listed = uploaded(title);
        assertNotNull(listed);
        assertEquals("12", listed.getDuration());
        assertEquals(Arrays.asList(3, 7), tagIds(listed));
        // Downloads whatever the listing's mp4 URL serves and compares it, in full, with the bytes
        // written to the local file.
        try (InputStream in = new URL(listed.getMp4Path()).openStream()) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }

        // The listing afterwards shows only [5], not [3, 7, 5], so the update replaces the tag set
        // rather than adding to it.
        assertTrue(videos.updateVideoTags(listed.getId(), Collections.singletonList(5)));
        assertEquals(Collections.singletonList(5), tagIds(uploaded(title)));
    }

    /** An upload lets go of the file it read: no descriptor of this JVM still points at it. */
    @Test
    public void anUploadClosesTheFile() throws Exception {
        register("11");
        File file = new File(app.getFilesDir(), "Closed_take.mp4");
        Video video = recording(file, "Closed_take");
        CountDownLatch ended = new CountDownLatch(1);
        FTPHandler handler = new FTPHandler() {
            public void onUploadCanceled() { }
            // Only completion releases this latch, so a failed or canceled upload surfaces as a
            // timeout at the await below.
            public void onUploadCompleted() { ended.countDown(); }
            public void onProgressUpdate(int progress) { }
            public void onUploadFailure() { }
        };
        AmazonS3Manager_.getInstance_(app).uploadFileToAmazonS3(new VideoQueueItem(video, handler), handler);
        assertTrue(ended.await(30, TimeUnit.SECONDS));
        // On Linux, /proc/self/fd holds one symlink per open descriptor of this JVM, and
        // getCanonicalPath resolves each one to its target, which must differ from the uploaded
        // file's path.
        for (File fd : new File("/proc/self/fd").listFiles())
            assertNotEquals(file.getCanonicalPath(), fd.getCanonicalPath());
    }
}
