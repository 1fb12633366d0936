/*
 * Second step of the postcard flow: it loads the postcard named by the "postcardId" extra, fills
 * the address and message fields and a country spinner from it, then validates the input and saves
 * it before opening ShowPostcard. The spinner writes its choice into the postcard immediately
 * through onItemSelected, while the text fields are copied only in saveAndPreview. Back goes to
 * CreatePostcard when the postcard has an empty server id and to SelectPostcard otherwise, passing
 * the id along. If the postcard or its URIs cannot be loaded, onCreate shows an error dialog and
 * skips the rest of its setup.
 */
package com.velmeria.postcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velmeria.R;
import com.velmeria.SelectPostcard;
import com.velmeria.model.Postcard;
import com.velmeria.utils.DatabaseManager;

import java.util.ArrayList;

/**
 * This class implements Fill Fields view.
 */
public class FillFields extends Activity implements AdapterView.OnItemSelectedListener {

    Button showButton;
    EditText nameField, addressField, cityField, postalField, messageField;
    Spinner countrySpinner;
    /**
     * Parsed from the postcard's stored image and preview URIs. onCreate only checks that they are
     * non-null.
     */
    Uri photoUri, outputUri;
    /**
     * Loaded in onCreate and shared by onItemSelected, saveAndPreview and onBackPressed.
     */
    Postcard postcard;

    // Setup country dropdown list
    public void setupCountrySpinner() {

        // The adapter shows the names in the order DatabaseManager returns them. onCreate later
        // selects an entry by the position that getCountryIndex gives.
        ArrayList<String> countries = DatabaseManager.getInstance().getCountryNames();

        // Create adapter
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, countries);
        // Set layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Set adapter to spinner
        countrySpinner.setAdapter(adapter);

