package com.velmeria;

import android.content.DialogInterface;

 class PayAlertDialogListener implements DialogInterface.OnClickListener {
    final PayAlertRunnable webAppInterface;

    public void onClick(DialogInterface dialog, int id) {
       dialog.cancel();
       // The alert is closed first, then the owner's backToMain runs.
       this.webAppInterface.owner.backToMain();
    }

    PayAlertDialogListener(PayAlertRunnable webAppInterface) {
        this.webAppInterface = webAppInterface;
    }
    }
