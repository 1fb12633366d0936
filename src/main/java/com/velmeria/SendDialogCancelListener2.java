package com.velmeria;

import android.content.DialogInterface;

class SendDialogCancelListener2 implements DialogInterface.OnClickListener
{
    final SendActivity activity;
    public void onClick(DialogInterface dialog, int arg1)
            {
            // cancel, not dismiss, so any cancel listener on the dialog also runs.
            dialog.cancel();
    }

    SendDialogCancelListener2(SendActivity activity) {
        this.activity = activity;
    }
}
