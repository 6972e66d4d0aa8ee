/*
 * Records a take for request 102 without an account and follows it through the login gate.
 * Finishing playback leads to registration, with the playback screen as the referrer, while the
 * stored take's title holds an anonymous marker. After registration the home screen opens on My
 * videos. There, the stored title has the marker replaced by the first name typed, the file is
 * moved to a new path, and the anonymous video preferences are empty.
 */
package com.beltevik.propelit.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.HomeTabsActivity_;
import com.beltevik.propelit.activities.account.RegistrationActivity_;
import com.beltevik.propelit.activities.camera.PortraitVideoPlaybackActivity_;
import com.beltevik.propelit.commons.data.VideoDataManager_;
import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.commons.enums.Tabs;
import com.beltevik.propelit.commons.ui.list_items.UploadFlow;

import java.io.File;
import java.util.List;

import org.junit.Test;

/** Job 22: a guest's finished take waits for registration, then moves to the new account. */
public class LoginGateTest extends UploadFlow {

    @Test
    public void aGuestsTakeGoesToRegistrationAndThenToTheNewAccount() {
        // No account is registered before recording, so the take is made as a guest.
        Intent playback = record(request("102"), 2000);
        assertEquals(PortraitVideoPlaybackActivity_.class.getName(), playback.getComponent().getClassName());
        // The take is kept from the extra so its title and path can be compared after
        // registration.
        Video take = (Video) playback.getSerializableExtra("video");

        // Finishing playback without an account leads to registration instead of the home screen.
        Intent registration = finish(playback);
        assertEquals(RegistrationActivity_.class.getName(), registration.getComponent().getClassName());
        assertEquals(PortraitVideoPlaybackActivity_.class, registration.getSerializableExtra("referrerActivityClass"));
        // Until registration, the stored take's title holds _Anonymous_ where a name would go.
        assertTrue(VideoDataManager_.getInstance_(app).findAll().get(0).getTitle().contains("_Anonymous_"));

        RegistrationActivity_ form = open(RegistrationActivity_.class, registration);
        type(form, R.id.registerFirstNameEditTextAR, "Ann");
        type(form, R.id.registerLastNameEditTextAR, "Lee");
        type(form, R.id.registerEmailEditTextAR, uniqueEmail("guest"));
        type(form, R.id.RegisterPasswordEditTextAR, "secret1");
        type(form, R.id.confirmPasswordEditTextAR, "secret1");
        select(form, R.id.SelectOrganizationSpinnerAR, 1);
        // Registering submits the form, and the intent it starts is checked next.
        click(form, R.id.registerBtnAR);

        Intent home = nextStarted();
        assertEquals(HomeTabsActivity_.class.getName(), home.getComponent().getClassName());
        assertEquals(Tabs.HomeTabsEnum.getTabIndex(Tabs.HomeTabsEnum.MY_VIDEOS), home.getIntExtra("currentTabIndex", -1));
        List<Video> mine = VideoDataManager_.getInstance_(app).findAll();
        assertEquals(1, mine.size());
        // Worked through: the guest title becomes the same title with _Anonymous_ replaced by the
        // first name typed above, wrapped in underscores.
        assertEquals(take.getTitle().replace("_Anonymous_", "_Ann_"), mine.get(0).getTitle());
        // The file is moved, not copied: the new path exists and the guest path is gone.
        assertTrue(new File(mine.get(0).getVideoPath()).exists());
        assertFalse(new File(take.getVideoPath()).exists());
        // The anonymous video preferences are emptied once the take belongs to the account.
        assertTrue(VideoDataManager_.getInstance_(app).getAnonymousVideoDataPref().getAll().isEmpty());
    }
}
