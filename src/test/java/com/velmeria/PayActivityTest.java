/*
 * Robolectric tests for PayActivity. Each opens it with an intent carrying an order id, a total,
 * the shift naming the screen the order came from, a serialized recipient Address and the unit
 * prices. The payment page's result is simulated by calling the JavaScript interface registered as
 * Android on its WebView. The tests check the alert text, that confirming a paid order empties the
 * queue and returns to MainActivity, and that back reopens SendActivity with the order's data.
 */
package com.velmeria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.velmeria.model.Address;
import com.velmeria.model.PhotoItem;
import com.velmeria.model.Postcard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class PayActivityTest extends AppTest {

    private PayActivity open(String shift) {
        Address recipient = new Address();
        recipient.setName("Peter Novak");
        // These match the order in SendActivityTest: a 4.45 total with photos at 0.35 and the
        // postcard at 1.5.
        Intent intent = new Intent().putExtra("order_id", 12).putExtra("total_price", "4.45").putExtra("shift", shift)
                .putExtra("recipient", recipient.toString()).putExtra("photo_price", 0.35).putExtra("postcard_price", 1.5);
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    /** The payment page reports its result, as it does through the registered interface. */
    private static AlertDialog report(PayActivity pay, String code) {
        WebView page = (WebView) pay.findViewById(R.id.webView1);
        ((PayWebAppInterface) shadowOf(page).getJavascriptInterface("Android")).showAlert(code);
        // Idling before reading the latest alert ensures the dialog triggered by showAlert has
        // been shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aPaidOrderClearsTheQueueAndReturnsToTheMenu() {
        PhotoItem photo = new PhotoItem();
        photo.setQuantity("1");
        db().insertPhoto(photo);
        db().insertPostcard(new Postcard());
        PayActivity pay = open("showPostcard");
        AlertDialog alert = report(pay, "001");
        assertEquals(pay.getString(R.string.message_finish_successfully_postcard), shadowOf(alert).getMessage().toString());
        press(alert, AlertDialog.BUTTON_POSITIVE);
        // The sum is zero only if no photos remain and postcard 1's id reads back as empty.
        assertEquals(0, db().getAllPhotos().size() + db().getPostcard("1").getPostcardId().length());
        assertEquals(MainActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theResultTextFollowsTheCodeAndTheShift() {
        PayActivity pay = open("managePhotos");
        // The same code under the managePhotos shift gives the photo message instead of the
        // postcard one, and 002 gives the error text.
        assertEquals(pay.getString(R.string.message_finish_successfully_photo), shadowOf(report(pay, "001")).getMessage().toString());
        assertEquals(pay.getString(R.string.message_finish_error), shadowOf(report(pay, "002")).getMessage().toString());
    }

    @Test
    public void backReturnsToTheOrderWithItsPrices() throws Exception {
        PayActivity pay = open("managePhotos");
        pay.onBackPressed();
        Intent back = shadowOf(pay).getNextStartedActivity();
        assertEquals(SendActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("managePhotos", back.getStringExtra("shift"));
        // A delta of 0 requires the price to come back exactly as the 1.5 that open put in.
        assertEquals(1.5, back.getDoubleExtra("postcard_price", 0), 0);
        // The recipient travels as Address.toString and is parsed back by the String constructor.
        assertEquals("Peter Novak", new Address(back.getStringExtra("recipient")).getName());
    }
}
