package com.velmeria.postcard;

import android.app.Dialog;
import android.view.View;

/**
 * Closes a custom dialog from a view button inside it by cancelling the dialog stored at
 * construction.
 */
class CreatePostcardDialogCloseListener implements View.OnClickListener {
	final CreatePostcard postcard;
	private final Dialog dialog;

	CreatePostcardDialogCloseListener(CreatePostcard postcard, Dialog dialog) {
		this.postcard = postcard;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.cancel();
	}
}
