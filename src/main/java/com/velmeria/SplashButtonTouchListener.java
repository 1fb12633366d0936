/*
 * Swaps the splash start button between its pressed and released images on touch down and touch
 * up.
 */
package com.velmeria;

import android.view.MotionEvent;
import android.view.View;

 class SplashButtonTouchListener implements View.OnTouchListener
{
    final SplashScreen activity;
    public boolean onTouch(View v, MotionEvent event)
    {
       switch (event.getAction())
       {
          case MotionEvent.ACTION_DOWN:
             this.activity.startButton.setBackgroundResource(R.drawable.button1_down);
             break;
          case MotionEvent.ACTION_UP:
             this.activity.startButton.setBackgroundResource(R.drawable.button1_up);
             break;
       }
       // Returning false leaves the touch unconsumed, so click handling on the button still runs.
       return false;
    }
    SplashButtonTouchListener(SplashScreen activity) {
        this.activity = activity;
    }
}
