/*
 * Closes the about dialog that SelectPhotos2 shows, by cancelling the dialog it was given when
 * that dialog's button is clicked.
 */
package com.velmeria.photo;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final SelectPhotos2 photos;
	private final Dialog dialog;	
	DialogDismissListener(SelectPhotos2 photos, Dialog dialog) {
		this.photos = photos;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
			dialog.cancel();						
	}
}
