package com.velmeria.postcard;

import android.content.DialogInterface;

import com.velmeria.utils.DatabaseManager;

/**
 * Handles the Yes button of the exit confirmation by clearing stored photos and postcards and
 * finishing the activity.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
	final ShowPostcard postcard;

	ExitConfirmListener(ShowPostcard postcard) {
		this.postcard = postcard;
	}

	public void onClick(DialogInterface dialog, int id) {
		DatabaseManager.getInstance().deletePhotos();
		DatabaseManager.getInstance().deletePostcards();
		postcard.finish();
		// Ends the whole process, not just this activity.
		System.exit(0);
	}
}
