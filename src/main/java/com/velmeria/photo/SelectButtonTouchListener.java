package com.velmeria.photo;

import android.view.MotionEvent;
import android.view.View;

import com.velmeria.R;

/**
 * Swaps the select button background on press and release. Returns false, so normal click handling
 * still runs.
 */
class SelectButtonTouchListener implements View.OnTouchListener {
	final SelectPhotos2 photos;

	SelectButtonTouchListener(SelectPhotos2 photos) {
		this.photos = photos;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case (MotionEvent.ACTION_DOWN):
			
			photos.selectButton
					.setBackgroundResource(R.drawable.button1_down);
			break;
		case (MotionEvent.ACTION_UP):
			photos.selectButton
					.setBackgroundResource(R.drawable.button1_up);
			break;
		}
		return false;
	}

}
