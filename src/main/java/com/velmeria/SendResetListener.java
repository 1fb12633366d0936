/*
 * Reset button handler that dismisses the dialog, passes the current upload thread to
 * setUploadThread, sets the sent count to zero and sets the cancelled flag.
 */
package com.velmeria;

import android.content.DialogInterface;

 class SendResetListener implements DialogInterface.OnClickListener
{
    final SendActivity activity;
	public void onClick(DialogInterface dialog, int id)
	{
		dialog.dismiss();
		this.activity.setUploadThread(this.activity.uploadThread);
		this.activity.sentCount = 0;
		this.activity.cancelled = true;
	 }

	SendResetListener(SendActivity activity) {
        this.activity = activity;
    }
 }
