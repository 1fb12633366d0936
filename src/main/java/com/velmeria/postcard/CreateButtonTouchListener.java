/*
 * Gives CreatePostcard's createPostcardButton the shared button1 down and up backgrounds while a
 * finger is on it, leaving the tap to its click handling.
 */
package com.velmeria.postcard;

import android.view.MotionEvent;
import android.view.View;

import com.velmeria.R;

/**
 * Spracovanie dotyku na tlačidlo vytvoriť pohľadnicu
 */
class CreateButtonTouchListener implements View.OnTouchListener {

	/**
	 * The activity whose createPostcardButton field is restyled; the button must be assigned
	 * before the first touch arrives.
	 */
	final CreatePostcard activity;
	
	CreateButtonTouchListener(CreatePostcard act) {
		this.activity = act;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Same pressed feedback on the create button. Returning false keeps the event flowing to
		// its click listener.
		switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            activity.createPostcardButton.setBackgroundResource(R.drawable.button1_down);
            break;
        case MotionEvent.ACTION_UP:
            activity.createPostcardButton.setBackgroundResource(R.drawable.button1_up);
            break;
		}
		return false;
	}
	
}
