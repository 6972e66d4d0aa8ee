/*
 * Drives the background upload service through the UI under Robolectric, using helpers inherited
 * from UploadFlow. It keeps two takes for one request and gives the second the subject's contact
 * details in VideoDataManager_. It then opens My Videos, starts the service, and runs the main
 * looper by hand, one task at a time, until the store is empty, sampling a card's progress bar
 * after each task. Finally it checks the thank-you dialog, that the takes' folders are gone, that
 * the account lists both titles, and, through the backend's videoSubjectEmail, that only the
 * second take carried the subject's email.
 */
package com.beltevik.propelit.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ProgressBar;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.HomeTabsActivity_;
import com.beltevik.propelit.commons.data.VideoDataManager_;
import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.commons.ui.list_items.NotUploadedVideoItemView;
import com.beltevik.propelit.commons.ui.list_items.UploadFlow;
import com.beltevik.propelit.models.Request;
import com.beltevik.propelit.rest.consumer.AccountServices_;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** Job 24: the kept takes are uploaded in the background (getPutUrl, PUT, uploadVideo / uploadAnonymousVideo). */
public class VideoUploadServiceTest extends UploadFlow {

    @Test
    public void keptTakesAreUploadedInTheBackgroundAndListedForTheAccount() throws Exception {
        registerAccount(uniqueEmail("upload"), "11");
        Request request = request("102");
        Video own = keptTake(request);
        // the recorder names a take, and the store keys it, by the wall clock's second
        Thread.sleep(1000);
        Video filmed = keptTake(request);
        // what the fields screen keeps for a take of someone else: the subject's contact details
        VideoDataManager_ store = VideoDataManager_.getInstance_(app);
        // The store is searched by the take's ctime, the key the take was saved under; the changed
        // copy is saved back before the UI reads it.
        Video withSubject = store.findByIdOrKey(filmed.getCtime());
        withSubject.setFirstName("Sam");
        withSubject.setLastName("Reed");
        withSubject.setEmail("sam@mail.example");
        store.save(withSubject);

        HomeTabsActivity_ home = myVideos();
        NotUploadedVideoItemView card = card(home, own.getTitle());
        assertFalse(card.findViewById(R.id.uploadTextViewIVNUV).isShown());
        assertTrue(card.findViewById(R.id.uploadViewComponentsIVNUV).isShown());
        ProgressBar bar = card.findViewById(R.id.uploadProgressBarIVNUV);
        // The bar starts at 0, so any later value between 0 and 100 can only come from a progress
        // update the service posted.
        assertEquals(0, bar.getProgress());

        runStartedService();
        // the app's main-thread work, one task at a time, with what the card's bar shows after each
        Set<Integer> shown = new TreeSet<>();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        // The loop ends when findAll returns null, which this test treats as the store being
        // empty, or after 20 seconds of wall time.
        while (store.findAll() != null && System.currentTimeMillis() < end) {
            // The uploads run on other threads and post their results back, so an idle looper only
            // means nothing has been posted yet; the loop waits 5 ms and checks again.
            if (main.isIdle()) Thread.sleep(5);
            else {
                // Running one task at a time lets the bar be read after each posted update;
                // draining the whole queue at once would show only the last value.
                main.runOneTask();
                shown.add(bar.getProgress());
            }
        }
        assertNull("both takes submitted and removed", store.findAll());
        // Requires 100 and at least one value strictly between 0 and 100, so the card must have
        // shown intermediate progress, not just a jump to done.
        assertTrue(shown.toString(), shown.contains(100) && shown.stream().anyMatch(p -> p > 0 && p < 100));
        dialogShowing("Thank you! Your video reached the Demo Newsroom.");
        assertFalse(new File(own.getVideoPath()).getParentFile().exists());
        assertFalse(new File(filmed.getVideoPath()).getParentFile().exists());
        Set<String> listed = new HashSet<>();
        for (com.beltevik.propelit.models.Video video : AccountServices_.getInstance_(app).loadUserVideos().getData()) listed.add(video.getTitle());
        assertEquals(Set.of(own.getTitle(), filmed.getTitle()), listed);
        // videoSubjectEmail is looked up on the class backend() returns and invoked with a null
        // receiver, so it is called as a static method keyed by title.
        Method subject = backend().getMethod("videoSubjectEmail", String.class);
        assertEquals("sam@mail.example", subject.invoke(null, filmed.getTitle()));
        assertNull("sent to uploadVideo", subject.invoke(null, own.getTitle()));
        // The service's static flag must be cleared once it has finished with both takes.
        assertFalse(VideoUploadService.isIntentServiceRunning);
    }
}
