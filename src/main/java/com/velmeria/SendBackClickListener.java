/*
 * Click handler that sends the on-screen back button through the activity's normal back handling.
 */
package com.velmeria;

import android.view.View;

 class SendBackClickListener implements View.OnClickListener {
    final SendActivity activity;
    public void onClick(View v) {
        activity.onBackPressed();
    }
    SendBackClickListener(SendActivity activity) {
        this.activity = activity;
    }
}
