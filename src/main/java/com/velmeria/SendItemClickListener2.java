package com.velmeria;

import android.view.View;
import android.widget.AdapterView;

 class SendItemClickListener2 implements AdapterView.OnItemClickListener {
    final SendActivity activity;
    public void onItemClick(AdapterView<?> parent, View v, int pos,
                            long id) {
        // A plain tap opens the row's context menu without needing a long press.
        v.showContextMenu();
    }
    SendItemClickListener2(SendActivity activity) {
        this.activity = activity;
    }
}
