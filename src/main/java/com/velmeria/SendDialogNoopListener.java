package com.velmeria;

import android.content.DialogInterface;

/**
 * Dialog button handler with an empty onClick, so a click adds nothing beyond the dialog's own
 * behaviour.
 */
class SendDialogNoopListener implements DialogInterface.OnClickListener {
    final SendActivity activity;
    public void onClick(DialogInterface dialog, int id) {
    }
    SendDialogNoopListener(SendActivity activity) {
        this.activity = activity;
    }
}
