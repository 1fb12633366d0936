/*
 * Cancels the dialog whose button was pressed, which also triggers any cancel listener registered
 * on that dialog.
 */
package com.velmeria.photo;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    CancelDialogClickListener(ManagePhotos photos) {
        this.photos = photos;
    }

    final ManagePhotos photos;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
