/*
 * Swaps the image of SelectPhotos' refresh button between pressed and released states on touch
 * down and up, whichever view the listener is attached to.
 */
package com.velmeria.photo;

import android.view.MotionEvent;
import android.view.View;

import com.velmeria.R;

class RefreshTouchListener implements View.OnTouchListener {
    RefreshTouchListener(SelectPhotos photos) {
        this.photos = photos;
    }

    final SelectPhotos photos;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            photos.refreshButton.setImageResource(R.drawable.refresh_down);
            break;
        case MotionEvent.ACTION_UP:
            photos.refreshButton.setImageResource(R.drawable.refresh_up);
            break;
        }
        // Returning false lets the normal click still fire.
        return false;
    }
}