        // With this activity registered, the spinner's automatic selection after layout also
        // writes a country into the postcard.
        countrySpinner.setOnItemSelectedListener(this);

    }

    // Message length allowance; each line break counts as 33 extra characters
    public boolean isMessageTooLong(String inputString) {
        // Two limits apply: the raw length must be at most 350, and so must the length plus 33 per
        // line break. For example, 300 characters on 3 lines adds 66 for a total of 366, which is
        // too long, while 280 characters on 3 lines totals 346 and passes. String.split drops
        // trailing empty parts, so line breaks at the very end add nothing.
        boolean tooLong = true;
        if (inputString.length() <= 350) {
            String[] words = inputString.split("\n");
            int additional = (words.length - 1) * 33;
            int total = inputString.length() + additional;
            if (total <= 350) {
                tooLong = false;
            }
        }
        return tooLong;
    }

    // Field validation
    public void validateFields() {
        // Every check runs instead of stopping at the first failure, so each bad field gets its
        // own error mark and the toast joins all the messages.
        String errorString = "";

        // Validate name value
        if (nameField.getText().toString().length() == 0) {
            errorString += getString(R.string.fill_fields_name);
            nameField.setError(getString(R.string.fill_fields_name));
        }

        // Validate address value
        if (addressField.getText().toString().length() == 0) {
            errorString += getString(R.string.fill_fields_address);
            addressField.setError(getString(R.string.fill_fields_address));
        }

        // Validate city value
        if (cityField.getText().toString().length() == 0) {
            errorString += getString(R.string.fill_fields_city);
            cityField.setError(getString(R.string.fill_fields_city));
        }

        // Validate postal value
        if (postalField.getText().toString().length() > 9 || postalField.getText().toString().length() < 4) {
            errorString += getString(R.string.fill_fields_postal);
            postalField.setError(getString(R.string.fill_fields_postal));
        }

        // Validate message length
        if (isMessageTooLong(messageField.getText().toString())) {
            errorString += getString(R.string.fill_fields_message_length);
            messageField.setError(getString(R.string.fill_fields_message_length));
        }

        if (errorString.length() > 0) {
            Toast.makeText(this, errorString,
                    Toast.LENGTH_LONG).show();
        }
        // An empty message is allowed but has to be confirmed in showIncompleteDialog; otherwise
        // the postcard is saved directly.
        if (errorString.length() == 0) {
            if (messageField.getText().toString().length() == 0) {
                this.showIncompleteDialog();
            } else {
                this.saveAndPreview();
            }
        }
    }

    // Empty message alert window
    public void showIncompleteDialog() {
        // Set the Alert Dialog Message
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The yes and no buttons are handled by DialogActionListener and DialogCancelListener, and
        // Back cannot dismiss the dialog.
        builder.setMessage(getString(R.string.fill_fields_01))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.action_yes), new DialogActionListener(this))
                .setNegativeButton(getString(R.string.action_no), new DialogCancelListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    // Save filled fields
    public void saveAndPreview() {

        // Update fields
        postcard.setName(nameField.getText().toString());
        postcard.setAddress(addressField.getText().toString());
        postcard.setCity(cityField.getText().toString());
        postcard.setPostal(postalField.getText().toString());
        postcard.setMessage(messageField.getText().toString());

        // Update database
        DatabaseManager.getInstance().updatePostcard(postcard);

        // Start next activity
        Intent intent = new Intent(this, ShowPostcard.class);
        // ShowPostcard receives the same postcard id this screen was opened with.
        intent.putExtra("postcardId", postcard.getPostcardId());
        startActivity(intent);
        overridePendingTransition(R.anim.next_in, R.anim.next_out);

        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // The chosen display name is translated back to a country id, so the postcard stores the
        // id rather than the name.
        postcard.setCountry(DatabaseManager.getInstance().getCountryIdByName(parent.getItemAtPosition(pos).toString()));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onBackPressed() {

        Intent intent;

        // Check where postcard started from; without a postcard, a new one is started
        if (postcard == null || postcard.getServerId().equals("")) {
            intent = new Intent(this, CreatePostcard.class);
        } else {
            intent = new Intent(this, SelectPostcard.class);
        }
        // A null postcard starts CreatePostcard without an id, which makes that screen show its
        // gallery dialog.
        if (postcard != null)
            intent.putExtra("postcardId", postcard.getPostcardId());
        startActivity(intent);
        overridePendingTransition(R.anim.back_in, R.anim.back_out);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_fields);

        nameField = (EditText) findViewById(R.id.name);
        addressField = (EditText) findViewById(R.id.address);
        cityField = (EditText) findViewById(R.id.city);
        countrySpinner = (Spinner) findViewById(R.id.country);
        postalField = (EditText) findViewById(R.id.postal);
        messageField = (EditText) findViewById(R.id.message);
        showButton = (Button) findViewById(R.id.showPostcard);

        if (DatabaseManager.getInstance() == null) {
            new DatabaseManager(this);
        }

        Bundle extras;

        extras = getIntent().getExtras();
        // Without extras, postcard stays null and the error dialog below runs.
        if (extras != null) {
            // Get passed postcard
            String pc_id = extras.getString("postcardId");
            postcard = DatabaseManager.getInstance().getPostcard(pc_id);
            photoUri = Uri.parse(postcard.getImageUri());
            outputUri = Uri.parse(postcard.getPreviewUri());
        }

        // On error go back
        if (postcard == null || photoUri == null || outputUri == null) {
            AlertDialog.Builder builderPictureError = new AlertDialog.Builder(
                    this);
            builderPictureError.setMessage(getString(R.string.action_error_picture))
                    .setCancelable(false).setPositiveButton("OK",
                    new BackDialogListener(this));
            AlertDialog alertPictureError = builderPictureError.create();
            alertPictureError.show();
            return;
        }

        Typeface buxtonFont = Typeface.createFromAsset(getAssets(), "fonts/BuxtonSketch.ttf");

        // Setup country field
        this.setupCountrySpinner();

        nameField.setText(postcard.getName());
        addressField.setText(postcard.getAddress());
        cityField.setText(postcard.getCity());
        postalField.setText(postcard.getPostal());
        messageField.setText(postcard.getMessage());

        // Runs after setupCountrySpinner so there is an adapter to select from.
        countrySpinner.setSelection(DatabaseManager.getInstance()
                .getCountryIndex(postcard.getCountry()));

        showButton.setOnClickListener(new FillClickListener(this));

        // Set font style
        nameField.setTypeface(buxtonFont);
        addressField.setTypeface(buxtonFont);
        cityField.setTypeface(buxtonFont);
        postalField.setTypeface(buxtonFont);
        messageField.setTypeface(buxtonFont);
        showButton.setTypeface(buxtonFont);
        // Switch second button
        showButton.setOnTouchListener(new FillButtonTouchListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_about) {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.about_us);
            dialog.setTitle(getString(R.string.about_us_title));
            dialog.setCancelable(true);
            // set up text
            TextView text = (TextView) dialog.findViewById(R.id.TextView01);
            text.setText(getString(R.string.about_us_text));
            // set up image view
            ImageView img = (ImageView) dialog.findViewById(R.id.ImageView01);
            img.setImageResource(R.drawable.logo);
            Button dialogButton = (Button) dialog.findViewById(R.id.Button01);
            // if button is clicked, close the custom dialog
            dialogButton.setOnClickListener(new DismissListener(this, dialog));
            dialog.show();
        } else if (item.getItemId() == R.id.action_exit) {
            // Set the Alert Dialog Message
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The exit confirmation cannot be cancelled with Back. Its buttons are handled by
            // FillFieldsExitDialogListener and FillFieldsCancelListener.
            builder.setMessage(getString(R.string.title_exit))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.action_yes), new FillFieldsExitDialogListener(this))
                    .setNegativeButton(getString(R.string.action_no), new FillFieldsCancelListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        }
        // Returns true for every item, handled or not.
        return true;
    }
}
