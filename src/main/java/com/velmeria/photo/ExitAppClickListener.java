/*
 * Wipes stored photos and postcards, finishes the activity and ends the process with
 * System.exit(0).
 */
package com.velmeria.photo;

import android.content.DialogInterface;

import com.velmeria.utils.DatabaseManager;

class ExitAppClickListener implements DialogInterface.OnClickListener {
    ExitAppClickListener(ManagePhotos photos) {
        this.photos = photos;
    }

    final ManagePhotos photos;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The deletes run first, since no code after System.exit executes.
        DatabaseManager.getInstance().deletePhotos();
        DatabaseManager.getInstance().deletePostcards();
        photos.finish();
        System.exit(0);
    }
}
