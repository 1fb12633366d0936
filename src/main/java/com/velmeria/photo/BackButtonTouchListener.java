/*
 * Gives SelectPhotos' backButton the shared button1 down and up backgrounds while it is pressed,
 * without consuming the touch.
 */
package com.velmeria.photo;

import android.view.MotionEvent;
import android.view.View;

import com.velmeria.R;

/**
 * Swaps the back button's pressed and released backgrounds.
 */
class BackButtonTouchListener implements View.OnTouchListener {
    BackButtonTouchListener(SelectPhotos photos) {
        this.photos = photos;
    }

    /**
     * The activity whose backButton field is restyled; the button must be assigned before the
     * first touch arrives.
     */
    final SelectPhotos photos;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Moves and other actions fall through without changing the background.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            photos.backButton.setBackgroundResource(R.drawable.button1_down);
            break;
        case MotionEvent.ACTION_UP:
            photos.backButton.setBackgroundResource(R.drawable.button1_up);
            break;
        }
        // Returning false keeps the back button's click handling.
        return false;
    }
}
