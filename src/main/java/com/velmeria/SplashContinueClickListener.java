/*
 * Wakes one thread waiting on the splash activity's thread object. notify needs that object's
 * monitor held, which is why the call sits in a synchronized block.
 */
package com.velmeria;

import android.view.View;

 class SplashContinueClickListener implements View.OnClickListener {
    final SplashScreen activity;
    public void onClick(View v) {
       synchronized (this.activity.thread)
       {
          this.activity.thread.notify();
       }
    }
    SplashContinueClickListener(SplashScreen activity) {
        this.activity = activity;
    }
}
