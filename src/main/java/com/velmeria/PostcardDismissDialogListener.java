/*
 * View click handler for a button inside a postcard-screen dialog; it cancels the dialog given at
 * construction.
 */
package com.velmeria;

import android.app.Dialog;
import android.view.View;

 class PostcardDismissDialogListener implements View.OnClickListener
{
	private final Dialog dialog;
	final SelectPostcard activity;

	public void onClick(View v)
	{
		this.dialog.cancel();
	}

    PostcardDismissDialogListener(SelectPostcard activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
