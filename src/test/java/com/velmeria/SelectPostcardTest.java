/*
 * Robolectric tests for SelectPostcard. A choice reported through the WebView's AndroidGallery
 * interface must store a Postcard and open FillFields with its id, and back must reopen
 * CreatePostcard.
 */
package com.velmeria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.velmeria.model.Postcard;
import com.velmeria.postcard.CreatePostcard;
import com.velmeria.postcard.FillFields;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SelectPostcardTest extends AppTest {

    @Test
    public void theGalleryPagesChoiceBecomesThePostcard() {
        SelectPostcard gallery = Robolectric.buildActivity(SelectPostcard.class).setup().get();
        WebView page = (WebView) gallery.findViewById(R.id.webView2);
        PostcardWebAppInterface android = (PostcardWebAppInterface) shadowOf(page).getJavascriptInterface("AndroidGallery");
        // The reported string holds the image uri, server id and price separated by &, with a
        // trailing newline that must not reach the stored fields. Here it yields server id 7,
        // price 1.5 and the uri taken from before the first &.
        android.selectedPhoto("https://gallery.example/images/castle.jpg&7&1.5\n");
        // Idling runs anything selectedPhoto posted to the UI thread before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent fill = shadowOf(gallery).getNextStartedActivity();
        assertEquals(FillFields.class.getName(), fill.getComponent().getClassName());
        Postcard stored = db().getPostcard(fill.getStringExtra("postcardId"));
        assertEquals("7", stored.getServerId());
        assertEquals(1.5, stored.getPrice(), 0);
        assertEquals("https://gallery.example/images/castle.jpg", stored.getImageUri());
    }

    @Test
    public void backReturnsToCreatePostcard() {
        SelectPostcard gallery = Robolectric.buildActivity(SelectPostcard.class).setup().get();
        gallery.onBackPressed();
        assertEquals(CreatePostcard.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }
}
