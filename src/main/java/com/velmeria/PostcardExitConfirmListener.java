/*
 * Confirm-exit handler on the postcard screen that clears stored photos and postcards, finishes
 * the screen and ends the process.
 */
package com.velmeria;

import android.content.DialogInterface;

import com.velmeria.utils.DatabaseManager;

 class PostcardExitConfirmListener implements DialogInterface.OnClickListener {
    final SelectPostcard activity;

    public void onClick(DialogInterface dialog, int id) {
       DatabaseManager.getInstance().deletePhotos();
       DatabaseManager.getInstance().deletePostcards();
       activity.finish();
       // This stays last because nothing after System.exit runs.
       System.exit(0);
    }
    PostcardExitConfirmListener(SelectPostcard activity) {
        this.activity = activity;
    }
}
