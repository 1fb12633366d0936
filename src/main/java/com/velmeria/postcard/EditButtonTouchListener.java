/*
 * Gives CreatePostcard's editPhotoButton the shared button1 down and up backgrounds while it is
 * pressed, leaving the tap to its click handling.
 */
package com.velmeria.postcard;

import android.view.MotionEvent;
import android.view.View;

import com.velmeria.R;

/**
 * Spracovanie dotyku na tlačidlo upraviť fotku
 */
class EditButtonTouchListener implements View.OnTouchListener {

	/**
	 * The activity whose editPhotoButton field is restyled; the button must be assigned before the
	 * first touch arrives.
	 */
	final CreatePostcard activity;
	
	EditButtonTouchListener(CreatePostcard act) {
		this.activity = act;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Swaps the background for pressed feedback. Returning false lets the click listener still
		// receive the event.
		switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            activity.editPhotoButton.setBackgroundResource(R.drawable.button1_down);
            break;
        case MotionEvent.ACTION_UP:
            activity.editPhotoButton.setBackgroundResource(R.drawable.button1_up);
            break;
		}
		return false;
	}
	
}
