/*
 * Checks how many postcards are already queued to send before letting the user add another.
 */
package com.velmeria.postcard;

import android.view.View;

import com.velmeria.utils.DatabaseManager;

class AddPostcardClickListener implements View.OnClickListener {
	final ShowPostcard postcard;

	AddPostcardClickListener(ShowPostcard postcard) {
		this.postcard = postcard;
	}

	public void onClick(View v) {
		int postcardsCount = DatabaseManager.getInstance().getPostcardsToSend().size();

		// The limit is 10: with 10 already queued, 11 exceeds it and a toast is shown instead of
		// the add dialog.
		if (postcardsCount + 1 > 10) {
			postcard.showMaxCountToast();
		} else {
			postcard.showAddDialog();
		}
	}
}
