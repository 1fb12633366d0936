/*
 * Dialog button handler whose click just cancels the dialog it belongs to.
 */
package com.velmeria.postcard;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
	
	final CreatePostcard activity;
	
    CancelListener(CreatePostcard act) {
		activity = act;
	}

	@Override
	public void onClick(final DialogInterface dialog, int id) {	
		dialog.cancel();
	}

}
