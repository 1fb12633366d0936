/*
 * Gives the edit icon a pressed look by swapping its background on touch down and up.
 */
package com.velmeria.photo;

import android.view.MotionEvent;
import android.view.View;

import com.velmeria.R;

class EditIconTouchListener implements View.OnTouchListener {
    EditIconTouchListener(PhotoListAdapter adapter) {
        this.adapter = adapter;
    }

    final PhotoListAdapter adapter;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            v.setBackgroundResource(R.drawable.edit_down);
            break;
        case MotionEvent.ACTION_UP:
            v.setBackgroundResource(R.drawable.edit_up);
            break;
        }
        // Returning false leaves the event unconsumed, so the icon's click handling still runs.
        return false;
    }
}
