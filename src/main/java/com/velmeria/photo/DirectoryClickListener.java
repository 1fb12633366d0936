/*
 * Opens the photo grid for a tapped folder row. The row position stored in the view's tag picks
 * the folder name, which is sent to SelectPhotos2 as the "dir" extra.
 */
package com.velmeria.photo;

import android.content.Intent;
import android.view.View;

import com.velmeria.R;

class DirectoryClickListener implements View.OnClickListener {
	final PhotoDirectoryAdapter adapter;
	
	DirectoryClickListener(PhotoDirectoryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.photos, SelectPhotos2.class);
		int pos  = (Integer) (v.getTag());
		intent.putExtra("dir", (String) adapter.photos.directoryNames.get(pos));
		adapter.photos.startActivity(intent);
		adapter.photos.overridePendingTransition(R.anim.next_in, R.anim.next_out);
		// The folder list is finished, and SelectPhotos2's back handling starts a new one.
		adapter.photos.finish();
	}
	
}
