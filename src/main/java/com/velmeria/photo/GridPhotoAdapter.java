/*
 * Backs SelectPhotos2's grid of image thumbnails, each with a checkbox. getView recycles row views
 * through PhotoRowHolder and loads thumbnails with ImageLoader. It tags both the checkbox and the
 * thumbnail with the row position so that shared listeners know which row fired. Checked flags are
 * kept by position in checkStates, which getSelectedPhotos reads to build a JSON array of
 * PhotoItem entries with file URIs.
 */
package com.velmeria.photo;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.velmeria.R;
import com.velmeria.model.PhotoItem;
import com.velmeria.utils.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;

public class GridPhotoAdapter extends BaseAdapter {

	final SelectPhotos2 photos;

	Context context;

	ArrayList paths;

	/**
	 * Checked flags keyed by grid position. Positions never set read as false, so unchecked is the
	 * default.
	 */
	SparseBooleanArray checkStates;

	public ImageLoader imageLoader;

	LayoutInflater inflater;

	public GridPhotoAdapter(SelectPhotos2 context,
			Context applicationContext,  ArrayList paths) {
		this.photos = context;
		this.context = applicationContext;
		inflater = LayoutInflater.from(this.context);
		checkStates = new SparseBooleanArray();
		this.paths = new ArrayList();
		this.paths = paths;	
		imageLoader = new ImageLoader(photos.getApplicationContext());
	}
	
	/**
	 * Walks every path index and emits one PhotoItem with quantity "1" per checked position, in
	 * grid order. For example, checks at positions 0 and 2 of three paths give a two-element
	 * array.
	 */
	public JSONArray getSelectedPhotos() {
		JSONArray result = new JSONArray();
		for(int i = 0; i < paths.size(); i++) {
			if (checkStates.get(i)) {
				PhotoItem item = new PhotoItem();
				String photoUri = (String)paths.get(i);
				if (!photoUri.startsWith("file:")) {
					photoUri = "file://" + photoUri;
				}
				item.setImageUri(photoUri);
				item.setQuantity("1");			
				result.put(item);			
			}			
		}
		return result;
	}
	
	@Override
	public int getCount() {
		return photos.paths.size();
	}

	@Override
	public Object getItem(int position) {
		return null;	
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One instance is shared by every row, so the row position has to travel in each view's tag.
	 */
	CompoundButton.OnCheckedChangeListener checkListener = new CheckedStateListener (this);

	View.OnClickListener clickListener = new GridItemClickListener(this);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoRowHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_multiphoto_item, null);
			holder = new PhotoRowHolder();
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkBox1);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.imageViewSelectPhoto);
			convertView.setTag(holder);
		} else {
			holder = (PhotoRowHolder) convertView.getTag();
		}
		imageLoader.displayImage((String) photos.paths.get(position),
				holder.thumbnail);
		// Tags are reset on every bind because a recycled view may have held another position.
		holder.checkBox.setTag(position);
		holder.thumbnail.setTag(position);
		// The check is restored from checkStates on each bind, since a recycled checkbox still
		// shows the previous row's state.
		holder.checkBox.setChecked(checkStates.get(position));
		holder.checkBox.setOnCheckedChangeListener(checkListener);
		holder.thumbnail.setOnClickListener(clickListener);
		return convertView;
	}
}
