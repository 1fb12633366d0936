/*
 * Gives ManagePhotos' sendButton the shared button1 down and up backgrounds while it is pressed,
 * without consuming the touch.
 */
package com.velmeria.photo;

import android.view.MotionEvent;
import android.view.View;

import com.velmeria.R;

/**
 * Swaps the send button's pressed and released backgrounds.
 */
class SendButtonTouchListener implements View.OnTouchListener {
    SendButtonTouchListener(ManagePhotos photos) {
        this.photos = photos;
    }

    /**
     * The activity whose sendButton field is restyled; the button must be assigned before the
     * first touch arrives.
     */
    final ManagePhotos photos;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Moves and other actions fall through without changing the background.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            photos.sendButton.setBackgroundResource(R.drawable.button1_down);
            break;
        case MotionEvent.ACTION_UP:
            photos.sendButton.setBackgroundResource(R.drawable.button1_up);
            break;
        }
        // Returning false leaves the event unconsumed, so the button's click listener still fires.
        return false;
    }
}
