package com.velmeria;

import android.view.View;
import android.widget.AdapterView;

class SendItemClickListener implements AdapterView.OnItemClickListener {

    final SendActivity activity;

    SendItemClickListener(final SendActivity activity) {
        this.activity= activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        view.showContextMenu();
    }

}
