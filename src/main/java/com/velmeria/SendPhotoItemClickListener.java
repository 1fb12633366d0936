/*
 * Makes a plain tap on a queued photo row open the same context menu that SendActivity registers
 * for a long press, with its quantity and delete items.
 */
package com.velmeria;

import android.view.View;
import android.widget.AdapterView;

class SendPhotoItemClickListener implements AdapterView.OnItemClickListener {

    final SendActivity activity;

    SendPhotoItemClickListener(final SendActivity activity) {
        this.activity= activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        view.showContextMenu();
    }

}
