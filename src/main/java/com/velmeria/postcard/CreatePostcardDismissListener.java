package com.velmeria.postcard;

import android.content.DialogInterface;

/**
 * Cancels the alert whose button was pressed; the dialog arrives as the callback argument, not a
 * stored field.
 */
class CreatePostcardDismissListener implements DialogInterface.OnClickListener {
	final CreatePostcard postcard;

	CreatePostcardDismissListener(CreatePostcard postcard) {
		this.postcard = postcard;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
