/*
 * Gives a dialog button a listener that does nothing on click, so pressing it runs no app code.
 */
package com.velmeria.photo;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    NoOpClickListener(ManagePhotos photos) {
        this.photos = photos;
    }

    final ManagePhotos photos;

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
