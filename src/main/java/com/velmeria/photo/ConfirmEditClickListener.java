/*
 * Applies the quantity typed in an edit dialog to the selected photo, saving and refreshing it
 * unless the total computed from it passes 100.
 */
package com.velmeria.photo;

import android.content.DialogInterface;
import android.widget.EditText;

import com.velmeria.model.PhotoItem;
import com.velmeria.utils.DatabaseManager;

class ConfirmEditClickListener implements DialogInterface.OnClickListener {
    ConfirmEditClickListener(ManagePhotos photos, EditText editField) {
        this.photos = photos;
        this.editField = editField;
    }

    final ManagePhotos photos;

    private final EditText editField;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The raw text is stored on photos before parsing, so it stays there even when parsing
        // fails.
        photos.quantity = editField.getText().toString();
        int computed;
        try {
            computed = photos.computeTotalQuantity(photos.selectedIndex, Integer.parseInt(photos.quantity));
        } catch (NumberFormatException e) {
            // An empty or unreadable quantity saves nothing.
            return;
        }
        // A total of exactly 100 is still saved; 101 or more only shows the warning and changes
        // nothing.
        if (computed > 100) {
            photos.showMaxCountWarning();
        }
        else {
            ((PhotoItem) photos.photos.get(photos.selectedIndex)).setQuantity(photos.quantity);
            DatabaseManager.getInstance().updatePhoto((PhotoItem) photos.photos.get(photos.selectedIndex));
            photos.photoFiles.reload();
            photos.photoFiles.refresh();
            photos.adapter.notifyDataSetChanged();
        }
    }
}
