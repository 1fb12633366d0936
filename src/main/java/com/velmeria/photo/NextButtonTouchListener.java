/*
 * Gives SelectPhotos' nextButton the shared button1 down and up backgrounds while it is pressed,
 * without consuming the touch.
 */
package com.velmeria.photo;

import android.view.MotionEvent;
import android.view.View;

import com.velmeria.R;

/**
 * Swaps the next button's pressed and released backgrounds.
 */
class NextButtonTouchListener implements View.OnTouchListener {
    NextButtonTouchListener(SelectPhotos photos) {
        this.photos = photos;
    }

    /**
     * The activity whose nextButton field is restyled; the button must be assigned before the
     * first touch arrives.
     */
    final SelectPhotos photos;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Moves and other actions fall through without changing the background.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            photos.nextButton.setBackgroundResource(R.drawable.button1_down);
            break;
        case MotionEvent.ACTION_UP:
            photos.nextButton.setBackgroundResource(R.drawable.button1_up);
            break;
        }
        // Returning false keeps the next button's click handling.
        return false;
    }
}
