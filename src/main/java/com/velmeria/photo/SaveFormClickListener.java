/*
 * Validates the recipient form, copies its values onto photos.recipient and, when valid, marks all
 * photos to send and moves on to SendActivity. Errors are collected into one string and shown as a
 * long toast, leaving the dialog open for correction.
 */
package com.velmeria.photo;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.velmeria.R;
import com.velmeria.SendActivity;
import com.velmeria.utils.DatabaseManager;

class SaveFormClickListener implements View.OnClickListener {
    SaveFormClickListener(ManagePhotos photos, EditText nameField, EditText addressField, EditText cityField, EditText postalField, Spinner countrySpinner,
            AlertDialog dialog)
    {
        this.photos = photos;
        this.nameField = nameField;
        this.addressField = addressField;
        this.cityField = cityField;
        this.postalField = postalField;
        this.countrySpinner = countrySpinner;
        this.dialog = dialog;
    }

    final ManagePhotos photos;

    private final AlertDialog dialog;
    private final EditText nameField;
    private final EditText addressField;
    private final EditText cityField;
    private final EditText postalField;
    private final Spinner countrySpinner;

    @Override
    public void onClick(View v) {
        String error = "";

        // Each failing check appends its message, so several empty fields produce one combined
        // toast.
        if (nameField.getText().toString().length() == 0) {
            error = error + photos.getString(R.string.fill_fields_name);
        }
        if (addressField.getText().toString().length() == 0) {
            error = error + photos.getString(R.string.fill_fields_address);
        }
        if (cityField.getText().toString().length() == 0) {
            error = error + photos.getString(R.string.fill_fields_city);
        }
        // Postal codes must be 4 to 9 characters long, counting spaces: "811" fails, "811 01"
        // passes.
        if (postalField.getText().toString().length() > 9 || postalField.getText().toString().length() < 4) {
            error = error + photos.getString(R.string.fill_fields_postal);
        }

        // The recipient is updated even when validation fails, so partly filled values stay on
        // photos.recipient.
        photos.recipient.setName(nameField.getText().toString());
        photos.recipient.setAddress(addressField.getText().toString());
        photos.recipient.setCity(cityField.getText().toString());
        photos.recipient.setPostal(postalField.getText().toString());
        // Stores the country id looked up by the spinner's displayed name, replacing the name set
        // by ItemSelectedListener.
        photos.recipient.setCountry(DatabaseManager.getInstance().getCountryIdByName(countrySpinner.getSelectedItem().toString()));

        if (error.length() > 0) {
            Toast.makeText(photos, error, Toast.LENGTH_LONG).show();
        }
        else {
            dialog.dismiss();
            // Postcards are deleted after photos are marked, and the recipient travels to
            // SendActivity as its toString text, with shift set to "managePhotos".
            DatabaseManager.getInstance().markAllPhotosToSend();
            DatabaseManager.getInstance().deletePostcards();
            Intent intent = new Intent(photos, SendActivity.class);
            intent.putExtra("shift", "managePhotos");
            intent.putExtra("recipient", photos.recipient.toString());
            photos.startActivity(intent);
            photos.overridePendingTransition(R.anim.next_in, R.anim.next_out);
            photos.finish();
        }
    }
}
