/*
 * Routes taps on SendActivity's postcard list to the row's context menu, the menu from which
 * SendActivity removes the edit and quantity items for postcards.
 */
package com.velmeria;

import android.view.View;
import android.widget.AdapterView;

 class SendPostcardItemClickListener implements AdapterView.OnItemClickListener {
    final SendActivity activity;
    public void onItemClick(AdapterView<?> parent, View v, int pos,
                            long id) {
        // A plain tap opens the row's context menu without needing a long press.
        v.showContextMenu();
    }
    SendPostcardItemClickListener(SendActivity activity) {
        this.activity = activity;
    }
}
