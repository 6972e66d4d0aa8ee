/*
 * Checks that with client CITY the request preview obtains the phone's location, and that a take
 * made afterwards, and the upload request built from it, carry that latitude and longitude.
 */
package com.beltevik.propelit.activities.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.beltevik.propelit.activities.issue.IssuePreviewActivity_;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.rest.post_requests.SubmitVideoRequest;

import org.junit.Test;

/** Jobs 16 and 24: with geotagging on (client CITY), a request's preview locates the phone; its takes carry the place. */
public class GeotaggingTest extends CameraFlow {

    @Test
    public void aTakeAndItsSubmissionCarryThePhonesLocation() {
        chooseClient("CITY");
        // The location is static application state. Clearing it first makes the wait below prove a
        // fresh fix, and clearing it after the take keeps it from later tests.
        MyApplication.setUserLocation(null);
        location(app, 59.3293, 18.0686);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        open(IssuePreviewActivity_.class, IssuePreviewActivity_.intent(app).requestId("201").get());
        waitFor("the phone's location", () -> MyApplication.getUserLocation() != null);
        Video take = (Video) record(request("201"), 2000).getSerializableExtra("video");
        MyApplication.setUserLocation(null);

        // A delta of 0 means the exact coordinates given to the shadow location must come through.
        assertEquals(59.3293, take.getLatitude(), 0);
        assertEquals(18.0686, take.getLongitude(), 0);
        SubmitVideoRequest submission = new SubmitVideoRequest(take);
        // The submission holds the coordinates as text, the plain string form of each double.
        assertEquals("59.3293", submission.getFirst("latitude"));
        assertEquals("18.0686", submission.getFirst("longitude"));
    }
}
