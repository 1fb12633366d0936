/*
 * Closes the clicked dialog through cancel rather than dismiss, so an attached OnCancelListener
 * runs as well.
 */
package com.velmeria.photo;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    CancelDialogListener(ManagePhotos photos) {
        this.photos = photos;
    }

    final ManagePhotos photos;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
