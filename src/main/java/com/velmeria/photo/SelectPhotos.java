/*
 * Lists the device's image folders as the first step of photo picking. onCreate loads the folder
 * names stored in DatabaseManager and asks MediaStore for the most recently taken image in each,
 * filling the parallel coverPaths and directoryNames lists that PhotoDirectoryAdapter renders. A
 * leading "show all" row is covered by the most recent image overall. refreshDirectories rescans
 * the mounted volumes on a background thread, replaces the stored folder names, then reloads the
 * lists on the UI thread. Back returns to MainActivity after clearing photo files and stored
 * photos, while next goes to ManagePhotos only if DatabaseManager holds at least one photo.
 */
package com.velmeria.photo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velmeria.MainActivity;
import com.velmeria.R;
import com.velmeria.BaseActivity;
import com.velmeria.utils.DatabaseManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public class SelectPhotos extends BaseActivity {

	Button backButton;

	Button nextButton;

	ImageView refreshButton;
	
	PhotoDirectoryAdapter adapter;

	/**
	 * Folder names read from DatabaseManager. Only the keys are used, and each becomes a row if
	 * MediaStore has an image under it.
	 */
	HashMap directoryMap;
	
	/**
	 * Folders that scanDirectory found to hold an image. Because it is a set, a folder reached
	 * twice, such as through a volume and again through external storage, is kept once. It also
	 * serves as the lock for refreshDirectories.
	 */
	Set directories;
	
	List photos;
	
	/**
	 * Cover image path per row, kept in step with directoryNames. Index 0 is the show-all row
	 * whenever any image exists.
	 */
	ArrayList coverPaths;
	
	ArrayList directoryNames;
		
	/**
	 * Resolves a URI string to a filesystem path. If the content resolver returns no cursor, the
	 * URI's own path is returned; otherwise the DATA column of the first row is read.
	 */
	private String getPath(String uriString) {
		Uri uri = Uri.parse(uriString);
		Cursor cursor = getContentResolver()
				.query(uri, null, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			String path = cursor.getString(idx);
			cursor.close();
			return path;
		}
	}

	/**
	 * Recurses into every subfolder and adds f to directories once, as soon as it sees the first
	 * file ending in .jpg, .jpeg or .png in all-lower or all-upper case. A mixed-case name such as
	 * "a.Jpg" does not match.
	 */
	private void scanDirectory(File f) {
		boolean isMedia = false;
		File[] files = f.listFiles();
		if ((null != files) && (files.length > 0)) {
			for (File file : files) {
				if (file.isDirectory()) {
					scanDirectory(file);
				}
				// After the folder is recorded, isMedia stops further name checks here, but the
				// loop continues so that later subfolders are still scanned.
				if (isMedia == false) {
					String name = file.getName();
					if (name.endsWith(".JPG") || name.endsWith(".jpg")
							|| name.endsWith(".JPEG") || name.endsWith(".jpeg")
							|| name.endsWith(".PNG") || name.endsWith(".png")) {
						isMedia = true;
						directories.add(f);
					}
				}
			}
		}
	}

	/**
	 * Reads /proc/mounts and returns the mount point of each line that mentions vfat or /mnt and
	 * that is either the primary external storage path or a vold block device outside the secure,
	 * asec, obb, device-mapper and tmpfs mounts. If /proc/mounts can't be opened or read, vols
	 * stays null and null is returned.
	 */
	public static String[] getMountedVolumes() {
		String[] vols = null;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/mounts"));
			ArrayList aList = new ArrayList();
			String line;
			while ((line = reader.readLine()) != null) {
				if ((line.contains("vfat")) || (line.contains("/mnt"))) {
					StringTokenizer tokens = new StringTokenizer(line, " ");
					// Skips the device field. For a line like "/dev/block/vold/x /mnt/sdcard vfat
					// rw 0 0", the next token is /mnt/sdcard.
					tokens.nextToken();
					String path = tokens.nextToken();
					if (path.equals(Environment.getExternalStorageDirectory()
							.getPath())) {
						aList.add(path);
					} else if ((line.contains("/dev/block/vold"))
							&& (!line.contains("/mnt/secure"))
							&& (!line.contains("/mnt/asec"))
							&& (!line.contains("/mnt/obb"))
							&& (!line.contains("/dev/mapper"))
							&& (!line.contains("tmpfs"))) {

						aList.add(path);
					}
				}
			}
			vols = new String[aList.size()];
			for (int i = 0; i < aList.size(); i++) {
				vols[i] = ((String) aList.get(i));
			}
		} catch (FileNotFoundException e) {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		} catch (IOException e) {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}			
		}

		return vols;
	}
	
	/**
	 * Rebuilds the parallel row lists. First comes a show-all row, if MediaStore has any image.
	 * Then each stored folder name that matches at least one image gets a row covered by its most
	 * recently taken image. Names with no match get no row, and every add here is paired, so both
	 * lists keep the same length.
	 */
	public void loadDirectories() {
		directoryMap.clear();
		coverPaths.clear();
		directoryNames.clear();
		directoryMap = DatabaseManager.getInstance().getDirectories();
		String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " " + "DESC");
		if (cursor.getCount() > 0) {
			cursor.moveToPosition(0);
			int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			coverPaths.add(cursor.getString(columnIndex));
			directoryNames.add(getString(R.string.show_all));			
		}
		cursor.close();
		for(Object dir : directoryMap.keySet()) {
			String name = (String)dir;			
			// Matches any image path that contains /name/ as a whole segment at any depth; for
			// example, Camera gives %/Camera/%, which matches /sdcard/DCIM/Camera/a.jpg. Folders
			// that share a name on different volumes land in the same row.
			Cursor cursor2 = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection, MediaStore.Images.Media.DATA + " like ? ", new String[] { "%" + "/" + name + "/" + "%" }, MediaStore.Images.Media.DATE_TAKEN + " " + "DESC");
			if (cursor2.getCount() > 0) {
				cursor2.moveToPosition(0);
				int columnIndex2 = cursor2.getColumnIndex(MediaStore.Images.Media.DATA);
				String filePath = cursor2.getString(columnIndex2);
				coverPaths.add(getPath(filePath));
				directoryNames.add(name);				
			}			
			cursor2.close();
		}	
	}

	/**
	 * Posts the reload to the UI thread, so the lists the adapter reads change on the thread that
	 * draws them, and only then calls notifyDataSetChanged.
	 */
	public void refreshAdapter() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadDirectories();
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Leaving for the main screen discards the picking session's files and stored photos.
	 * onBackPressed repeats these same steps so both exits behave alike.
	 */
	public void btnBackPhotosClick(View view) {
		PhotoFiles.clearCache();
		PhotoFiles.clearTemp();
		Intent intent = new Intent(this, MainActivity.class);
		DatabaseManager.getInstance().deletePhotos();
		startActivity(intent);
		overridePendingTransition(R.anim.back_in, R.anim.back_out);
		finish();
	}	

	public void btnChoosePhotosClick(View view) {
		// Proceeds only when SelectPhotos2 has stored at least one photo. Otherwise it shows the
		// select_photos_01 toast and stays on this screen.
		if (DatabaseManager.getInstance().getAllPhotos().size() > 0) {
			Intent i = new Intent(this, ManagePhotos.class);
			startActivity(i);
			overridePendingTransition(R.anim.next_in, R.anim.next_out);
			finish();
		} else {
			Toast.makeText(this, getString(R.string.select_photos_01),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onBackPressed() {
		PhotoFiles.clearCache();
		PhotoFiles.clearTemp();
		Intent intent = new Intent(this, MainActivity.class);
		DatabaseManager.getInstance().deletePhotos();
		startActivity(intent);
		overridePendingTransition(R.anim.back_in, R.anim.back_out);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_photos);

		// Later code calls DatabaseManager.getInstance(), so a manager is created here when none
		// exists yet.
		if (DatabaseManager.getInstance() == null) {
			new DatabaseManager(this);
		}

		directoryMap = new HashMap();
		directories = new HashSet();
		photos = new ArrayList();
		coverPaths = new ArrayList();
		directoryNames = new ArrayList();

		Typeface typeface = Typeface.createFromAsset(this.getAssets(),
				"fonts/BuxtonSketch.ttf");

		backButton = (Button) findViewById(R.id.backButton);
		nextButton = (Button) findViewById(R.id.nextButton);			
		refreshButton = (ImageView) findViewById(R.id.refreshBtn);	

		backButton.setTypeface(typeface);
		nextButton.setTypeface(typeface);
		
		backButton.setOnTouchListener(new BackButtonTouchListener(this));
		nextButton.setOnTouchListener(new NextButtonTouchListener(this));
		refreshButton.setOnTouchListener(new RefreshTouchListener(this));

		// The lists are filled before the adapter is built, so the first layout already has its
		// rows.
		loadDirectories();
		
		// The adapter reads coverPaths and directoryNames from this activity. Later reloads into
		// these same list objects therefore appear after notifyDataSetChanged.
		adapter = new PhotoDirectoryAdapter(this, this, coverPaths);
		ListView lv = (ListView) findViewById(R.id.galleryList);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new FolderClickListener(this));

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
			dialogButton.setOnClickListener(new SelectCancelViewListener(this,
					dialog));

			dialog.show();
		} else if (item.getItemId() == R.id.action_exit) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.title_exit))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.action_yes),
							new SelectPhotosExitListener(this))
									.setNegativeButton(getString(R.string.action_no),
											new SelectPhotosCancelListener(this));

			AlertDialog alert = builder.create();
			alert.show();
		}
		return true;
	}	

	/**
	 * Shows a cancelable progress dialog while a background thread clears the folder set and the
	 * stored folder names, scans every mounted volume plus external storage, stores each found
	 * folder's name with "0", and then posts a reload of the rows. Any exception is printed, and
	 * the dialog is dismissed either way.
	 */
	public void refreshDirectories(View view) {
		final ProgressDialog dialog = ProgressDialog.show(this,
				getString(R.string.wait), getString(R.string.sync), true);
		dialog.setCancelable(true);
		// Rescan the storage volumes for image folders off the UI thread
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A second refresh waits until the first has stored its folders.
					synchronized (directories) {
						directories.clear();
						DatabaseManager.getInstance().deleteDirectories();
						String[] vols = getMountedVolumes();
						for (int i = 0; i < vols.length; i++) {
							File dir = new File(vols[i]);
							if (dir != null) {
								scanDirectory(dir);
							}
						}
						// External storage is scanned even if it was among the volumes; the set
						// keeps each folder only once.
						scanDirectory(Environment.getExternalStorageDirectory());
						Iterator it = directories.iterator();
						while(it.hasNext()) {
							File f = (File)it.next();
							// Only the folder's last path segment is stored, and that is what
							// loadDirectories later matches with LIKE.
							DatabaseManager.getInstance().insertDirectory(f.getName(), "0");		
						}
					}
					// Runs after the lock is released. It posts to the UI thread rather than
					// changing the lists from this thread.
					refreshAdapter();
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		}).start();
	}
}
