/*
 * Swaps the FillFields show button background between the pressed and released drawables as
 * touches go down and up.
 */
package com.velmeria.postcard;

import android.view.MotionEvent;
import android.view.View;

import com.velmeria.R;

/**
 * OnTouchListener tlačidla zobrazenia pohľadnice.
 */
class FillButtonTouchListener implements View.OnTouchListener {
		
	final FillFields fields;
	
	FillButtonTouchListener(FillFields fields) {
		this.fields = fields;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            fields.showButton.setBackgroundResource(R.drawable.button1_down);
            break;
        case MotionEvent.ACTION_UP:
            fields.showButton.setBackgroundResource(R.drawable.button1_up);
            break;
		}
		// Returning false leaves the event unconsumed, so the button's normal click handling still
		// runs.
		return false;
	}
}
