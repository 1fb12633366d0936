/*
 * Gives MainActivity's photoButton pressed feedback by swapping its background to button1_down on
 * a touch and back to button1_up on release, while leaving the tap itself to the button's click
 * listener.
 */
package com.velmeria;

import android.view.MotionEvent;
import android.view.View;

 /**
  * Shows the pressed or released drawable on the photo button while it is touched.
  */
 class MainPhotoButtonTouchListener implements View.OnTouchListener
{
    /**
     * The activity whose photoButton field is restyled; that button must be assigned before the
     * first touch arrives.
     */
    final MainActivity activity;

    public boolean onTouch(View v, MotionEvent event)
    {
       // Moves and other actions fall through without changing the background.
       switch (event.getAction())
       {
          case MotionEvent.ACTION_DOWN:
             this.activity.photoButton.setBackgroundResource(R.drawable.button1_down);
             break;
          case MotionEvent.ACTION_UP:
             this.activity.photoButton.setBackgroundResource(R.drawable.button1_up);
             break;
       }
       // Returning false keeps the event unconsumed, so click handling still runs.
       return false;
    }
    MainPhotoButtonTouchListener(MainActivity activity) {
        this.activity = activity;
    }
}
