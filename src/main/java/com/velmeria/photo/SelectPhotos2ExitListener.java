/*
 * Handles a confirmed exit from SelectPhotos2. It deletes stored photos and postcards through
 * DatabaseManager, finishes the activity, then ends the whole process with System.exit(0).
 */
package com.velmeria.photo;

import android.content.DialogInterface;

import com.velmeria.utils.DatabaseManager;

class SelectPhotos2ExitListener implements DialogInterface.OnClickListener {
	final SelectPhotos2 photos;
	
	SelectPhotos2ExitListener(SelectPhotos2 photos) {
		this.photos = photos;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DatabaseManager.getInstance().deletePhotos();
		DatabaseManager.getInstance().deletePostcards();
		photos.finish();
		System.exit(0);
	}

}
