/*
 * Tests the address form of a postcard. Each test opens FillFields on a postcard row stored before
 * it runs, fills or leaves the fields, presses show, then checks the toast, field errors, stored
 * row and next screen. Countries are loaded first so the spinner has entries. fill() waits on the
 * postcard object because the spinner's choice reaches it only after the looper runs.
 */
package com.velmeria.postcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.velmeria.AppTest;
import com.velmeria.R;
import com.velmeria.model.Postcard;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FillFieldsTest extends AppTest {

    private FillFields fields;

    @Before
    public void openAStoredPostcard() throws Exception {
        loadCountries();
        Postcard postcard = new Postcard();
        postcard.setImageUri("file:///card.jpg");
        postcard.setPreviewUri("file:///card_min.jpg");
        long id = db().insertPostcard(postcard);
        // The row id is passed as a string extra.
        fields = Robolectric.buildActivity(FillFields.class, new Intent().putExtra("postcardId", "" + id)).setup().get();
    }

    private void fill(String message) throws Exception {
        fields.nameField.setText("Jana Novak");
        fields.addressField.setText("Hlavna 1");
        fields.cityField.setText("Bratislava");
        fields.postalField.setText("81101");
        fields.messageField.setText(message);
        fields.countrySpinner.setSelection(200);
        // Spinner position 200 becomes country "201" on the postcard. The selection is delivered
        // later, hence the wait.
        idleUntil(() -> "201".equals(fields.postcard.getCountry()));
    }

    @Test
    public void emptyFieldsAreNamedTogetherAndMarked() {
        // All four missing required fields are named in one toast in a fixed order, and each field
        // gets its own error. The message is not required and stays unmarked.
        fields.showButton.performClick();
        assertEquals(fields.getString(R.string.fill_fields_name) + fields.getString(R.string.fill_fields_address)
                + fields.getString(R.string.fill_fields_city) + fields.getString(R.string.fill_fields_postal), ShadowToast.getTextOfLatestToast());
        assertEquals(fields.getString(R.string.fill_fields_name), fields.nameField.getError().toString());
        assertEquals(fields.getString(R.string.fill_fields_postal), fields.postalField.getError().toString());
        assertNull(fields.messageField.getError());
        assertNull(shadowOf(fields).getNextStartedActivity());
    }

    @Test
    public void theMessageMayHold350WithEachLineBreakCounting33() {
        // The weight is the text length plus 33 for each line break. A 315-character line, a break
        // and "x" make 317 characters plus 33, exactly 350, which is allowed. With "xx" it is 351,
        // which is refused.
        String line = "x".repeat(315);
        assertFalse(fields.isMessageTooLong("x".repeat(350)));
        assertTrue(fields.isMessageTooLong("x".repeat(351)));
        assertFalse(fields.isMessageTooLong(line + "\nx"));
        assertTrue(fields.isMessageTooLong(line + "\nxx"));
    }

    @Test
    public void aValidFormIsSavedAndPreviewed() throws Exception {
        fill("Greetings from the sea");
        fields.showButton.performClick();
        Intent show = shadowOf(fields).getNextStartedActivity();
        assertEquals(ShowPostcard.class.getName(), show.getComponent().getClassName());
        Postcard stored = db().getPostcard(show.getStringExtra("postcardId"));
        assertEquals("Jana Novak", stored.getName());
        assertEquals("81101", stored.getPostal());
        assertEquals("Greetings from the sea", stored.getMessage());
        assertEquals("201", stored.getCountry());
    }

    @Test
    public void anEmptyMessageAsksFirst() throws Exception {
        // An empty message does not block the form. The form asks first, and confirming opens the
        // preview.
        fill("");
        fields.showButton.performClick();
        assertNull(shadowOf(fields).getNextStartedActivity());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(fields.getString(R.string.fill_fields_01), shadowOf(ask).getMessage().toString());
        press(ask, AlertDialog.BUTTON_POSITIVE);
        assertEquals(ShowPostcard.class.getName(), shadowOf(fields).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAPostcardTheErrorLeadsToANewPostcard() {
        // Started with no postcardId, the form shows a picture error. Its positive button opens a
        // new postcard screen with no id.
        FillFields none = Robolectric.buildActivity(FillFields.class).setup().get();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(none.getString(R.string.action_error_picture), shadowOf(error).getMessage().toString());
        press(error, AlertDialog.BUTTON_POSITIVE);
        Intent back = shadowOf(none).getNextStartedActivity();
        assertEquals(CreatePostcard.class.getName(), back.getComponent().getClassName());
        assertNull(back.getStringExtra("postcardId"));
    }
}
