/*
 * Dialog button listener that deletes all stored photos and postcards, finishes SendActivity and
 * then ends the whole process with System.exit(0).
 */
package com.velmeria;

import android.content.DialogInterface;

import com.velmeria.utils.DatabaseManager;

class SendExitListener implements DialogInterface.OnClickListener{

    final SendActivity activity;

    SendExitListener(SendActivity activity) {
        this.activity = activity;
    }

    public void onClick(final DialogInterface dialog, final int id) {
        DatabaseManager.getInstance().deletePhotos();
        DatabaseManager.getInstance().deletePostcards();
        activity.finish();
        System.exit(0);
    }
}
