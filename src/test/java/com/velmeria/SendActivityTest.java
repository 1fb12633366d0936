/*
 * Robolectric tests for SendActivity, which lists the queued photos and postcards, totals their
 * price and uploads the order. Each test starts the print service, loads the country table, points
 * PrefsLoader at the app's preferences, and queues two photos with quantities 2 and 3 plus one
 * postcard, all marked to send. open waits for the prices before any total is read, and submit
 * drives the email and name dialog. One test swaps in a local HttpServer that holds an upload
 * open, so that cancelling it can be tested.
 */
package com.velmeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velmeria.model.Address;
import com.velmeria.model.PhotoItem;
import com.velmeria.model.Postcard;
import com.velmeria.photo.ManagePhotos;
import com.velmeria.postcard.ShowPostcard;
import com.velmeria.utils.PrefsLoader;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SendActivityTest extends AppTest {

    private Address recipient;

    @Before
    public void queueTwoPhotosAndAPostcard() throws Exception {
        // The service comes first so the velmeria.service property is set before any activity is
        // built.
        startService();
        loadCountries();
        // PrefsLoader's saves need a loaded object, and the upload test reads the saved email back
        // through it.
        PrefsLoader.load(app.getSharedPreferences("velmeriaPrefs", 0));
        for (String quantity : new String[] { "2", "3" }) {
            PhotoItem photo = new PhotoItem();
            // Each photo gets its own 60 by 40 JPEG named after its quantity, and its preview uri
            // points at the same file.
            photo.setImageUri(Uri.fromFile(image("DCIM", quantity + ".jpg", 60, 40)).toString());
            photo.setPreviewUri(photo.getImageUri());
            photo.setQuantity(quantity);
            db().insertPhoto(photo);
        }
        // The photos are flagged for sending in one call. The postcard is flagged alone, after
        // being reread by the id insertPostcard returned.
        db().markAllPhotosToSend();
        Postcard postcard = new Postcard();
        postcard.setImageUri(Uri.fromFile(image("DCIM", "card.jpg", 60, 40)).toString());
        postcard.setName("Jana Novak");
        db().markPostcardToSend(db().getPostcard("" + db().insertPostcard(postcard)));
        recipient = new Address();
        recipient.setName("Peter Novak");
        // The country is an id from the loaded table, and the postage in the expected totals
        // depends on it.
        recipient.setCountry("201");
    }

    private SendActivity open() throws Exception {
        Intent intent = new Intent().putExtra("shift", "managePhotos").putExtra("recipient", recipient.toString());
        SendActivity send = Robolectric.buildActivity(SendActivity.class, intent).setup().get();
        // Prices arrive asynchronously, so the test waits until photoPrice is positive before
        // reading any total.
        idleUntil(() -> send.photoPrice > 0);
        return send;
    }

    /** Submit, then the email and name dialog filled in and confirmed. */
    private AlertDialog submit(SendActivity send, String email) {
        send.sendPhotosButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view is a LinearLayout whose first two children are the email and name
        // fields, in that order.
        LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText(email);
        ((EditText) fields.getChildAt(1)).setText("Jana Novak");
        // The positive button is clicked without idling the looper, so the caller decides whether
        // to wait for the upload.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void theTotalIsThePricesTimesTheCountsPlusThePostage() throws Exception {
        SendActivity send = open();
        // The photo list shows two rows and the postcard list one. The expected 4.45 is 5 photos
        // at 0.35 (1.75), plus 1.50 for the postcard, plus 1.20 postage.
        assertEquals(2, send.photoList.getAdapter().getCount());
        assertEquals(1, send.postcardList.getAdapter().getCount());
        // 5 photos at 0.35, a postcard at 1.50, and the postage of up to 10 photos to Slovakia, 1.20
        assertEquals(send.getString(R.string.send_total) + "4.45", send.totalText.getText().toString());
    }

    @Test
    public void anEmptyQuantityOrOnePast100InAllIsRefused() throws Exception {
        SendActivity send = open();
        // The row view is null; the quantity action needs only position 0, the photo queued with
        // quantity 2.
        send.onContextItemSelected(contextItem(R.id.quantityCtxMenu, null, 0));
        AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(empty).getView()).setText("");
        // An empty entry is refused, and the stored quantity stays 2.
        press(empty, AlertDialog.BUTTON_POSITIVE);
        assertEquals("2", ((PhotoItem) db().getPhotosToSend().get(0)).getQuantity());

        send.onContextItemSelected(contextItem(R.id.quantityCtxMenu, null, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("98");
        // 98 plus the other photo's 3 gives 101, one past the limit of 100, so a toast appears and
        // the quantity stays 2.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(send.getString(R.string.max_count_photos_exceeded) + " 100", ShadowToast.getTextOfLatestToast());
        assertEquals("2", ((PhotoItem) db().getPhotosToSend().get(0)).getQuantity());

        send.onContextItemSelected(contextItem(R.id.quantityCtxMenu, null, 0));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("97");
        // 97 plus 3 is exactly 100, which is accepted.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("97", ((PhotoItem) db().getPhotosToSend().get(0)).getQuantity());
    }

    @Test
    public void deleteTakesARowOffTheOrder() throws Exception {
        SendActivity send = open();
        // Delete is given the list's first row view; the postcard goes first.
        send.onContextItemSelected(contextItem(R.id.deleteCtxMenu, send.postcardList.getChildAt(0), 0));
        assertEquals(0, db().getPostcardsToSend().size());
        send.onContextItemSelected(contextItem(R.id.deleteCtxMenu, send.photoList.getChildAt(0), 0));
        assertEquals(1, db().getPhotosToSend().size());
        // 2.25 is 3 photos at 0.35 (1.05) plus 1.20 postage. This shows the removed photo was the
        // one with quantity 2 and that the postcard price has left the total.
        assertEquals(send.getString(R.string.send_total) + "2.25", send.totalText.getText().toString());
    }

    @Test
    public void aBadEmailSendsNothing() throws Exception {
        SendActivity send = open();
        // An address with nothing after @ is refused with a toast; the dialog stays open and no
        // upload thread is created.
        AlertDialog dialog = submit(send, "jana@");
        assertEquals(send.getString(R.string.fill_fields_email), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(send.uploadThread);
    }

    @Test
    public void aGoodEmailUploadsOrdersAndOpensThePayment() throws Exception {
        SendActivity send = open();
        submit(send, "jana@example.com");
        // The test waits until some activity has been started, which happens once the uploads are
        // done.
        idleUntil(() -> shadowOf(send).peekNextStartedActivity() != null);
        Intent pay = shadowOf(send).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1, pay.getIntExtra("order_id", 0));
        assertEquals("4.45", pay.getStringExtra("total_price"));
        // The two photos and the postcard make three items sent.
        assertEquals(3, send.sentCount);
        assertEquals("jana@example.com", PrefsLoader.getEmail());
        // The second photo's server file name must end in .jpg, which shows the upload stored a
        // name for it.
        assertTrue(((PhotoItem) db().getPhotosToSend().get(1)).getServerFileName().endsWith(".jpg"));
    }

    @Test
    public void cancelStopsTheUpload() throws Exception {
        SendActivity send = open();
        // the service holds the first upload until the user has cancelled
        CountDownLatch cancelled = new CountDownLatch(1);
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back for the property below.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            // The request count lets the test show that no second upload began after cancel.
            requests.incrementAndGet();
            try {
                // The handler blocks here until the test counts the latch down, keeping the first
                // upload in flight while cancel is pressed. The 10 second limit keeps the server
                // from hanging if the test fails first.
                cancelled.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // The reply carries RESPONSE_UPLOAD as response_code, so the held request ends as a
            // normal upload reply.
            byte[] body = ("{\"response_code\":\"" + SendActivity.RESPONSE_UPLOAD + "\"}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        slow.start();
        // This overrides the address startService set; stopService clears it after the test.
        System.setProperty("velmeria.service", "http://127.0.0.1:" + slow.getAddress().getPort());
        try {
            submit(send, "jana@example.com");
            // Cancel is pressed while the server still holds the first request.
            press(send.uploadDialog, AlertDialog.BUTTON_NEGATIVE);
            // The request is released only after cancel, so the cancel lands mid-upload.
            cancelled.countDown();
            // The test waits up to 10 seconds for the upload thread to end.
            send.uploadThread.join(10000);
        } finally {
            // The server stops even when submit or the join throws.
            slow.stop(0);
        }
        // An always-true condition just drains the main looper once, running what the ending
        // upload thread posted.
        idleUntil(() -> true);
        assertFalse(send.uploadDialog.isShowing());
        // Exactly one request and no started activity show the upload stopped after the cancelled
        // item and never reached the payment screen.
        assertEquals(1, requests.get());
        assertNull(shadowOf(send).getNextStartedActivity());
    }

    @Test
    public void backReturnsToTheScreenTheOrderCameFrom() throws Exception {
        SendActivity send = open();
        send.onBackPressed();
        Intent back = shadowOf(send).getNextStartedActivity();
        assertEquals(ManagePhotos.class.getName(), back.getComponent().getClassName());
        // The recipient keeps its country across the round trip.
        assertEquals("201", new Address(back.getStringExtra("recipient")).getCountry());

        // A second activity with the showPostcard shift; its back goes to ShowPostcard and carries
        // the same postcard id.
        Intent intent = new Intent().putExtra("shift", "showPostcard").putExtra("postcardId", "1");
        send = Robolectric.buildActivity(SendActivity.class, intent).setup().get();
        send.onBackPressed();
        back = shadowOf(send).getNextStartedActivity();
        assertEquals(ShowPostcard.class.getName(), back.getComponent().getClassName());
        assertEquals("1", back.getStringExtra("postcardId"));
    }
}
