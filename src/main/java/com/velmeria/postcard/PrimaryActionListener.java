package com.velmeria.postcard;

import android.view.View;

/**
 * Zobrazenie dialogového okna s výberom akcie pri kliknutí na fotku.
 */
class PrimaryActionListener implements View.OnClickListener {

	final CreatePostcard activity;
	
	PrimaryActionListener(CreatePostcard act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		// A chosen photo opens the selection dialog. Without one, the gallery dialog opens
		// instead.
		if (activity.photoUri != null) {
		    activity.showSelectPhotosDialog();
		} else {
			activity.showGalleryDialog();
		}
	}
}
