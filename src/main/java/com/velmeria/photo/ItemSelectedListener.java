/*
 * Copies the selected spinner item's text into the recipient's country; clearing the selection
 * leaves it unchanged. SaveFormClickListener later stores a country id there instead.
 */
package com.velmeria.photo;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    ItemSelectedListener(ManagePhotos photos) {
        this.photos = photos;
    }

    final ManagePhotos photos;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        photos.recipient.setCountry(parent.getItemAtPosition(pos).toString());
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {}
}
