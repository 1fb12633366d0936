/*
 * Drives the first step of making a postcard: the user picks a picture, which is checked for a 3:2
 * aspect ratio and pixel size, may be run through the image editor, and is then stored as a
 * Postcard before FillFields opens with its id. onCreate either resumes a postcard named by the
 * "postcardId" extra or shows the gallery chooser dialog. onActivityResult then handles request
 * code 2, which carries a picked image, and request code 3, which carries the editor's result.
 * photoUri, outputUri, outputPath and outputFile are shared across these steps and are reset
 * whenever a new picture arrives.
 */
package com.velmeria.postcard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aviary.android.feather.FeatherActivity;
import com.velmeria.BaseActivity;
import com.velmeria.MainActivity;
import com.velmeria.R;
import com.velmeria.model.Postcard;
import com.velmeria.utils.DatabaseManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

/**
 * This class implements Create Postcard view.
 */

public class CreatePostcard extends BaseActivity {
	/**
	 * Loaded from the "postcardId" extra in onCreate. When it is null, onCreate shows the gallery
	 * dialog and savePostcard builds a new Postcard instead of reusing this one.
	 */
	Postcard postcard;
	/**
	 * Set only at the end of onCreate by getPostcardDirectory. createImageFile returns null while
	 * it is null or missing on disk.
	 */
	private File pictureDir;
	/**
	 * The chosen source picture. hasValidRatio and getSizeStatus decode this file, and
	 * savePostcard stores it as the image URI and derives the file name from it.
	 */
	Uri photoUri;
	/**
	 * Displayed in galleryButton and saved as the preview URI. It equals photoUri right after a
	 * pick and is replaced by the editor's returned data after an edit.
	 */
	Uri outputUri;
	/**
	 * Path the editor writes its result to. It is reset to null on each new pick, so editPhoto
	 * creates a fresh "_min" file for every new picture.
	 */
	String outputPath;
	/**
	 * Empty target file created by editPhoto. Its path is handed to ApplyEffectsTask in
	 * processHdImage, so editPhoto must have created it before the editor returns.
	 */
	File outputFile;
	ImageView statusIcon;
	Button editPhotoButton, createPostcardButton;
	ImageButton galleryButton;
	Intent placeholderIntent;
	/**
	 * While true, hasValidRatio accepts the picture without decoding it. Every gallery result,
	 * picked or cancelled, sets it back to false.
	 */
	boolean ratioCheckSkipped = false;
	private DisplayImageOptions imageOptions;

	/**
	 * Placeholder drawable for galleryButton, chosen by system language in onCreate. It is
	 * restored when a gallery pick is cancelled.
	 */
	int emptyImageRes;
	int emptyImageClickRes;
	/**
	 * Last status text written by updateStatusIcon. validateAndContinue compares it with the
	 * size-error string, so the initial empty value never triggers the confirmation dialog.
	 */
	String statusMessage = "";

	/**
	 * Set in showEditor and sent to the editor as the hi-res session id. processHdImage reads it
	 * back when request code 3 returns.
	 */
	private String sessionId;

