/*
 * Click handler that moves from the main screen to the postcard creation screen.
 */
package com.velmeria;

import android.content.Intent;
import android.view.View;

import com.velmeria.postcard.CreatePostcard;

 class MainCreatePostcardListener implements View.OnClickListener {
    final MainActivity activity;
    public void onClick(View v) {
       Intent intent = new Intent(this.activity, CreatePostcard.class);
       this.activity.startActivity(intent);
       // The transition has to be set right after startActivity to take effect, and finish then
       // takes the main screen off the back stack.
       this.activity.overridePendingTransition(R.anim.next_in, R.anim.next_out);
       this.activity.finish();
    }
    MainCreatePostcardListener(MainActivity activity) {
        this.activity = activity;
    }
}
