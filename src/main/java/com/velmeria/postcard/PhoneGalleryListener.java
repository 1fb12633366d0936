/*
 * Holds the CreatePostcard activity and the dialog that offers this choice. The activity, not this
 * listener, launches the picker, so the picked image is delivered to that activity's
 * onActivityResult.
 */
package com.velmeria.postcard;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

class PhoneGalleryListener implements View.OnClickListener {
	final CreatePostcard postcard;
	private final Dialog dialog;

	PhoneGalleryListener(CreatePostcard postcard, Dialog dialog) {
		this.postcard = postcard;
		this.dialog = dialog;
	}

	/**
	 * Closes the dialog and opens the phone's image picker; its result comes back as request 2.
	 */
	public void onClick(View v) {
		dialog.cancel();
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		postcard.startActivityForResult(i, 2);
	}
}
