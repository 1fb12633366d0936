/*
 * Dialog button handler that cancels the dialog it was clicked on and leaves the activity
 * untouched.
 */
package com.velmeria;

import android.content.DialogInterface;

 class MainCancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    public void onClick(DialogInterface dialog, int id) {
       dialog.cancel();
    }
    MainCancelListener(MainActivity activity) {
        this.activity = activity;
    }
}