	// Image Editor
	private void showEditor(Uri uri, boolean autocorp) {
		// Opens the editor on uri and writes a full-quality JPEG to outputPath, so editPhoto has
		// to set outputPath before calling here. When external storage is not mounted, only a
		// toast is shown.
		Log.d("velmeria-launcher", "uri: " + uri);

		if (isStorageMounted()) {
			Intent newIntent = new Intent(this, FeatherActivity.class);
			newIntent.setData(uri);
			newIntent.putExtra("API_KEY", "YOUR_API_KEY");
			if (autocorp) {
				newIntent.putExtra("autoCrop", "true");
			}

			// If you want to specify a different output uri ( instead of
			// overwriting the current one )
			newIntent.putExtra("output", Uri.parse("file://" + outputPath));
			newIntent.putExtra("output-format", Bitmap.CompressFormat.JPEG.name());
			newIntent.putExtra("output-quality", 100);

			// If you want to disable the external effects packs
			newIntent.putExtra("effect-enable-external-pack", false);

			// if you want to enable fast rendering
			newIntent.putExtra("effect-enable-fast-preview", true);

			DisplayMetrics display = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(display);

			// Caps the editor's image size at the longer screen side divided by 1.2. For example,
			// a 1920x1080 screen gives 1920 / 1.2 = 1600.
			float maxSize = Math.max(display.widthPixels, display.heightPixels);
			maxSize = maxSize / 1.2f;
			int maxSizeInt = (int) maxSize;

			Log.d("velmeria-launcher", "max-image-size: " + maxSizeInt);

			newIntent.putExtra("max-image-size", maxSizeInt);

			// Start the editor with a new hi-res session id
			sessionId = com.aviary.android.feather.headless.utils.b.a(System.currentTimeMillis() + "YOUR_API_KEY");
			newIntent.putExtra("output-hires-session-id", sessionId);
			// Request code 3 routes the result to the second case of onActivityResult, which shows
			// the image at outputPath and then calls processHdImage.
			startActivityForResult(newIntent, 3);

		} else {
			Toast.makeText(this, getString(R.string.manage_photos_03), Toast.LENGTH_SHORT).show();
		}
	}

	private File createImageFile(final String append) {
		// Builds the name "android_<millis>_<device id><append>.jpg" inside pictureDir. The
		// telephony device id is used when present, and ANDROID_ID when it is null or empty. Only
		// the File object is made here; the caller creates the file on disk.
		String deviceId = null;
		String timestampFilePath = null;
		final TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			deviceId = tm.getDeviceId();
		}
		if (deviceId == null || deviceId.length() == 0) {
			deviceId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
		}

		if (pictureDir != null && pictureDir.exists()) {
			timestampFilePath = "android_" + System.currentTimeMillis() + "_" + deviceId + append + ".jpg";
			return new File(pictureDir, timestampFilePath);
		}

