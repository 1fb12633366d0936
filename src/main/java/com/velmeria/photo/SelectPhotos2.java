/*
 * Shows a grid of images from one folder, or from every folder when the "dir" extra equals the
 * show-all label, and saves the checked ones. onCreate queries MediaStore for the matching image
 * paths, most recently taken first, and hands them to GridPhotoAdapter. The choose button turns
 * the adapter's JSON selection into PhotoItem records with a file name, preview URI and version,
 * inserts each one through DatabaseManager, and returns to SelectPhotos. Back also returns there,
 * without saving.
 */
package com.velmeria.photo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velmeria.R;
import com.velmeria.BaseActivity;
import com.velmeria.model.PhotoItem;
import com.velmeria.utils.DatabaseManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class SelectPhotos2 extends BaseActivity {
	
	Set selected;

	Button selectButton;

	private GridPhotoAdapter adapter;

	List photos;
	
	/**
	 * Image file paths in display order. GridPhotoAdapter reads this field directly for its count
	 * and thumbnails, so grid positions are indices into it.
	 */
	ArrayList paths;

	public String getFileName(String uriString) {
		String result = "";
		Uri uri = Uri.parse(uriString);
		String scheme = uri.getScheme();
		
		if (scheme.equals("file")) {
			result = uri.getLastPathSegment();
		} else if (scheme.equals("content")) {
		    Cursor imageUriCursor = getContentResolver().query(uri, null, null, null, null);
	    	if (imageUriCursor.moveToFirst()) {
	    		Uri imageUri = Uri.parse(imageUriCursor.getString(imageUriCursor
	    				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
	    		result = imageUri.getLastPathSegment().toString();		    					    		
	    	} 			
	    	imageUriCursor.close();
		}
		return result;
	}

	public void btnChoosePhotosClick(View view) {
		// Each array entry is a PhotoItem, and getString(i) gives its string form, which is passed
		// to the PhotoItem constructor. An entry that throws JSONException is skipped, and the
		// rest are still inserted.
		JSONArray selectedItems = adapter.getSelectedPhotos();
		Log.d(SelectPhotos2.class.getSimpleName(), "Selected Photos: " + selectedItems.toString());
		if (selectedItems.length() > 0) {	
			for(int i = 0; i < selectedItems.length(); i++) {
				try {
					PhotoItem itemPhoto = new PhotoItem(selectedItems.getString(i));
					String imageUri = itemPhoto.getImageUri();
					String fileName = getFileName(imageUri);
					itemPhoto.setFileName(fileName);					
					// The preview starts out as the original image URI.
					itemPhoto.setPreviewUri(itemPhoto.getImageUri());
					itemPhoto.setVersion("1.0-A");	
					DatabaseManager.getInstance().insertPhoto(itemPhoto);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// After saving, a new folder list is started, and its next button checks the stored
			// photo count.
			startActivity(new Intent(this, SelectPhotos.class));
			overridePendingTransition(R.anim.next_in, R.anim.next_out);
			finish();
		} else {
			Toast.makeText(this, getString(R.string.select_photos_01),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, SelectPhotos.class));
		overridePendingTransition(R.anim.back_in, R.anim.back_out);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_photos2);
		if (DatabaseManager.getInstance() == null) {
			new DatabaseManager(this);
		}
		photos = new ArrayList();
		selected = new HashSet();		
		// Without extras, dir stays empty, so the LIKE pattern becomes %//%.
		String dir = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			dir = (String) extras.getString("dir");
		}
		selectButton = (Button) findViewById(R.id.selectButton);
		Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/BuxtonSketch.ttf");
		selectButton.setTypeface(typeface);
		selectButton.setOnTouchListener(new SelectButtonTouchListener(this));

		String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
		Cursor cursor = null;
		
		paths = new ArrayList();		
		// The show-all row of SelectPhotos passes its localized label as dir, which selects every
		// image.
		if (dir.equals(getString(R.string.show_all))) {
			 cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " " + "DESC");	
		} else {
		// Select the images whose path contains the chosen directory
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection, MediaStore.Images.Media.DATA + " like ? ", new String[] { "%" + "/" + dir + "/" + "%" }, MediaStore.Images.Media.DATE_TAKEN + " " + "DESC");
		}
		// Cursor rows are copied in order, so grid position i is the i-th most recently taken
		// image.
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			String path = cursor.getString(columnIndex);
			paths.add(path);			
		}
		cursor.close();

		// Set up the adapter
		adapter = new GridPhotoAdapter(this, SelectPhotos2.this, paths);
		GridView gallery = (GridView) findViewById(R.id.gridview);
		gallery.setAdapter(adapter);		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_about) {
			// custom dialog
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.about_us);
			dialog.setTitle(getString(R.string.about_us_title));
			dialog.setCancelable(true);

			TextView text = (TextView) dialog.findViewById(R.id.TextView01);
			text.setText(getString(R.string.about_us_text));
			ImageView image = (ImageView) dialog.findViewById(R.id.ImageView01);
			image.setImageResource(R.drawable.logo);

			Button dialogButton = (Button) dialog.findViewById(R.id.Button01);
			dialogButton.setOnClickListener(new DialogDismissListener(this,
					dialog));

			dialog.show();
		} else if (item.getItemId() == R.id.action_exit) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.title_exit))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.action_yes),
							new SelectPhotos2ExitListener(this))
									.setNegativeButton(getString(R.string.action_no),
											new SelectPhotos2CancelListener(this));

			AlertDialog alert = builder.create();
			alert.show();
		}
		return true;
	}
}
