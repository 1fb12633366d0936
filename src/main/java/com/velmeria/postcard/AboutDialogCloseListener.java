/*
 * Cancels the about dialog passed in at construction when the dialog's close button is clicked,
 * with no other effect.
 */
package com.velmeria.postcard;

import android.app.Dialog;
import android.view.View;

class AboutDialogCloseListener implements View.OnClickListener {
	final ShowPostcard postcard;
	private final Dialog dialog;

	AboutDialogCloseListener(ShowPostcard postcard, Dialog dialog) {
		this.postcard = postcard;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.cancel();
	}
}
