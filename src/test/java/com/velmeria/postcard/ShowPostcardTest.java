/*
 * Tests the postcard preview, whose back side is rendered by an HTTP service. storePostcard writes
 * a complete row with a 300 by 200 image, and open() starts ShowPostcard on it, which asks the
 * service for the back image. The tests use the service from startService, stop it, or swap in a
 * stub server. They then check the flipper, the toasts and the send queue in the database.
 */
package com.velmeria.postcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;
import com.velmeria.AppTest;
import com.velmeria.R;
import com.velmeria.SendActivity;
import com.velmeria.model.PhotoItem;
import com.velmeria.model.Postcard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

public class ShowPostcardTest extends AppTest {

    private String storePostcard() throws Exception {
        Postcard postcard = new Postcard();
        String image = Uri.fromFile(image("DCIM", "card.jpg", 300, 200)).toString();
        postcard.setImageUri(image);
        postcard.setPreviewUri(image);
        // The server id and price are set so the add test can check that they carry over to the
        // copy.
        postcard.setServerId("7");
        postcard.setPrice(1.5);
        postcard.setName("Jana Novak");
        postcard.setAddress("Hlavna 1");
        postcard.setCity("Bratislava");
        postcard.setPostal("81101");
        postcard.setMessage("Greetings from the sea");
        return "" + db().insertPostcard(postcard);
    }

    private ShowPostcard open() throws Exception {
        Intent intent = new Intent().putExtra("postcardId", storePostcard());
        return Robolectric.buildActivity(ShowPostcard.class, intent).setup().get();
    }

    @Test
    public void theServiceRendersTheBackSideAndTheCardFlipsToIt() throws Exception {
        startService();
        ShowPostcard show = open();
        // The flipper turns to child 1 once the back image is loaded. The image name holds the
        // postcard id, the URL is built from the service address, and a click flips back to the
        // front.
        idleUntil(() -> show.flipper.getDisplayedChild() == 1);
        assertTrue(show.backImageName.startsWith("back_" + show.postcard.getPostcardId() + "_"));
        assertEquals(service.address() + "/tmp_files/back_page/jpg/" + show.backImageName, show.backImageUrl);
        assertTrue(show.backImageView.getDrawable() instanceof BitmapDrawable);
        show.backImageView.performClick();
        assertEquals(0, show.flipper.getDisplayedChild());
    }

    @Test
    public void withoutTheServiceAnErrorShows() throws Exception {
        startService();
        // With the service stopped the request fails, a request error is shown, and the front
        // stays in view.
        service.stop();
        ShowPostcard show = open();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(show.getString(R.string.error_request), ShadowToast.getTextOfLatestToast());
        assertEquals(0, show.flipper.getDisplayedChild());
    }

    @Test
    public void anotherReplyThan126IsABackSideError() throws Exception {
        // Port 0 lets the system pick a free port. The stub answers every path with response code
        // 125, and the velmeria.service property points the screen at it, so a reply of 125 is
        // reported as a back side error.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            byte[] body = "{\"response_code\":\"125\"}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        System.setProperty("velmeria.service", "http://127.0.0.1:" + other.getAddress().getPort());
        try {
            ShowPostcard show = open();
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(show.getString(R.string.error_back_side), ShadowToast.getTextOfLatestToast());
        } finally {
            // The stub is stopped even when the assertion fails.
            other.stop(0);
        }
    }

    @Test
    public void addAllowsTenPostcardsAndCopiesTheSameImage() throws Exception {
        startService();
        ShowPostcard show = open();
        // Ten more postcards are queued, making ten in all, so add is refused with the limit named
        // in the toast.
        for (int i = 0; i < 10; i++) {
            db().markPostcardToSend(db().getPostcard(storePostcard()));
        }
        show.addButton.performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(show.getString(R.string.max_count_posctards_exceeded) + " 10", ShadowToast.getTextOfLatestToast());

        // Unqueuing one brings the count to nine, so add goes on. The negative answer of its
        // dialog opens the form on a copy that keeps the image, server id and price but has an
        // empty name.
        db().unmarkPostcardToSend(db().getPostcard("2"));
        show.addButton.performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        Intent fill = shadowOf(show).getNextStartedActivity();
        assertEquals(FillFields.class.getName(), fill.getComponent().getClassName());
        Postcard copy = db().getPostcard(fill.getStringExtra("postcardId"));
        assertEquals(show.postcard.getImageUri(), copy.getImageUri());
        assertEquals("7", copy.getServerId());
        assertEquals(1.5, copy.getPrice(), 0);
        assertEquals("", copy.getName());
    }

    @Test
    public void sendQueuesThePostcardAndOpensTheOrder() throws Exception {
        startService();
        PhotoItem photo = new PhotoItem();
        photo.setQuantity("1");
        // A photo stored beforehand must be gone once the postcard is queued. The order screen
        // then opens with shift showPostcard.
        db().insertPhoto(photo);
        ShowPostcard show = open();
        show.sendButton.performClick();
        assertEquals(1, db().getPostcardsToSend().size());
        assertEquals(0, db().getAllPhotos().size());
        Intent send = shadowOf(show).getNextStartedActivity();
        assertEquals(SendActivity.class.getName(), send.getComponent().getClassName());
        assertEquals("showPostcard", send.getStringExtra("shift"));
    }
}
