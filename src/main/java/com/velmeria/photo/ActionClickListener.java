/*
 * Forwards a click on its view to ManagePhotos.showRecipientDialog, keeping no state of its own.
 */
package com.velmeria.photo;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    ActionClickListener(ManagePhotos photos) {
        this.photos = photos;
    }

    final ManagePhotos photos;

    @Override
    public void onClick(View v) {
        photos.showRecipientDialog();
    }
}
