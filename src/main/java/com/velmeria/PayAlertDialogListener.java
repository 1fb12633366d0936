/*
 * Alert button handler for the payment result: it closes the alert, then leaves payment through
 * backToMain on the interface the runnable holds.
 */
package com.velmeria;

import android.content.DialogInterface;

 class PayAlertDialogListener implements DialogInterface.OnClickListener {
    final PayResultRunnable webAppInterface;

    public void onClick(DialogInterface dialog, int id) {
       dialog.cancel();
       this.webAppInterface.webAppInterface.backToMain();
    }

    PayAlertDialogListener(PayResultRunnable webAppInterface) {
        this.webAppInterface = webAppInterface;
    }
    }
