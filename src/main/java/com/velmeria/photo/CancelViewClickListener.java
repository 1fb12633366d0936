/*
 * Cancels the dialog given at construction when its view is clicked, letting a plain view inside a
 * custom dialog layout close it.
 */
package com.velmeria.photo;

import android.app.Dialog;
import android.view.View;

class CancelViewClickListener implements View.OnClickListener {
    CancelViewClickListener(ManagePhotos photos, Dialog dialog) {
        this.photos = photos;
        this.dialog = dialog;
    }

    final ManagePhotos photos;

    private final Dialog dialog;
    
    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
