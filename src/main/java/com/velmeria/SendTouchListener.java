/*
 * Touch listener that swaps SendActivity's sendPhotosButton background between the pressed and
 * released drawables on down and up events.
 */
package com.velmeria;

import android.view.MotionEvent;
import android.view.View;

class SendTouchListener implements View.OnTouchListener{

    final SendActivity activity;

    SendTouchListener(final SendActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.sendPhotosButton.setBackgroundResource(R.drawable.button1_down);
                break;
            case MotionEvent.ACTION_UP:
                activity.sendPhotosButton.setBackgroundResource(R.drawable.button1_up);
                break;
        }
        // Returning false leaves the event unconsumed, so the button's normal click handling still
        // runs.
        return false;
    }
}
