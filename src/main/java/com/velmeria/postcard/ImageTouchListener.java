/*
 * Gives the photo button pressed feedback while no photo is chosen: touch down shows the click
 * placeholder and touch up restores the empty one.
 */
package com.velmeria.postcard;

import android.view.MotionEvent;
import android.view.View;

/**
 * Spracovanie dotyku na fotku.
 */
class ImageTouchListener implements View.OnTouchListener {

	final CreatePostcard activity;
	
	ImageTouchListener(CreatePostcard act) {
		this.activity = act;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	if (activity.photoUri == null) {
        		activity.galleryButton.setImageResource(activity.emptyImageClickRes);
        	}
            break;
        case MotionEvent.ACTION_UP:
        	if (activity.photoUri == null) {
        		activity.galleryButton.setImageResource(activity.emptyImageRes);
        	}
            break;
		}
		// Returning false lets the click listener still get the tap; once photoUri is set, the
		// chosen image is left untouched.
		return false;
	}
	
}
