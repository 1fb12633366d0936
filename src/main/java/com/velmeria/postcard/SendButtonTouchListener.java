/*
 * Swaps the send button's background between pressed and released drawables as a finger goes down
 * and up, giving press feedback.
 */
package com.velmeria.postcard;

import android.view.MotionEvent;
import android.view.View;

import com.velmeria.R;

class SendButtonTouchListener implements View.OnTouchListener {
	final ShowPostcard postcard;

	SendButtonTouchListener(ShowPostcard postcard) {
		this.postcard = postcard;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			postcard.sendButton.setBackgroundResource(R.drawable.button1_down);
			break;
		case MotionEvent.ACTION_UP:
			postcard.sendButton.setBackgroundResource(R.drawable.button1_up);
			break;
		}

		// Returning false leaves the event unconsumed, so the send button's click listener still
		// fires after the release.
		return false;
	}
}
