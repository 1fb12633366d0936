/*
 * Forwards clicks on its view to the CreatePostcard activity it was built with, so all the editing
 * work happens in that activity.
 */
package com.velmeria.postcard;

import android.view.View;

/**
 * Spustenie úpravy fotky po kliknutí.
 */
class EditClickListener implements View.OnClickListener {

	final CreatePostcard activity;
	
	EditClickListener(CreatePostcard act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		// Delegates to the activity's editPhoto, always passing false.
		activity.editPhoto(false);
	}
}
