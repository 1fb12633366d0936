/*
 * Swaps the rotate button's image between pressed and released drawables as a finger goes down and
 * up, giving press feedback.
 */
package com.velmeria.postcard;

import android.view.MotionEvent;
import android.view.View;

import com.velmeria.R;

class RotateButtonTouchListener implements View.OnTouchListener {
	final ShowPostcard postcard;

	RotateButtonTouchListener(ShowPostcard postcard) {
		this.postcard = postcard;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			postcard.rotateButton.setImageResource(R.drawable.rotate_down);					
			break;
		case MotionEvent.ACTION_UP:
			postcard.rotateButton.setImageResource(R.drawable.rotate);
			break;
		}

		// Returning false leaves the event unconsumed, so the rotate button's click listener still
		// fires after the release.
		return false;
	}
}
