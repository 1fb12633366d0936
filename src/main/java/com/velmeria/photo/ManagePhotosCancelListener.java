/*
 * Dialog button handler that cancels the dialog and then finishes the ManagePhotos activity it was
 * built with.
 */
package com.velmeria.photo;

import android.content.DialogInterface;

class ManagePhotosCancelListener implements DialogInterface.OnClickListener {
	final ManagePhotos photos;
	
	ManagePhotosCancelListener(ManagePhotos photos) {
		this.photos = photos;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		photos.finish();
	}
	
}
