/*
 * Bridge exposed to the payment page's JavaScript. One call clears the stored order and returns to
 * the main screen; the other hands a result message to a PayResultRunnable that runs on the UI
 * thread.
 */
package com.velmeria;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.velmeria.utils.DatabaseManager;

public class PayWebAppInterface {
    final PayActivity activity;
    Context mContext;


    PayWebAppInterface(PayActivity activity, Context c) {
        this.activity = activity;
        mContext = c;
    }

    @JavascriptInterface
    public void backToMain() {

        // Photos and postcards are cleared before leaving, so the main screen opens with no order.
        DatabaseManager.getInstance().deletePhotos();
        DatabaseManager.getInstance().deletePostcards();

        Intent intent = new Intent(this.activity, MainActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();

    }

    @JavascriptInterface
    public void showAlert(String message) {
        // WebView calls bridge methods off the UI thread, so the message is posted to it.
        this.activity.runOnUiThread(new PayResultRunnable(this, message));
    }
}
