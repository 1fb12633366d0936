/*
 * Dismisses the given AlertDialog when its view is clicked; dismiss, unlike cancel, does not run
 * the dialog's cancel listener.
 */
package com.velmeria.photo;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    DismissDialogClickListener(ManagePhotos photos, AlertDialog dialog) {
        this.photos = photos;
        this.dialog = dialog;
    }

    final ManagePhotos photos;

    private final AlertDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
