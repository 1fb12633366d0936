/*
 * Dialog button listener that only cancels the dialog, leaving SendActivity and stored data
 * untouched.
 */
package com.velmeria;

import android.content.DialogInterface;

class SendNegativeListener implements DialogInterface.OnClickListener{

    final SendActivity activity;

    SendNegativeListener(SendActivity activity) {
        this.activity = activity;
    }

    public void onClick(final DialogInterface dialog, final int id) {
        dialog.cancel();
    }
}
