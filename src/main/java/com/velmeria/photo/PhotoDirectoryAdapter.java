/*
 * Feeds SelectPhotos' folder list. Each row shows a cover image and a folder name, read at the
 * same position from the activity's parallel coverPaths and directoryNames lists. Rows are
 * recycled through DirectoryViewHolder. The image view and the name view both carry their position
 * as a tag and share one DirectoryClickListener, which uses that tag to open the chosen folder.
 */
package com.velmeria.photo;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmeria.R;
import com.velmeria.utils.ImageLoader;

import java.util.ArrayList;

public class PhotoDirectoryAdapter extends BaseAdapter {
	         
	final SelectPhotos photos;
	
	Context context;
	
	ArrayList items;

	SparseBooleanArray checkStates;

	ImageLoader imageLoader;

	LayoutInflater inflater;

	public PhotoDirectoryAdapter(SelectPhotos context,
			Context applicationContext, ArrayList items) {
		this.photos = context;
		this.context = applicationContext;
		inflater = LayoutInflater.from(this.context);
		checkStates = new SparseBooleanArray();
		this.items = new ArrayList();
		this.items = items;
		imageLoader = new ImageLoader(photos.getApplicationContext());
	}

	@Override
	public int getCount() {
		// The row count comes from the activity's coverPaths, which loadDirectories fills in step
		// with directoryNames, so both lists index the same rows. The items list passed to the
		// constructor is not what is counted.
		return photos.coverPaths.size();
	}

	@Override
	public Object getItem(int position) {
		return null;	
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	View.OnClickListener clickListener = new DirectoryClickListener (this);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DirectoryViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_gallery_item, null);
			holder = new DirectoryViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.directory_name);
			// The font is loaded only when a new row view is inflated. Recycled rows keep the
			// typeface already set on them.
			Typeface typeface = Typeface.createFromAsset(photos.getAssets(),
					"fonts/BuxtonSketch.ttf");
			holder.nameView.setTypeface(typeface);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageViewSelectPhoto);
			convertView.setTag(holder);
		} else {
			holder = (DirectoryViewHolder) convertView.getTag();
		}
		imageLoader.displayImage((String) photos.coverPaths.get(position),
				holder.imageView);
		holder.nameView.setText((String) photos.directoryNames.get(position));
		// Both views get the position so that a tap on either the image or the name opens the same
		// folder.
		holder.imageView.setTag(position);
		holder.imageView.setOnClickListener(clickListener);
		holder.nameView.setTag(position);
		holder.nameView.setOnClickListener(clickListener);
		
		return convertView;
	}
}
