/*
 * Robolectric tests for MainActivity, each on a freshly set-up activity. They check that its two
 * buttons start the photo and postcard screens, that back asks for confirmation, and that the
 * about dialog shows its text and closes. They also check that confirming exit empties the stored
 * queue and requests exit status 0.
 */
package com.velmeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.velmeria.model.PhotoItem;
import com.velmeria.model.Postcard;
import com.velmeria.photo.SelectPhotos;
import com.velmeria.postcard.CreatePostcard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MainMenuTest extends AppTest {

    private MainActivity open() {
        // setup drives the activity through create, start and resume and makes it visible, so its
        // buttons and menu exist.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity main = open();
        main.photoButton.performClick();
        assertEquals(SelectPhotos.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A new activity is built for the second button, so that check does not depend on anything
        // the first click left behind.
        main = open();
        main.postcardButton.performClick();
        assertEquals(CreatePostcard.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksToExit() {
        MainActivity main = open();
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.title_exit), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void aboutShowsItsDialogAndCloses() {
        MainActivity main = open();
        shadowOf(main).clickMenuItem(R.id.action_about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.about_us_text), ((TextView) about.findViewById(R.id.TextView01)).getText().toString());
        about.findViewById(R.id.Button01).performClick();
        assertTrue(!about.isShowing());
    }

    @Test
    public void exitYesClearsTheQueueAndEndsTheProcess() {
        PhotoItem photo = new PhotoItem();
        photo.setImageUri("file:///a.jpg");
        photo.setQuantity("1");
        // A photo and a postcard are queued first, so the assertions below show that exit removed
        // them.
        db().insertPhoto(photo);
        db().insertPostcard(new Postcard());
        MainActivity main = open();
        shadowOf(main).clickMenuItem(R.id.action_exit);
        // Both the click and the looper idle run inside exitStatus, so the status is captured
        // whichever of them reaches System.exit.
        int status = exitStatus(() -> {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertEquals(0, status);
        assertEquals(0, db().getAllPhotos().size());
        // Adding the pending postcards to the country count checks both with one assertion; this
        // test loaded no countries itself.
        assertEquals(0, db().getPostcardsToSend().size() + db().getCountryCount());
    }
}
