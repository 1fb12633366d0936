/*
 * Cancels the given dialog when its view is clicked, the SelectPhotos counterpart of
 * CancelViewClickListener; cancel also fires the dialog's cancel listener.
 */
package com.velmeria.photo;

import android.app.Dialog;
import android.view.View;

class SelectCancelViewListener implements View.OnClickListener {
    SelectCancelViewListener(SelectPhotos photos, Dialog dialog) {
        this.photos = photos;
        this.dialog = dialog;
    }

    final SelectPhotos photos;

    private final Dialog dialog;
    
    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
