/*
 * Turns a plain tap on a list row into a request to show that row's context menu, made through the
 * tapped view itself.
 */
package com.velmeria.photo;

import android.view.View;
import android.widget.AdapterView;

class ItemContextMenuListener implements AdapterView.OnItemClickListener {
    ItemContextMenuListener(ManagePhotos photos) {
        this.photos = photos;
    }

    final ManagePhotos photos;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long menuInfo) {
        view.showContextMenu();
    }
}
