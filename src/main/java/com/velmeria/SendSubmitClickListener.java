/*
 * Submit handler that opens the recipient dialog only when at least one postcard or photo is
 * queued.
 */
package com.velmeria;

import android.view.View;

class SendSubmitClickListener implements View.OnClickListener {

    final SendActivity activity;

    public void onClick(View v) {
        // With zero postcards and zero photos the click does nothing.
        if(this.activity.postcards.size()+this.activity.photos.size()<=0) return;
            this.activity.showRecipientDialog();
    }
    SendSubmitClickListener(SendActivity activity) {
        this.activity = activity;
    }
}
