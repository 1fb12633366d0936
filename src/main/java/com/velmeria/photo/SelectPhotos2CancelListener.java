/*
 * Negative button of SelectPhotos2's exit confirmation. It only cancels the dialog and leaves the
 * activity running.
 */
package com.velmeria.photo;

import android.content.DialogInterface;

class SelectPhotos2CancelListener implements DialogInterface.OnClickListener {
	final SelectPhotos2 photos;
	
	SelectPhotos2CancelListener(SelectPhotos2 photos) {
		this.photos = photos;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
