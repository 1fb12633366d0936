/*
 * Closes the dialog and moves from the create-postcard screen to the postcard selection screen
 * with a forward slide animation. It then finishes the create screen.
 */
package com.velmeria.postcard;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.velmeria.R;
import com.velmeria.SelectPostcard;

class SelectPostcardClickListener implements View.OnClickListener {
	final CreatePostcard postcard;
	private final Dialog dialog;

	SelectPostcardClickListener(CreatePostcard postcard, Dialog dialog) {
		this.postcard = postcard;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.cancel();

		Intent i = new Intent(postcard, SelectPostcard.class);
		postcard.startActivity(i);
		// The transition must be set right after startActivity to apply to this switch.
		postcard.overridePendingTransition(R.anim.next_in, R.anim.next_out);
		postcard.finish();
	}
}
