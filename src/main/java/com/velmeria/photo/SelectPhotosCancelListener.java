/*
 * Negative button of SelectPhotos' exit confirmation. It only cancels the dialog and leaves the
 * activity running.
 */
package com.velmeria.photo;

import android.content.DialogInterface;

class SelectPhotosCancelListener implements DialogInterface.OnClickListener {
	final SelectPhotos photos;
	
	SelectPhotosCancelListener(SelectPhotos photos) {
		this.photos = photos;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
