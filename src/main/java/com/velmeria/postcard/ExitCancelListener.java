package com.velmeria.postcard;

import android.content.DialogInterface;

/**
 * Handles the No button of the exit confirmation by cancelling the dialog, so the app keeps
 * running.
 */
class ExitCancelListener implements DialogInterface.OnClickListener {
	final ShowPostcard postcard;

	ExitCancelListener(ShowPostcard postcard) {
		this.postcard = postcard;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
