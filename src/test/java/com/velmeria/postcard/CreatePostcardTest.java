/*
 * Tests the postcard image step. The screen opens a choice dialog, and the phone gallery button
 * starts the system picker. The picked image is graded by size and ratio and sent through the
 * editor before a postcard row is stored. pick() plays the picker's part by returning
 * FakeMediaStore's first URI, so each test starts from one picked image of a chosen size.
 */
package com.velmeria.postcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.aviary.android.feather.FeatherActivity;
import com.velmeria.AppTest;
import com.velmeria.FakeMediaStore;
import com.velmeria.R;
import com.velmeria.model.Postcard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class CreatePostcardTest extends AppTest {

    /** Opens the screen, takes the phone gallery and picks the image as the picker would. */
    private CreatePostcard pick(int width, int height) throws Exception {
        FakeMediaStore.install(image("DCIM", "card.jpg", width, height));
        CreatePostcard create = Robolectric.buildActivity(CreatePostcard.class).setup().get();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.phone_gallery).performClick();
        assertFalse(choice.isShowing());
        ShadowActivity.IntentForResult picker = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.intent.getData());
        // The result carries the URI FakeMediaStore gives for its single installed image, as the
        // picker would return it.
        shadowOf(create).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(FakeMediaStore.uri(0)));
        return create;
    }

    private static int icon(CreatePostcard create) {
        return shadowOf(create.statusIcon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aPhonePhotoIsEditedAndBecomesThePostcard() throws Exception {
        CreatePostcard create = pick(3000, 2000);
        // A 3000 by 2000 image gets the ok icon and goes straight to the editor, with autoCrop set
        // to the string "true".
        assertEquals(R.drawable.icon_ok, icon(create));
        ShadowActivity.IntentForResult editor = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(FeatherActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals("true", editor.intent.getStringExtra("autoCrop"));

        Activity feather = Robolectric.buildActivity(FeatherActivity.class, editor.intent).setup().get();
        shadowOf(create).receiveResult(editor.intent, Activity.RESULT_OK, shadowOf(feather).getResultIntent());
        // The photo URI turns into a file URI only once the edit has been applied, which happens
        // later, so the test waits. The ratio check is then marked as skipped.
        idleUntil(() -> "file".equals(create.photoUri.getScheme()));
        assertTrue(create.ratioCheckSkipped);

        create.createPostcardButton.performClick();
        Intent fill = shadowOf(create).getNextStartedActivity();
        assertEquals(FillFields.class.getName(), fill.getComponent().getClassName());
        // The stored postcard uses the photo URI as its image and the output URI as its preview.
        // The photo file still decodes at 3000 by 2000.
        Postcard stored = db().getPostcard(fill.getStringExtra("postcardId"));
        assertEquals(create.photoUri.toString(), stored.getImageUri());
        assertEquals(create.outputUri.toString(), stored.getPreviewUri());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(create.photoUri.getPath(), bounds);
        assertEquals(3000, bounds.outWidth);
        assertEquals(2000, bounds.outHeight);
    }

    @Test
    public void aWrongRatioIsRefused() throws Exception {
        // A 4000 by 3000 image gets the error icon, and create only shows the format error.
        CreatePostcard create = pick(4000, 3000);
        assertEquals(R.drawable.icon_error, icon(create));
        create.createPostcardButton.performClick();
        assertEquals(create.getString(R.string.error_wrong_format), ShadowToast.getTextOfLatestToast());
        // Neither term can be negative, so a zero sum means nothing is queued and postcard 1 has
        // an empty image URI.
        assertEquals(0, db().getPostcardsToSend().size() + db().getPostcard("1").getImageUri().length());
    }

    @Test
    public void theSizeIsGradedAtItsBounds() throws Exception {
        CreatePostcard create = Robolectric.buildActivity(CreatePostcard.class).setup().get();
        // Each size sits at an edge. 1800 by 1200 is ok. 1200 by 1799 is one pixel short on the
        // long side and drops to warning, so a portrait image is graded the same way. 1200 by 800
        // is still a warning, and 798 by 1197 falls to error.
        int[][] sizes = { { 1800, 1200 }, { 1200, 1799 }, { 1200, 800 }, { 798, 1197 } };
        String[] grades = { "ok", "warning", "warning", "error" };
        for (int i = 0; i < sizes.length; i++) {
            create.photoUri = Uri.fromFile(image("DCIM", i + ".jpg", sizes[i][0], sizes[i][1]));
            assertEquals(grades[i], create.getSizeStatus());
        }
    }
}
