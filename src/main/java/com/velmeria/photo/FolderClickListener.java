/*
 * Opens SelectPhotos2 for the tapped folder, passing its name from directoryNames as the "dir"
 * extra, then finishes so this screen leaves the back stack.
 */
package com.velmeria.photo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velmeria.R;

class FolderClickListener implements AdapterView.OnItemClickListener {
    FolderClickListener(SelectPhotos photos) {
        this.photos = photos;
    }

    final SelectPhotos photos;

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

        Intent intent = new Intent(photos, SelectPhotos2.class);
        // position must be a valid index into directoryNames.
        intent.putExtra("dir", (String) photos.directoryNames.get(position));
        photos.startActivity(intent);
        photos.overridePendingTransition(R.anim.next_in, R.anim.next_out);
        photos.finish();
    }
}
