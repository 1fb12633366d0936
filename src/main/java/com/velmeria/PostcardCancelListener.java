/*
 * Dialog button handler on the postcard selection screen that only cancels the dialog it belongs
 * to.
 */
package com.velmeria;

import android.content.DialogInterface;

 class PostcardCancelListener implements DialogInterface.OnClickListener {
    final SelectPostcard activity;

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    PostcardCancelListener(SelectPostcard activity) {
        this.activity = activity;
    }
}
