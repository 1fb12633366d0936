/*
 * View click handler for a button inside a custom dialog; it cancels the dialog passed in at
 * construction.
 */
package com.velmeria;

import android.app.Dialog;
import android.view.View;

 class MainDismissDialogListener implements View.OnClickListener
{
    final MainActivity activity;
    private final Dialog dialog;

   public void onClick(View v) {
       this.dialog.cancel();
    }

   MainDismissDialogListener(MainActivity activity, Dialog dialog) {
       this.activity = activity;
       this.dialog = dialog;
    }
 }
