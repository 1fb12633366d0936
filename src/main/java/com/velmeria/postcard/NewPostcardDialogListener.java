/*
 * Handles the new-postcard choice of the add dialog by closing the dialog and opening the
 * create-postcard screen. It then finishes the current screen, so going back does not return to
 * it.
 */
package com.velmeria.postcard;

import android.content.DialogInterface;
import android.content.Intent;

class NewPostcardDialogListener implements DialogInterface.OnClickListener {
	final ShowPostcard postcard;
	
	NewPostcardDialogListener(ShowPostcard postcard) {
		this.postcard = postcard;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		
		Intent i = new Intent(postcard, CreatePostcard.class);
		postcard.startActivity(i);
		postcard.finish();
	}
}
