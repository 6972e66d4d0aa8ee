/*
 * Opens the request preview screen by request id and checks what it shows and what it starts. One
 * test loads a request whose submissions are open, checks its title and instructions, plays its
 * video through a view intent, and presses Next to pass the whole Request to the talking points
 * screen. The other opens a request whose window has not opened and one whose window has closed;
 * in both the next-button layout is gone and a notice stands in its place. It then opens an id
 * with no request, where confirming the deleted dialog must close the preview.
 */
package com.beltevik.propelit.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.issue.IssuePreviewActivity_;
import com.beltevik.propelit.activities.issue.IssuesTalkingPointsActivity_;
import com.beltevik.propelit.models.Request;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.Test;

/** Job 16: a request's preview, loaded by id, and what it shows instead of the record button. */
public class IssuePreviewTest extends ListFlow {

    private IssuePreviewActivity_ preview(String requestId) {
        // Every call starts a new preview activity for that id, so one test can hold several
        // screens at once and check each of them.
        return open(IssuePreviewActivity_.class, IssuePreviewActivity_.intent(app).requestId(requestId).get());
    }

    @Test
    public void aRequestLoadedByIdShowsItsVideoAndLeadsToItsTalkingPoints() {
        chooseClient("DEMO");
        IssuePreviewActivity_ screen = preview("102");
        shown(screen, "Morning commute");
        shown(screen, "Film your way to work, phone upright.");
        click(screen, R.id.reqVideoPlayImageViewAIP);
        Intent play = nextStarted();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The check passes if the data ends with the clip's file name or is a file URI, so either
        // the remote clip or a file on the device will do; the data string is used as the failure
        // message.
        assertTrue(play.getDataString(), play.getDataString().endsWith("clip-request-102.mp4") || "file".equals(play.getData().getScheme()));

        // Next is found by its label rather than its id, and tap climbs from the matching text
        // view to the first ancestor that takes clicks.
        tap(screen.getWindow().getDecorView(), "Next");
        Intent points = nextStarted();
        assertEquals(IssuesTalkingPointsActivity_.class.getName(), points.getComponent().getClassName());
        // The talking points screen receives the loaded Request as a serializable extra, not only
        // its id, so its id must still read 102.
        assertEquals(102, ((Request) points.getSerializableExtra("request")).getRequestId());
    }

    @Test
    public void outsideItsWindowOrWhenGoneTheRequestCannotBeRecorded() {
        chooseClient("DEMO");
        // The expected text is formatted as a user in the device's zone sees it: the fixed UTC
        // midnight is moved to the system default zone before formatting, so in a zone behind UTC
        // the day shown is the day before. Locale.US fixes English month names.
        String opening = DateTimeFormatter.ofPattern("dd MMMM, yyyy", Locale.US)
                .format(LocalDateTime.of(2099, 1, 1, 0, 0).atOffset(ZoneOffset.UTC).atZoneSameInstant(ZoneId.systemDefault()));
        IssuePreviewActivity_ future = preview("103");
        shown(future, "Submissions open on " + opening);
        assertEquals(View.GONE, future.findViewById(R.id.nextBtnLayoutAIP).getVisibility());

        IssuePreviewActivity_ past = preview("104");
        shown(past, string(R.string.submissions_closed));
        assertEquals(View.GONE, past.findViewById(R.id.nextBtnLayoutAIP).getVisibility());

        // An id with no request shows the deleted dialog; confirming it must finish the preview,
        // which waitFor polls through isFinishing.
        IssuePreviewActivity_ gone = preview("999");
        tap(dialogShowing(string(R.string.request_deleted_dialog_message)).getWindow().getDecorView(), string(R.string.request_deleted_dialog_ok));
        waitFor("the preview to close", gone::isFinishing);
    }
}
