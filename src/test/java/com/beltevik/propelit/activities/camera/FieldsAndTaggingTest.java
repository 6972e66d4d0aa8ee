/*
 * Checks what an operator does after a take: the fields screen asks for the request's field values
 * and the subject's details, and the tagging screen pages in more tags; both save into the local
 * video store. Each test starts logged in as an operator with a 2000 ms take of request 101, whose
 * Video comes from the playback intent that record returns. The store is empty until a submit
 * succeeds, and findAll then returns null, as the assertions show.
 */
package com.beltevik.propelit.activities.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.HomeTabsActivity_;
import com.beltevik.propelit.commons.data.VideoDataManager_;
import com.beltevik.propelit.commons.data.persisting_models.Video;
import com.beltevik.propelit.models.Request;
import com.beltevik.propelit.models.RequestField;
import com.beltevik.propelit.models.VideoTag;
import com.beltevik.propelit.rest.consumer.AccountServices_;
import com.beltevik.propelit.rest.consumer.VideoServices_;

import com.google.android.material.chip.ChipGroup;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

/** Jobs 20 (the request's fields and the subject's details, for an operator) and 21 (tagging the video). */
public class FieldsAndTaggingTest extends CameraFlow {

    private Request request;
    private Video video;

    @Before
    public void recordAsOperator() {
        // Login must return account id 1; otherwise the take would be recorded for another
        // account.
        assertEquals(1, AccountServices_.getInstance_(app).login("operator@platform.example", "operator1").getId());
        request = request("101");
        // record returns the playback intent, and its "video" extra is the take that the later
        // screens receive.
        video = (Video) record(request, 2000).getSerializableExtra("video");
    }

    @Test
    public void requiredFieldIsAskedForThenFieldsAndSubjectAreSaved() {
        SubmitIssueFieldsActivity_ fields = open(SubmitIssueFieldsActivity_.class,
                SubmitIssueFieldsActivity_.intent(app).video(video).request(request).get());
        // The form is built after loading, so the test waits until its container shows before
        // reading any control.
        waitFor("the tags", () -> fields.findViewById(R.id.containerLayoutASIF).isShown());
        assertTrue(fields.findViewById(R.id.userDataFieldsFormCardViewASIF).isShown());
        assertTrue(fields.findViewById(R.id.termsCheckBoxContainerASIF).isShown());
        // The dynamic controls follow the request's field order: a single-line city text, a
        // multi-line notes text, and a row whose first child is the contact checkbox.
        LinearLayout controls = fields.findViewById(R.id.issueFieldsFormContainerASIF);
        EditText city = (EditText) controls.getChildAt(0);
        EditText notes = (EditText) controls.getChildAt(1);
        CheckBox contact = (CheckBox) ((ViewGroup) controls.getChildAt(2)).getChildAt(0);
        assertEquals("Your city", city.getHint().toString());
        // The multi-line flag is clear for city and set for notes, so each control's input type
        // follows its field's kind.
        assertEquals(0, city.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        assertTrue((notes.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0);

        type(fields, R.id.firstNameEditTextASIF, "Sam");
        type(fields, R.id.lastNameEditTextASIF, "Reed");
        type(fields, R.id.emailEditTextASIF, "sam@mail.example");
        ((CheckBox) fields.findViewById(R.id.termsCheckBoxASIF)).setChecked(true);
        notes.setText("Two lines\nof notes");
        contact.setChecked(true);
        // Every other input is filled, so the empty required city is the only check that fails.
        click(fields, R.id.submitBtnASIF);
        idle();
        assertEquals("City is required", city.getError().toString());
        // No video was saved while a required field was empty.
        assertNull(VideoDataManager_.getInstance_(app).findAll());

        city.setText("Bergen");
        click(fields, R.id.submitBtnASIF);
        // With the city set, submit saves the video and then opens tagging.
        Intent tagging = nextStarted();
        assertEquals(VideoTaggingActivity_.class.getName(), tagging.getComponent().getClassName());
        Video saved = VideoDataManager_.getInstance_(app).findAll().get(0);
        assertEquals("Sam", saved.getFirstName());
        assertEquals("sam@mail.example", saved.getEmail());
        List<String> values = new ArrayList<>();
        for (RequestField field : saved.getRequestFieldList()) values.add(field.getValue());
        // Values are saved in control order, and the checkbox's value is stored as the text
        // "true".
        assertEquals(List.of("Bergen", "Two lines\nof notes", "true"), values);
    }

    @Test
    public void moreTagsArePagedInAndTheChosenOnesAreSaved() {
        // Page 0 of 50 tags is passed in the way the screen would receive it.
        List<VideoTag> firstPage = VideoServices_.getInstance_(app).loadVideoTags(0, 50);
        VideoTaggingActivity_ tagging = open(VideoTaggingActivity_.class, VideoTaggingActivity_.intent(app)
                .request(request).video(video).videoTagList(new ArrayList<>(firstPage)).get());
        ChipGroup chips = tagging.findViewById(R.id.tagsChipGroupCVVT);
        assertEquals(50, chips.getChildCount());

        click(tagging, R.id.moreTagsTextViewCVVT);
        // The next page adds 13 tags (50 + 13 = 63), so index 12 of page 1 is the very last tag.
        waitFor("the next page of tags", () -> chips.getChildCount() == 63);
        // Picks one tag from each page to show that tags loaded later can be chosen too.
        VideoTag weather = firstPage.get(3);
        VideoTag last = VideoServices_.getInstance_(app).loadVideoTags(1, 50).get(12);
        tap(tagging, weather.getName());
        tap(tagging, last.getName());
        click(tagging, R.id.submitBtnCVVT);

        assertStarts(HomeTabsActivity_.class);
        // Compared as sets because the order of the saved ids is not checked.
        assertEquals(Set.of(weather.getId(), last.getId()),
                new HashSet<>(VideoDataManager_.getInstance_(app).findAll().get(0).getSelectedTagsIds()));
    }

    @Test
    public void theFieldControlsOfTheScreenSerialize() throws Exception {
        SubmitIssueFieldsActivity_ fields = open(SubmitIssueFieldsActivity_.class,
                SubmitIssueFieldsActivity_.intent(app).video(video).request(request).get());
        // All three controls for request 101's fields must exist before they are serialized.
        waitFor("the fields", () -> fields.issueFieldControls != null && fields.issueFieldControls.size() == 3);
        // ObjectOutputStream throws if any control, or anything it holds, cannot be serialized,
        // which fails the test; the bytes themselves are discarded.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(new ArrayList<>(fields.issueFieldControls));
    }
}
