/*
 * Dialog button handler that asks the owning CreatePostcard activity to save the postcard when
 * clicked.
 */
package com.velmeria.postcard;

import android.content.DialogInterface;

class ActionClickListener implements DialogInterface.OnClickListener {
	
	final CreatePostcard activity;
	
	ActionClickListener(CreatePostcard act) {
		this.activity = act;
	}

	@Override
	public void onClick(final DialogInterface dialog, int id) {
		activity.savePostcard();
	}
	
}
