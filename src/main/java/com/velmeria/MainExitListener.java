/*
 * Dialog button handler that ends the whole process at once, without deleting any stored data.
 */
package com.velmeria;

import android.content.DialogInterface;

 class MainExitListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    public void onClick(DialogInterface dialog, int id) {
       System.exit(0);
    }
    MainExitListener(MainActivity activity) {
        this.activity = activity;
    }
}
