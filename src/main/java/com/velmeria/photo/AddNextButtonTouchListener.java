/*
 * Gives ManagePhotos' addNextButton the shared button1 down and up backgrounds while it is
 * pressed, without consuming the touch.
 */
package com.velmeria.photo;

import android.view.MotionEvent;
import android.view.View;

import com.velmeria.R;

/**
 * Swaps the add-next button's pressed and released backgrounds.
 */
class AddNextButtonTouchListener implements View.OnTouchListener {
    AddNextButtonTouchListener(ManagePhotos photos) {
        this.photos = photos;
    }

    /**
     * The activity whose addNextButton field is restyled; the button must be assigned before the
     * first touch arrives.
     */
    final ManagePhotos photos;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Moves and other actions fall through without changing the background.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            photos.addNextButton.setBackgroundResource(R.drawable.button1_down);
            break;
        case MotionEvent.ACTION_UP:
            photos.addNextButton.setBackgroundResource(R.drawable.button1_up);
            break;
        }
        // Returning false keeps normal click handling working.
        return false;
    }
}
