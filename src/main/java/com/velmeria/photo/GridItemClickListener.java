package com.velmeria.photo;

import android.view.View;

/**
 * Attached to every thumbnail, so a tap on a thumbnail is taken here and goes no further.
 */
class GridItemClickListener implements View.OnClickListener {	
	final GridPhotoAdapter adapter;
	
	GridItemClickListener(GridPhotoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Thumbnail taps are ignored; selection goes through the checkbox
	}	
}
