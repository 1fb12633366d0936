/*
 * Swaps the send screen's back button between its pressed and released images as a touch starts
 * and ends.
 */
package com.velmeria;

import android.view.MotionEvent;
import android.view.View;

class SendButtonTouchListener implements View.OnTouchListener {
    final SendActivity activity;
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // A touch starting shows the pressed image; a touch lifting restores the released
                // one.
                this.activity.sendBackButton.setBackgroundResource(R.drawable.button1_down);
                break;
            case MotionEvent.ACTION_UP:
                this.activity.sendBackButton.setBackgroundResource(R.drawable.button1_up);
                break;
        }
        // Returning false leaves the event unconsumed, so the button's click listener still fires.
        return false;
    }
    SendButtonTouchListener(SendActivity activity) {
        this.activity = activity;
    }
}
