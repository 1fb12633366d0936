/*
 * An empty DialogInterface click handler: a button press reaches no code in this class.
 */
package com.velmeria.photo;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    NoOpDialogListener(ManagePhotos photos) {
        this.photos = photos;
    }

    final ManagePhotos photos;

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