		return null;
	}

	// Resolve the file path of an image URI
	private String getRealPath(Uri uri) {
		// Reads the DATA column of the first row returned for the URI. When the query yields no
		// cursor, the URI's own path is used instead.
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		String path;
		if (cursor == null) {
			path = uri.getPath();
		} else {
			cursor.moveToFirst();
			path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			cursor.close();
		}
		return path;
	}

	// Let the media scanner pick up the given file
	final void updateMedia(String path) {
		Log.i("velmeria-launcher", "updateMedia: " + path);
		// Asks the media scanner to index the path, with no MIME type and no completion callback.
		MediaScannerConnection.scanFile(getApplicationContext(), new String[] { path }, null, null);
	}

	private void processHdImage(String sessionId) {
		// Runs two content-resolver queries keyed on sessionId. When both return cursors, the
		// second one goes to ApplyEffectsTask, still open, together with outputFile's path. If
		// either step fails, a long toast shows the message and nothing is applied.
		Log.i("velmeria-launcher", "processHD: " + sessionId);
		String errorMessage = null;
		Uri session_uri = com.aviary.android.feather.library.providers.d.a(this, sessionId);
		Cursor sessionCursor = getContentResolver().query(session_uri, null, null, null, null);
		com.aviary.android.feather.library.providers.e hiresSession = null;
		if (null != sessionCursor) {
			hiresSession = com.aviary.android.feather.library.providers.e.a(sessionCursor);
			// The session cursor is closed once it has been read. The actions cursor below is not
			// closed here, because the task still uses it.
			sessionCursor.close();
		}
		if (null != hiresSession) {
			Log.d("velmeria-launcher", "session.id: " + hiresSession.b);
			Log.d("velmeria-launcher", "session.name: " + hiresSession.a);
			Log.d("velmeria-launcher", "session.ctime: " + hiresSession.c);
			Log.d("velmeria-launcher", "session.file_name: " + hiresSession.d);

			// I can now use this uri to lookup all the actions applied
			Uri actions_uri = com.aviary.android.feather.library.providers.a_2.a(this, hiresSession.a);
			Cursor actionsCursor = getContentResolver().query(actions_uri, null, null, null, null);
			if (null != actionsCursor) {
				new ApplyEffectsTask(this, Uri.parse(hiresSession.d), outputFile.getAbsolutePath(), sessionId).execute(actionsCursor);
			} else {
				errorMessage = "Failed to retrieve the list of actions!";
			}
		} else {
			errorMessage = "Failed to retrieve the session informations";
		}
		if (errorMessage != null) {
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	final void deleteSession(final String sessionId) {
		// Deletes the row at the URI derived from sessionId, which is the same URI that
		// processHdImage queries.
		Uri uri = com.aviary.android.feather.library.providers.d.a(this, sessionId);
		getContentResolver().delete(uri, null, null);
	}

	final void showGalleryDialog() {
		// custom dialog
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.gallery_dialog);

		Typeface buxtonFont = Typeface.createFromAsset(getAssets(), "fonts/BuxtonSketch.ttf");

		Button galleryButton = (Button) dialog.findViewById(R.id.phone_gallery);
		galleryButton.setTypeface(buxtonFont);
		Button postcardButton = (Button) dialog.findViewById(R.id.velmeria_gallery);
		postcardButton.setTypeface(buxtonFont);
		TextView title = (TextView) dialog.findViewById(R.id.gallery_title);
		title.setTypeface(buxtonFont);
		TextView text = (TextView) dialog.findViewById(R.id.gallery_text);
		text.setTypeface(buxtonFont);

		galleryButton.setOnClickListener(new PhoneGalleryListener(this, dialog));

		postcardButton.setOnClickListener(new SelectPostcardClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * Prefers Pictures/velmeria on shared storage. Before Froyo the public Pictures directory is not
	 * queried, so the storage root is used as the parent. If the parent is null or the velmeria
	 * folder cannot be created, the storage root itself is returned.
	 */
	private File getPostcardDirectory() {
		File dir = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			dir = android.os.Environment.getExternalStorageDirectory();
		} else {
			dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
		}

		if (null == dir) {
			dir = android.os.Environment.getExternalStorageDirectory();
		} else {
			Log.d("velmeria-launcher", "Pictures folder: " + dir.getAbsolutePath());
			dir = new File(dir, "velmeria");
			if (!dir.exists()) {
				boolean ok = dir.mkdirs();
				if (!ok) {
					dir = Environment.getExternalStorageDirectory();
				}
			}
		}
		return dir;
	}

	private boolean isStorageMounted() {
		// Counts only the fully mounted, writable state. Read-only or removed storage is treated
		// as unavailable.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Get file name from image URI
	 * 
	 * @param uri
	 */
	public String getFileName(Uri uri) {
		// For file URIs it returns the last path segment. For content URIs it reads the DATA path
		// from the first row and returns that path's last segment, so /sdcard/DCIM/a.jpg gives
		// a.jpg. Any other scheme, or an empty cursor, gives "".
		String result = "";
		String scheme = uri.getScheme();
		if (scheme.equals("file")) {
			return uri.getLastPathSegment();
		} else if (scheme.equals("content")) {
			Cursor cursor = getContentResolver().query(uri, null, null, null, null);
			if (cursor.moveToFirst()) {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				result = cursor.getString(column_index);
				uri = Uri.parse(result);
				result = uri.getLastPathSegment().toString();
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Check image resolution aspect ratio.
	 * 
	 * @see hasValidRatio
	 */
	public void validateAndContinue() {
		// The ratio is checked again here, but the size verdict comes from the statusMessage set
		// by the latest updateStatusIcon. A size error asks for confirmation through
		// ActionClickListener or CreatePostcardCancelListener; anything else saves at once.
		if (!this.hasValidRatio()) {
			Toast.makeText(this, getString(R.string.error_wrong_format), Toast.LENGTH_LONG).show();
		} else {
			if (this.statusMessage.equals(getString(R.string.icon_status_size_error))) {
				// Set the Alert Dialog Message
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.error_wrong_size)).setCancelable(false)
						.setPositiveButton(getString(R.string.action_yes), new ActionClickListener(this))
						.setNegativeButton(getString(R.string.action_no), new CreatePostcardCancelListener(this));
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				this.savePostcard();
			}
		}
	}

	/**
	 * Open image editor.
	 */
	public void editPhoto(boolean autocorp) {

		// The output path is made only once per picture. Both fields are cleared on each new pick,
		// so repeated edits of one picture reuse the same files.
		if (null == outputPath) {
			File tempFile = createImageFile("_min");
			if (tempFile == null) {
				new AlertDialog.Builder(this).setTitle(android.R.string.dialog_alert_title)
						.setMessage(getString(R.string.manage_photos_02)).show();
				return;
			} else {
				outputPath = tempFile.getAbsolutePath();
			}
		}

		if (outputFile == null) {
			// The unsuffixed file is created empty on disk now, so processHdImage has a target. If
			// it cannot be created, the editor is not opened.
			outputFile = createImageFile("");

			try {
				if (outputFile == null || !outputFile.createNewFile()) {
					Log.e("velmeria-launcher", getString(R.string.manage_photos_02));
					return;
				}
			} catch (IOException e) {
				Log.e("velmeria-launcher", e.getMessage());
				Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
				return;
			}
		}

		// If no picture has been chosen, nothing is opened.
		if (photoUri != null) {
			showEditor(photoUri, autocorp);
		}
	}

	// Create new postcard on database
	public void savePostcard() {
		// When an existing postcard was loaded, that same object is stored again; otherwise a new
		// one is built. After the insert, FillFields gets the new id as a string and this screen
		// finishes. If the insert fails, the user stays here.
		Postcard insertPostcard;
		if (postcard != null) {
			insertPostcard = postcard;
		} else {
			insertPostcard = new Postcard();
		}
		// Reads photoUri and outputUri, so a picture must have been picked or loaded before
		// saving.
		insertPostcard.setImageUri(photoUri.toString());
		insertPostcard.setPreviewUri(outputUri.toString());
		insertPostcard.setFileName(getFileName(photoUri));
		insertPostcard.setVersion("1.0-A");

		try {
			Long insertId = DatabaseManager.getInstance().insertPostcard(insertPostcard);
			Intent intent = new Intent(this, FillFields.class);
			intent.putExtra("postcardId", insertId.toString());
			startActivity(intent);
			overridePendingTransition(R.anim.next_in, R.anim.next_out);

			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Validate image resolution aspect ratio
	public boolean hasValidRatio() {
		// Decodes only the bounds and accepts width/height or height/width between 1.495 and
		// 1.505, which is 3:2 in either orientation. For example, 3000x2000 gives 1.5 and passes.
		// 4000x3000 gives 1.333 and 0.75 and fails.
		boolean validRatio = true;
		if (!ratioCheckSkipped) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(getRealPath(photoUri), options);
			double imageWidth = options.outWidth;
			double imageHeight = options.outHeight;
			double ratio = imageWidth / imageHeight;
			double ratio2 = imageHeight / imageWidth;
			if ((ratio > 1.495 && ratio < 1.505) || (ratio2 > 1.495 && ratio2 < 1.505)) {
				validRatio = true;
			} else {
				validRatio = false;
			}
		}
		return validRatio;
	}

	// Validate image size
	public String getSizeStatus() {
		// Decodes bounds only and grades the longer side, because the block below copies the width
		// into imageHeight when the width is larger. For example, 2400x1600 is graded on 2400 and
		// gives "ok", 1500x1000 gives "warning", and 900x600 gives "error".
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(getRealPath(photoUri), options);
		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;
		if (imageWidth > imageHeight) {
			imageHeight = imageWidth;
		}
		String status;
		if (imageHeight >= 1800) {
			status = "ok";
		} else if (imageHeight >= 1200) {
			status = "warning";
		} else {
			status = "error";
		}
		return status;
	}

	// Update icon based on image resolution
	public void updateStatusIcon() {
		statusIcon.setVisibility(ImageView.VISIBLE);
		// A wrong ratio takes priority over size. getSizeStatus returns exactly one of three
		// strings, so exactly one of the separate size branches runs.
		if (!this.hasValidRatio()) {
			statusIcon.setImageResource(R.drawable.icon_error);
			statusMessage = getString(R.string.icon_status_resolution_ratio);
		} else {
			String size = this.getSizeStatus();
			if (size.equals("ok")) {
				statusIcon.setImageResource(R.drawable.icon_ok);
				statusMessage = getString(R.string.icon_status_size_ok);
			}
			if (size.equals("warning")) {
				statusIcon.setImageResource(R.drawable.icon_warning);
				statusMessage = getString(R.string.icon_status_size_warning);
			}
			if (size.equals("error")) {
				statusIcon.setImageResource(R.drawable.icon_error);
				statusMessage = getString(R.string.icon_status_size_error);
			}
		}
	}

	// Display alert window for existing postcard if image was selected
	public void showSelectPhotosDialog() {
		// Non-cancelable yes/no dialog whose buttons are handled by CreatePostcardConfirmListener
		// and CreatePostcardDismissListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.select_photos_02)).setCancelable(false)
				.setPositiveButton(getString(R.string.action_yes), new CreatePostcardConfirmListener(this))
				.setNegativeButton(getString(R.string.action_no), new CreatePostcardDismissListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request codes 2 (a gallery pick) and 3 (the editor) are handled; every other
		// combination is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:
				// Make buttons visible after image selection
				editPhotoButton.setVisibility(View.VISIBLE);
				createPostcardButton.setVisibility(View.VISIBLE);
				editPhotoButton.setEnabled(true);
				createPostcardButton.setEnabled(true);
				ratioCheckSkipped = false;

				// Select image from gallery
				photoUri = data.getData();
				outputUri = data.getData();

				// The caches are cleared before display so a previously shown URI is loaded again
				// rather than served from cache.
				imageLoader.clearMemoryCache();
				imageLoader.clearDiscCache();
				imageLoader.displayImage(outputUri.toString(), galleryButton, imageOptions, new CreatePostcardDisplayListener(this));
				// Runs before the editor opens, so statusMessage reflects the picture as picked.
				updateStatusIcon();

				// Clearing both makes editPhoto create new output files for this picture.
				outputPath = null;
				outputFile = null;

				// Open the editor with auto-crop enabled
				editPhoto(true);
				break;
			case 3:
				galleryButton.setImageURI(null);
				// outputUri takes the editor's returned data. The preview, however, is loaded from
				// outputPath, whose name stays the same across edits, so the caches are cleared
				// again.
				outputUri = data.getData();

				imageLoader.clearMemoryCache();
				imageLoader.clearDiscCache();
				imageLoader.displayImage("file://" + outputPath, galleryButton, imageOptions, new CreatePostcardLoadingListener(this));

				// Uses the session id stored when showEditor launched this edit.
				processHdImage(sessionId);

				break;
			}
		} else if (resultCode == RESULT_CANCELED) {
			switch (requestCode) {
			case 2:
				// Cancelling the gallery returns the screen to its empty state. A cancelled edit
				// (code 3) is ignored, so the current picture stays.
				Toast.makeText(this, getString(R.string.select_photos_01), Toast.LENGTH_SHORT).show();
				ratioCheckSkipped = false;

				// Hide buttons after removing image
				editPhotoButton.setVisibility(View.INVISIBLE);
				createPostcardButton.setVisibility(View.INVISIBLE);
				statusIcon.setVisibility(View.INVISIBLE);
				editPhotoButton.setEnabled(false);
				createPostcardButton.setEnabled(false);

				// Revert image to original state
				galleryButton.setImageResource(emptyImageRes);
				photoUri = null;
				outputUri = null;
			}
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainActivity.class);

		// Calls DatabaseManager.deletePostcards before going back to MainActivity and finishing
		// this screen.
		DatabaseManager.getInstance().deletePostcards();
		startActivity(intent);
		overridePendingTransition(R.anim.back_in, R.anim.back_out);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_postcard);

		if (DatabaseManager.getInstance() == null) {
			new DatabaseManager(this);
		}

		// A Slovak system language selects the Slovak placeholder images; every other language
		// gets the English ones.
		String sysLang = java.util.Locale.getDefault().getLanguage();
		if (sysLang.equals("sk")) {
			emptyImageRes = R.drawable.select_photo_sk;
			emptyImageClickRes = R.drawable.select_photo_click_sk;
		} else {
			emptyImageRes = R.drawable.select_photo_en;
			emptyImageClickRes = R.drawable.select_photo_click_en;
		}

		editPhotoButton = (Button) findViewById(R.id.editPhotoBtn);
		createPostcardButton = (Button) findViewById(R.id.createPostcardBtn);
		galleryButton = (ImageButton) findViewById(R.id.galleryButton);
		statusIcon = (ImageView) findViewById(R.id.image_status_icon);

		// Set default placeholder
		galleryButton.setImageResource(emptyImageRes);

		placeholderIntent = new Intent();

		// Display options for the image loader
		imageOptions = new Builder().showImageOnLoading(R.drawable.stub_image).showImageForEmptyUri(R.drawable.image_for_empty_url).cacheInMemory(false).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		Bundle extras = getIntent().getExtras();
		// Any extras are treated as a postcard to resume. Its stored image and preview URIs stand
		// in for a fresh pick, and both buttons start enabled.
		if (extras != null) {
			// Get passed postcard
			String pc_id = extras.getString("postcardId");
			postcard = DatabaseManager.getInstance().getPostcard(pc_id);
			// set image
			photoUri = Uri.parse(postcard.getImageUri());
			outputUri = Uri.parse(postcard.getPreviewUri());
			// Make buttons visible after image selection
			editPhotoButton.setVisibility(View.VISIBLE);
			createPostcardButton.setVisibility(View.VISIBLE);
			editPhotoButton.setEnabled(true);
			createPostcardButton.setEnabled(true);

			imageLoader.clearMemoryCache();
			imageLoader.clearDiscCache();
			imageLoader.displayImage(outputUri.toString(), galleryButton, imageOptions, new CreatePostcardImageListener(this));
		}

		// Set font style
		Typeface buxtonFont = Typeface.createFromAsset(getAssets(), "fonts/BuxtonSketch.ttf");

		// Switch buttons on click

		galleryButton.setOnClickListener(new PrimaryActionListener(this));

		statusIcon.setOnClickListener(new ToastMessageListener(this));

		galleryButton.setOnTouchListener(new ImageTouchListener(this));

		editPhotoButton.setTypeface(buxtonFont);
		createPostcardButton.setTypeface(buxtonFont);

		editPhotoButton.setOnTouchListener(new EditButtonTouchListener(this));
		createPostcardButton.setOnTouchListener(new CreateButtonTouchListener(this));

		editPhotoButton.setOnClickListener(new EditClickListener(this));

		createPostcardButton.setOnClickListener(new CreateClickListener(this));

		// This is the only place pictureDir is set. It has to happen before any pick result
		// reaches editPhoto.
		pictureDir = getPostcardDirectory();

		// With no postcard to resume, the user is asked straight away where to take a picture
		// from.
		if (postcard == null) {
			showGalleryDialog();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Options menu(about, exit)
	 */

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_about) {
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.about_us);
			dialog.setTitle(getString(R.string.about_us_title));
			dialog.setCancelable(true);
			// set up text
			TextView text = (TextView) dialog.findViewById(R.id.TextView01);
			text.setText(getString(R.string.about_us_text));
			// set up image view
			ImageView img = (ImageView) dialog.findViewById(R.id.ImageView01);
			img.setImageResource(R.drawable.logo);
			Button dialogButton = (Button) dialog.findViewById(R.id.Button01);
			// if button is clicked, close the custom dialog
			dialogButton.setOnClickListener(new CreatePostcardDialogCloseListener(this, dialog));
			dialog.show();
		} else if (item.getItemId() == R.id.action_exit) {
			// Set the Alert Dialog Message
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The exit confirmation cannot be cancelled with Back. Its yes and no actions live in
			// CreatePostcardExitConfirmListener and CancelListener.
			builder.setMessage(getString(R.string.title_exit)).setCancelable(false)
					.setPositiveButton(getString(R.string.action_yes), new CreatePostcardExitConfirmListener(this))
					.setNegativeButton(getString(R.string.action_no), new CancelListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}
		// Returns true for every item, including ones it does not handle.
		return true;
	}

}
