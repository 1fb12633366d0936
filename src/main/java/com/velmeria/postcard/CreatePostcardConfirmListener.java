package com.velmeria.postcard;

import android.content.DialogInterface;

/**
 * On the dialog's confirming button, asks the create-postcard activity to show its gallery dialog;
 * this listener does not cancel the alert.
 */
class CreatePostcardConfirmListener implements DialogInterface.OnClickListener {
	final CreatePostcard postcard;

	CreatePostcardConfirmListener(CreatePostcard postcard) {
		this.postcard = postcard;
	}

	public void onClick(DialogInterface dialog, int id) {
		postcard.showGalleryDialog();
	}
}
