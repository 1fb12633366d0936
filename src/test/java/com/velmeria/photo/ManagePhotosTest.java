/*
 * Tests the screen that lists the chosen prints. open() stores photo rows before the activity
 * starts, so the screen loads them on creation. Each test acts through a context menu item or a
 * button, then checks the stored rows. Dialogs and toasts are read through Robolectric shadows,
 * and the editor's reply is fed back with receiveResult.
 */
package com.velmeria.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.aviary.android.feather.FeatherActivity;
import com.velmeria.AppTest;
import com.velmeria.R;
import com.velmeria.SendActivity;
import com.velmeria.model.Address;
import com.velmeria.model.PhotoItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ManagePhotosTest extends AppTest {

    private ManagePhotos open(File... files) {
        for (File file : files) {
            PhotoItem photo = new PhotoItem();
            photo.setImageUri(Uri.fromFile(file).toString());
            photo.setPreviewUri(photo.getImageUri());
            photo.setFileName(file.getName());
            // Each row's quantity is two above the number of rows stored before it. A first photo
            // therefore holds "2" and a second "3", and the quantity test builds its totals from
            // these.
            photo.setQuantity("" + (db().getAllPhotos().size() + 2));
            db().insertPhoto(photo);
        }
        return Robolectric.buildActivity(ManagePhotos.class).setup().get();
    }

    /**
     * Reads from the database rather than the screen, so assertions check what was stored.
     */
    private static String quantity(int index) {
        return ((PhotoItem) db().getAllPhotos().get(index)).getQuantity();
    }

    private static void enterQuantity(String value) {
        // The quantity dialog's view is used as a single EditText: the value is typed there and
        // confirmed with the positive button.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(value);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void quantityIsStoredWhileTheTotalStaysWithin100() throws Exception {
        ManagePhotos manage = open(image("A", "a.jpg", 40, 30), image("A", "b.jpg", 40, 30));
        manage.onContextItemSelected(contextItem(R.id.quantityCtxMenu, null, 1));
        // An empty entry leaves the quantity as it was.
        enterQuantity("");
        assertEquals("3", quantity(1));

        manage.onContextItemSelected(contextItem(R.id.quantityCtxMenu, null, 1));
        // With the first photo at 2, an entry of 98 brings the total to exactly 100, so it is
        // kept.
        enterQuantity("98");
        assertEquals("98", quantity(1));

        manage.onContextItemSelected(contextItem(R.id.quantityCtxMenu, null, 1));
        // An entry of 99 would make 101. A toast names the 100 limit and 98 stays stored. The
        // toast can arrive after the click returns, hence the wait.
        enterQuantity("99");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(manage.getString(R.string.max_count_photos_exceeded) + " 100", ShadowToast.getTextOfLatestToast());
        assertEquals("98", quantity(1));
    }

    @Test
    public void deleteRemovesTheRowAndThePhoto() throws Exception {
        ManagePhotos manage = open(image("A", "a.jpg", 40, 30), image("A", "b.jpg", 40, 30));
        // Deleting row 0 must drop it from both the screen's list and the table, leaving b.jpg
        // first.
        manage.onContextItemSelected(contextItem(R.id.deleteCtxMenu, null, 0));
        assertEquals(1, manage.photos.size());
        assertEquals(1, db().getAllPhotos().size());
        assertEquals("b.jpg", ((PhotoItem) db().getAllPhotos().get(0)).getFileName());
    }

    @Test
    public void theTouchedEditIconShowsItsPressedArt() throws Exception {
        ManagePhotos manage = open(image("A", "a.jpg", 40, 30), image("A", "b.jpg", 40, 30));
        View first = manage.adapter.getView(0, null, manage.photoList).findViewById(R.id.edit_icon);
        View second = manage.adapter.getView(1, null, manage.photoList).findViewById(R.id.edit_icon);
        // Only the touched row's icon switches to the pressed art. The other row keeps the up art,
        // so the pressed state is tracked per row.
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(R.drawable.edit_down, shadowOf(first.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.edit_up, shadowOf(second.getBackground()).getCreatedFromResId());
    }

    @Test
    public void editRunsTheEditorAndAppliesTheHiResEdit() throws Exception {
        ManagePhotos manage = open(image("A", "a.jpg", 400, 300));
        manage.onContextItemSelected(contextItem(R.id.editCtxMenu, null, 0));
        ShadowActivity.IntentForResult editor = shadowOf(manage).getNextStartedActivityForResult();
        assertEquals(FeatherActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(((PhotoItem) manage.photos.get(0)).getImageUri(), editor.intent.getData().toString());

        // The editor activity is run here and its result is handed back. The preview URI takes the
        // result's data at once.
        Activity feather = Robolectric.buildActivity(FeatherActivity.class, editor.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(feather).getResultCode());
        Intent result = shadowOf(feather).getResultIntent();
        shadowOf(manage).receiveResult(editor.intent, Activity.RESULT_OK, result);
        assertEquals(result.getData().toString(), ((PhotoItem) db().getAllPhotos().get(0)).getPreviewUri());

        // The hi-res edit comes only after a confirmation dialog, whose title is awaited because
        // it appears later.
        idleUntil(() -> manage.getString(R.string.text_apply_effects_ok01).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        PhotoItem edited = (PhotoItem) db().getAllPhotos().get(0);
        // After confirming, the row points to a new file named with android_, and that name is
        // also the stored file name. Its bounds must be 400 by 267, not the 400 by 300 original,
        // so the edited image is what was written. The screen's list shows the same URI.
        File hiRes = new File(Uri.parse(edited.getImageUri()).getPath());
        assertEquals(hiRes.getName(), edited.getFileName());
        assertTrue(hiRes.getName().startsWith("android_"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(hiRes.getPath(), bounds);
        assertEquals(400, bounds.outWidth);
        assertEquals(267, bounds.outHeight);
        assertEquals(edited.getImageUri(), ((PhotoItem) manage.photos.get(0)).getImageUri());
    }

    @Test
    public void sendNeedsTheRecipientThenOpensTheOrder() throws Exception {
        loadCountries();
        ManagePhotos manage = open(image("A", "a.jpg", 40, 30));
        // Pressing OK with an empty form leaves the form open and queues nothing. One toast names
        // the four missing fields in the order name, address, city, postal.
        manage.sendButton.performClick();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(manage.getString(R.string.fill_fields_name) + manage.getString(R.string.fill_fields_address)
                + manage.getString(R.string.fill_fields_city) + manage.getString(R.string.fill_fields_postal), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
        assertEquals(0, db().getPhotosToSend().size());

        // The form's view holds the four text fields in order, with the country spinner at child
        // 4.
        LinearLayout fields = (LinearLayout) shadowOf(form).getView();
        String[] values = { "Jana Novak", "Hlavna 1", "Bratislava", "81101" };
        for (int i = 0; i < values.length; i++) {
            ((EditText) fields.getChildAt(i)).setText(values[i]);
        }
        ((Spinner) fields.getChildAt(4)).setSelection(200);
        // Spinner position 200 is stored as country "201", one above the position. A valid form
        // closes, queues the photo and opens the order screen. The recipient is packed into one
        // extra that Address parses.
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertFalse(form.isShowing());
        assertEquals(1, db().getPhotosToSend().size());
        Intent send = shadowOf(manage).getNextStartedActivity();
        assertEquals(SendActivity.class.getName(), send.getComponent().getClassName());
        assertEquals("managePhotos", send.getStringExtra("shift"));
        Address recipient = new Address(send.getStringExtra("recipient"));
        assertEquals("81101", recipient.getPostal());
        assertEquals("201", recipient.getCountry());
    }
}
