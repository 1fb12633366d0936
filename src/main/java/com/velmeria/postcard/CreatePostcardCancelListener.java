package com.velmeria.postcard;

import android.content.DialogInterface;

/**
 * Cancels the alert dialog whose button was pressed on the create-postcard screen; nothing else
 * happens.
 */
class CreatePostcardCancelListener implements DialogInterface.OnClickListener {
	final CreatePostcard postcard;

	CreatePostcardCancelListener(CreatePostcard postcard) {
		this.postcard = postcard;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
