/*
 * Closes the quantity dialog from its Cancel button without touching the photo's quantity, so
 * SendActivity's list and total stay as they were.
 */
package com.velmeria;

import android.content.DialogInterface;

class SendQuantityCancelListener implements DialogInterface.OnClickListener
{
    final SendActivity activity;
    public void onClick(DialogInterface dialog, int arg1)
            {
            // cancel, not dismiss, so any cancel listener on the dialog also runs.
            dialog.cancel();
    }

    SendQuantityCancelListener(SendActivity activity) {
        this.activity = activity;
    }
}
