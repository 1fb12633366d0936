/*
 * Makes its view act like the system back key by calling ManagePhotos.onBackPressed on click.
 */
package com.velmeria.photo;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    BackClickListener(ManagePhotos photos) {
        this.photos = photos;
    }

    final ManagePhotos photos;

    @Override
    public void onClick(View v) {
        photos.onBackPressed();
    }
}
