/*
 * Payment screen that POSTs the order id, total price and device language to a server page shown
 * in a WebView. It needs order_id, total_price and shift extras from the launching intent. It
 * keeps shift, recipient and both unit prices so that back can rebuild SendActivity's intent.
 * JavaScript is on and a PayWebAppInterface is exposed to the page as Android. PayResultRunnable
 * later reads shift from this activity to choose its success message. The about and exit menu
 * items match the other screens but use Pay-prefixed listener classes.
 */
package com.velmeria;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmeria.model.Address;
import com.velmeria.utils.DatabaseManager;

import java.util.Locale;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;

public class PayActivity extends Activity {

    private WebView webView;
    int orderId;
    Address recipient;
    /**
     * shift is read by PayResultRunnable and sent back to SendActivity; onCreate sets it to an
     * empty string first, so it is not null when extras are missing.
     */
    String totalPrice,shift;

    double photoPrice,postcardPrice;
    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history. The activity returns to SendActivity only
        // when the page has nothing to go back to or webView is still null.
        if(webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            // The same shift, recipient and unit prices read in onCreate are handed back, the
            // recipient as its toString() text, so the previous screen has them again.
            Intent i = new Intent(this, SendActivity.class);
            i.putExtra("shift",shift);
            i.putExtra("recipient",recipient.toString());
            i.putExtra("photo_price",photoPrice);
            i.putExtra("postcard_price",postcardPrice);
            this.startActivity(i);
            this.overridePendingTransition(R.anim.back_in, R.anim.back_out);
            // finish() removes this screen, so back from the new SendActivity does not come here.
            this.finish();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        //DATABASE
        if(DatabaseManager.getInstance() == null){
            new DatabaseManager(this);
        }

        // RECIPIENT
        recipient = new Address();

        // GET DATA
        shift = "";
        // recipient was just set to an empty Address, so onBackPressed's toString() still works
        // when the extras or the recipient JSON are missing or invalid.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            // All three keys must be present, otherwise the activity backs out.
            if(extras.containsKey("order_id") && extras.containsKey("total_price") && extras.containsKey("shift")) {
                orderId = extras.getInt("order_id");
                totalPrice = extras.getString("total_price");
                shift = extras.getString("shift");
                // The prices are not required; Bundle.getDouble yields 0.0 for an absent key.
                postcardPrice = extras.getDouble("postcard_price");
                photoPrice = extras.getDouble("photo_price");
                // A JSON parse failure only prints the trace and leaves the empty Address in
                // place.
                try {
                    recipient = new Address(extras.getString("recipient"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else {
                // webView is still null here, so onBackPressed takes its else branch, starting
                // SendActivity and calling finish().
                this.onBackPressed();
            }
        }
        else {
            this.onBackPressed();
        }

        // WEBVIEW
        webView = (WebView) findViewById(R.id.webView1);
        // The page needs JavaScript and may open windows without a user gesture; the plain
        // WebViewClient keeps navigation inside this WebView instead of handing links to another
        // app.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient());
        // The interface is added before the post, so the page loaded by it can call Android. The
        // body joins unencoded fields: for example orderId 42, totalPrice "3.50" and language "en"
        // give order_id=42&total_price=3.50&lang=en.
        webView.addJavascriptInterface(new PayWebAppInterface(this,this), "Android");

        // POST DATA
        String postData = "order_id=" + orderId + "&total_price="+totalPrice+"&lang="+ Locale.getDefault().getLanguage();

        // POST
        webView.postUrl("https://www.photopost.example/android_payment_api_1_0.php", EncodingUtils.getBytes(postData, "BASE64"));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if (item.getItemId() == R.id.action_about) {
            // Same about dialog as on the home screen; PayDismissDialogListener receives the
            // dialog.
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.about_us);
            dialog.setTitle(getString(R.string.about_us_title));
            dialog.setCancelable(true);
            TextView text = (TextView) dialog.findViewById(R.id.TextView01);
            text.setText(getString(R.string.about_us_text));
            ImageView image = (ImageView) dialog.findViewById(R.id.ImageView01);
            image.setImageResource(R.drawable.logo);
            Button button = (Button) dialog.findViewById(R.id.Button01);
            button.setOnClickListener(new PayDismissDialogListener(this, dialog));
            dialog.show();
        }
        else if (item.getItemId() == R.id.action_exit) {
            // Exit asks for confirmation in a dialog that only its buttons can close.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(this.getString(R.string.title_exit))
                    .setCancelable(false)
                    .setPositiveButton(this.getString(R.string.action_yes), new PayExitConfirmListener(this))
                    .setNegativeButton(this.getString(R.string.action_no), new PayCancelListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        }
        // Every selection is consumed, including unknown items.
        return true;
    }
}
