/*
 * Gives MainActivity's postcardButton the shared button1 down and up backgrounds while a finger is
 * on it; the tap itself is left to the button's own click listener.
 */
package com.velmeria;

import android.view.MotionEvent;
import android.view.View;

 /**
  * Shows the pressed or released drawable on the postcard button while it is touched.
  */
 class MainPostcardButtonTouchListener implements View.OnTouchListener
{
    /**
     * The activity whose postcardButton field is restyled; the button must be assigned before the
     * first touch arrives.
     */
    final MainActivity activity;

    public boolean onTouch(View v, MotionEvent event)
    {
       switch (event.getAction())
       {
          case MotionEvent.ACTION_DOWN:
             this.activity.postcardButton.setBackgroundResource(R.drawable.button1_down);
             break;
          case MotionEvent.ACTION_UP:
             this.activity.postcardButton.setBackgroundResource(R.drawable.button1_up);
             break;
       }
       // Returning false keeps the event unconsumed, so the button's click listener still runs.
       return false;
    }
    MainPostcardButtonTouchListener(MainActivity activity) {
        this.activity = activity;
    }
}
