/*
 * Home screen offering the photo and postcard paths. onCreate makes sure a DatabaseManager exists,
 * picks a background by language, applies one asset font to both buttons and five labels, and
 * wires click and touch listeners that each receive this activity. Back and the menu's exit item
 * both raise a yes/no dialog that cannot be cancelled, and separate listener classes handle its
 * buttons. The about item shows a dialog built from the about_us layout.
 */
package com.velmeria;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmeria.utils.DatabaseManager;

import java.util.Locale;

public class MainActivity extends Activity {

    /**
     * Kept as package-visible fields rather than locals, so listener classes holding this activity
     * can reach them, as SendTouchListener does with SendActivity's button.
     */
    Button photoButton;
    Button postcardButton;

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it opens a confirmation dialog, and setCancelable(false)
        // means only the yes or no button can close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.title_exit))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.action_yes),new MainExitListener(this))
                .setNegativeButton(getString(R.string.action_no), new MainNegativeListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // DATABASE MANAGER
        if(DatabaseManager.getInstance() == null){
            // A manager is created only when getInstance() returns null, so an instance already
            // made by another activity is kept rather than replaced.
            new DatabaseManager(this);
        }

        //LAYOUT
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainLayout);

        // Only the exact language code "sk" selects the Slovak background; any other locale, for
        // example "de", falls back to the English drawable.
        if(Locale.getDefault().getLanguage().equals("sk")){
            mainLayout.setBackgroundResource(R.drawable.background_main_sk);
        }
        else
        {
            mainLayout.setBackgroundResource(R.drawable.background_main_en);
        }


        // BUTTON
        photoButton = (Button) findViewById(R.id.photoButton);
        postcardButton = (Button) findViewById(R.id.postcardButton);

        // TEXTVIEW
        TextView textView1 = (TextView) findViewById(R.id.textView1);
        TextView textView2 = (TextView) findViewById(R.id.textView2);
        TextView textView3 = (TextView) findViewById(R.id.textView3);
        TextView textView4 = (TextView) findViewById(R.id.textView4);
        // The fifth label uses the layout id TextView11, unlike the numbered ids of the other
        // four.
        TextView textView5 = (TextView) findViewById(R.id.TextView11);

        // FONT
        Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/BuxtonSketch.ttf");

        // BUTTON FONTS
        photoButton.setTypeface(font1);
        // A single Typeface loaded from assets is shared by all seven views, so the font file is
        // read once per onCreate.
        postcardButton.setTypeface(font1);

        // TEXTVIEW FONTS
        textView1.setTypeface(font1);
        textView2.setTypeface(font1);
        textView3.setTypeface(font1);
        textView4.setTypeface(font1);
        textView5.setTypeface(font1);

        // BUTTON LISTENERS
        photoButton.setOnClickListener(new MainOpenPhotosListener(this));
        postcardButton.setOnClickListener(new MainCreatePostcardListener(this));

        photoButton.setOnTouchListener(new MainPhotoButtonTouchListener(this));
        postcardButton.setOnTouchListener(new MainPostcardButtonTouchListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if (item.getItemId() == R.id.action_about) {
            // The about dialog is cancelable, so back closes it too; Button01's listener receives
            // this dialog.
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.about_us);
            dialog.setTitle(getString(R.string.about_us_title));
            dialog.setCancelable(true);
            TextView text = (TextView) dialog.findViewById(R.id.TextView01);
            text.setText(getString(R.string.about_us_text));
            ImageView image = (ImageView) dialog.findViewById(R.id.ImageView01);
            image.setImageResource(R.drawable.logo);
            Button button = (Button) dialog.findViewById(R.id.Button01);
            button.setOnClickListener(new MainDismissDialogListener(this, dialog));
            dialog.show();
        }
        else if (item.getItemId() == R.id.action_exit) {
            // Same exit confirmation as back, but its buttons use MainExitConfirmListener and
            // MainCancelListener instead of the back-press listeners.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(this.getString(R.string.title_exit))
                    .setCancelable(false)
                    .setPositiveButton(this.getString(R.string.action_yes), new MainExitConfirmListener(this))
                    .setNegativeButton(this.getString(R.string.action_no), new MainCancelListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        }
        // Every item, including unrecognised ones, is reported as handled.
        return true;
    }
}
