/*
 * View click listener for SendActivity that cancels the Dialog passed at construction whenever its
 * view is clicked.
 */
package com.velmeria;

import android.app.Dialog;
import android.view.View;

class SendDialogCancelListener implements View.OnClickListener{

    final SendActivity activity;
    private final Dialog dialog;

    SendDialogCancelListener(SendActivity activity,Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick (View v){
        dialog.cancel();
    }
}
