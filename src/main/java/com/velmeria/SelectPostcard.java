/*
 * Postcard picker that shows a server gallery in a WebView and turns the page's choice into a
 * stored Postcard. The page can call a PostcardWebAppInterface exposed as AndroidGallery, and its
 * chosen data reaches createPostcardFromData through CreatePostcardRunnable. That method parses
 * the ampersand-separated data, inserts the postcard through DatabaseManager and moves to
 * FillFields with the new row id. Back discards all stored postcards and returns to
 * CreatePostcard.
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

import com.velmeria.model.Postcard;
import com.velmeria.postcard.CreatePostcard;
import com.velmeria.postcard.FillFields;
import com.velmeria.utils.DatabaseManager;

import java.util.Locale;

import org.json.JSONException;

@SuppressLint("SetJavaScriptEnabled")
public class SelectPostcard extends Activity {

    private WebView gallery;

    /**
     * Expects at least three ampersand-separated fields: image URI, server id, price. For example
     * "card.png&17&1.50" sets the image and preview URI to card.png, the server id to 17 and the
     * price to 1.5.
     */
    final void createPostcardFromData(String postcardData){
        // Line breaks are stripped first, so none sent by the page end up inside the URIs or the
        // server id.
        postcardData = postcardData.replaceAll("\n","").replaceAll("\r","");
        String[] data = postcardData.split("&");

        Postcard postcard = new Postcard();
        postcard.setImageUri(data[0]);
        postcard.setPreviewUri(data[0]);
        postcard.setVersion("2.0-A");
        // Parsing happens before the try, so fewer than three fields or a non-numeric price throws
        // out of this method without inserting anything.
        postcard.setPrice(Double.parseDouble(data[2]));
        postcard.setServerId(data[1]);

        try {
            // insertPostcard returns the new row id, which FillFields receives as a string under
            // postcardId.
            Long postcardId = DatabaseManager.getInstance().insertPostcard(postcard);
            Intent i = new Intent(this,FillFields.class);
            i.putExtra("postcardId", postcardId.toString());
            this.startActivity(i);
            this.overridePendingTransition(R.anim.next_in, R.anim.next_out);
            // finish() drops the picker, so back from FillFields does not return to it; any
            // exception from the insert or the launch is only printed.
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this,CreatePostcard.class);
        // Every stored postcard is deleted before returning to CreatePostcard with the backward
        // animation.
        DatabaseManager.getInstance().deletePostcards();
        this.startActivity(i);
        this.overridePendingTransition(R.anim.back_in,R.anim.back_out);
        this.finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_postcard);

        //DATABASE
        if(DatabaseManager.getInstance() == null){
            new DatabaseManager(this);
        }

        // WEBVIEW
        gallery = (WebView) findViewById(R.id.webView2);
        // JavaScript and automatic window opening are enabled for the gallery page, and the
        // default WebViewClient keeps its links inside this view.
        gallery.getSettings().setJavaScriptEnabled(true);
        gallery.getSettings().setAppCacheEnabled(true);
        gallery.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        gallery.setWebViewClient(new WebViewClient());
        // Both constructor arguments are this activity; the interface's activity field is what
        // CreatePostcardRunnable calls back into.
        gallery.addJavascriptInterface(new PostcardWebAppInterface(this, this), "AndroidGallery");
        // The device language code, for example "sk", is sent as the lang query parameter.
        String galleryURL = "https://www.photopost.example/image_gallery/android_gallery.php?lang="+Locale.getDefault().getLanguage();
        gallery.loadUrl(galleryURL);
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
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.about_us);
            dialog.setTitle(this.getString(R.string.about_us_title));
            dialog.setCancelable(true);
            TextView text = (TextView) dialog.findViewById(R.id.TextView01);
            text.setText(this.getString(R.string.about_us_text));
            ImageView image = (ImageView) dialog.findViewById(R.id.ImageView01);
            image.setImageResource(R.drawable.logo);
            Button button = (Button) dialog.findViewById(R.id.Button01);
            button.setOnClickListener(new PostcardDismissDialogListener(this, dialog));
            dialog.show();
        }
        else if (item.getItemId() == R.id.action_exit) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(this.getString(R.string.title_exit))
                        .setCancelable(false)
                        .setPositiveButton(this.getString(R.string.action_yes), new PostcardExitConfirmListener(this))
                        .setNegativeButton(this.getString(R.string.action_no), new PostcardCancelListener(this));
                AlertDialog alert = builder.create();
                alert.show();
        }
        // All selections count as handled.
        return true;
    }
}
