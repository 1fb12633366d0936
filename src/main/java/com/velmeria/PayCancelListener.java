/*
 * Dialog button handler on the payment screen that only cancels the dialog and leaves payment
 * state as it is.
 */
package com.velmeria;

import android.content.DialogInterface;

 class PayCancelListener implements DialogInterface.OnClickListener {
    final PayActivity activity;

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
    PayCancelListener(PayActivity activity) {
        this.activity = activity;
    }
}
