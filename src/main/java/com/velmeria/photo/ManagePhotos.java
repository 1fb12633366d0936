/*
 * Lists the photos stored by DatabaseManager and lets the user delete one, change its print
 * quantity under a shared total of 100, edit it in FeatherActivity, or fill in a recipient
 * address. The context menu sets selectedIndex, which the quantity dialog, editPhoto and
 * onActivityResult all read, so it must keep pointing at the photo being worked on until the
 * editor returns. Editing runs launchEditor, which sends the preview to editedPath and records
 * hiresSessionId; onActivityResult stores the returned preview Uri and hands that session to
 * processHdSession, which starts ApplyEffectsTask to write the full image into editFile. photoDir,
 * set at the end of onCreate, is where both files are created.
 */
package com.velmeria.photo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.aviary.android.feather.FeatherActivity;
import com.velmeria.BaseActivity;
import com.velmeria.R;
import com.velmeria.model.Address;
import com.velmeria.model.PhotoItem;
import com.velmeria.utils.DatabaseManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class ManagePhotos extends BaseActivity {

    /**
     * Request code that onActivityResult matches to pick out the editor's result; any other code
     * falls through its switch and is ignored.
     */
    private static final int REQUEST_CODE_LAUNCHER = 3;
    /**
     * Quantity text of the photo whose dialog is open, compared with the new input to decide
     * whether anything changed.
     */
    String quantity;
    ArrayList photos;
    PhotoListAdapter adapter;
    PhotoFiles photoFiles;
    ListView photoList;
    /**
     * Index into photos of the photo being acted on; -1 until a context menu item or the quantity
     * dialog sets it.
     */
    int selectedIndex = -1;
    Uri sourceUri;
    boolean dirty = false;
    
	/**
	 * Made in launchEditor and read back in onActivityResult, so it must survive from launching
	 * the editor until its result arrives.
	 */
	private String hiresSessionId;
    Button sendButton; 
    Button addNextButton;
    Address recipient = new Address();

	/**
	 * Cached folder where image to be edited are saved to
	 */
	private File photoDir;
	/**
	 * Absolute path the editor writes its preview JPEG to; editPhoto reuses it while it still
	 * matches the selected photo's preview Uri.
	 */
	String editedPath;
	/**
	 * Empty file that ApplyEffectsTask fills with the full-size result; reused while its name
	 * matches the selected photo's file name.
	 */
	File editFile;
		
	/**
	 * Launch an edit session using the provided "sourceImageUri" image uri
	 * @param sourceImageUri
	 *            The input image uri
	 * @param saveImageData
	 *            If set to true the editor is asked to auto crop the image
	 */
	@SuppressLint("NewApi")
	private void launchEditor( Uri sourceImageUri, boolean saveImageData ) {

		Log.d("velmeria-launcher", "uri: " + sourceImageUri );

		// The output files are made under external storage, so without it mounted the launch is
		// abandoned with a short toast.
		if( !isStorageMounted() ) {
			Toast.makeText(this, getString(R.string.manage_photos_03), Toast.LENGTH_SHORT).show();
			return;
		}

		// Create a new intent to start the featherEditor
		// (this is only a subset of all the
		// available options)
		Intent newIntent = new Intent( this, FeatherActivity.class );
		// pass the input image uri
		newIntent.setData( sourceImageUri );
		// pass the required api-key
		newIntent.putExtra( "API_KEY", "YOUR_API_KEY" );
		
		// autoCrop is passed as the string "true", not a boolean, and is sent only when editPhoto
		// has set activateCrop.
		if(saveImageData)
			newIntent.putExtra("autoCrop", "true");
		
		// The editor's output goes to the file at editedPath, written as JPEG at quality 100 by
		// the two extras below.
		newIntent.putExtra("output", Uri.parse("file://" + editedPath));
		newIntent.putExtra("output-format", Bitmap.CompressFormat.JPEG.name());
		newIntent.putExtra("output-quality", 100);
		
		newIntent.putExtra( "effect-enable-external-pack", false );
		newIntent.putExtra( "effect-enable-fast-preview", true );

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The larger display side divided by 1.2 caps the working image size: a 1280 by 720 screen
		// gives 1280 / 1.2 = 1066.67, truncated to 1066.
		final int max_size = (int) ((float) Math.max(dm.widthPixels, dm.heightPixels) / 1.2f);
		Log.d("velmeria-launcher", "max-image-size: " + max_size);
		newIntent.putExtra("max-image-size", max_size);
		
		// The session id is derived from the current time in milliseconds together with the key
		// string, and kept in hiresSessionId so onActivityResult hands the same id to
		// processHdSession.
		String timeStamp = String.valueOf(System.currentTimeMillis());
		hiresSessionId = com.aviary.android.feather.headless.utils.b.a(timeStamp + "YOUR_API_KEY");

		newIntent.putExtra("output-hires-session-id", hiresSessionId);
		// The result arrives in onActivityResult under REQUEST_CODE_LAUNCHER.
		startActivityForResult( newIntent, REQUEST_CODE_LAUNCHER );
	}
	
    /**
     * Builds, but does not create, a JPEG File in photoDir; returns null when photoDir is null or
     * missing, which both callers in editPhoto treat as an error.
     */
    private File createImageFile(String suffix) {

    	String imeiId = null;
    	
    	TelephonyManager telephonyManager = ((TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE ));
    	
    	if (telephonyManager != null)
    		imeiId = telephonyManager.getDeviceId(); // Requires READ_PHONE_STATE in AndroidManifest!
    	
    	// A null or empty value from the telephony service falls back to
    	// Settings.Secure.ANDROID_ID so the name still carries a device part.
    	if (imeiId == null || imeiId.length() == 0)
    		imeiId = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    	
        // The millisecond timestamp keeps names apart between calls; for example suffix "_min"
        // yields android_<millis>_<id>_min.jpg.
        String filename = "android_" + System.currentTimeMillis() + "_" + imeiId + suffix;
        
        if (photoDir == null || !photoDir.exists())
        	return null;

        File image = new File(photoDir, filename + ".jpg");
        return image;
    }

    final String getPathFromUri(String uriString) {
       	
       	Uri u = Uri.parse(uriString);
    	
    	ContentResolver resolver = getContentResolver();
    	Cursor c = resolver.query(u, null, null, null, null);
    	
    	if (c == null)
    		return u.getPath();
    	
    	// An empty cursor gives no path.
    	String path = null;
    	if (c.moveToFirst())
    		path = c.getString(c.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
    	// The cursor is closed on both the found and the empty path before returning.
    	c.close();
    	return path;
    }

    /**
     * Asks the media scanner to index the file at path; the scan runs asynchronously and no
     * completion callback is given.
     */
    final void scanMedia( String path ) {
    	Log.i("velmeria-launcher", "updateMedia: " + path);
    	MediaScannerConnection.scanFile(getApplicationContext(), new String[] { path }, null, null);
	}
    	
    
	/**
	 * True only when external storage is mounted read-write; the read-only state counts as not
	 * mounted.
	 */
	private boolean isStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState() );
	}

	/**
	 * Picks the folder for new image files: the velmeria subfolder of Pictures when possible,
	 * otherwise the storage root.
	 */
	private File getPhotoDirectory() {
		File pubPicDir = null;
		
		// getExternalStoragePublicDirectory exists only from API level 8 (FROYO), so older systems
		// take the storage root instead.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
			
			// add the sdcard in the old way ( = the external storage directory )
			pubPicDir = Environment.getExternalStorageDirectory();
			
		} else {
			
			pubPicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		}
		
		File photoDir = null;
		
		if (pubPicDir == null) 
			photoDir = Environment.getExternalStorageDirectory(); // Use path root of the SD card...
		else {
			Log.d("velmeria-launcher", "Pictures folder: " + pubPicDir.getAbsolutePath());
			photoDir = new File(pubPicDir, "velmeria");
			
			// If the subfolder cannot be created, the storage root is returned rather than the
			// missing subfolder.
			if (!photoDir.exists()) {
				// Create it if it doesn't exist yet...
				if(!photoDir.mkdirs())
					photoDir = Environment.getExternalStorageDirectory();
			} 
		}
		
		return photoDir;
	}
	
	/**
	 * Process the HD session using the provided session id
	 * @param sessionid The session id of the HD file stored on disk
	 */
	private void processHdSession( String sessionid ) {

		// Looks up the session row for sessionid; if found, queries its action list and starts
		// ApplyEffectsTask to apply those actions to the session's original image, writing into
		// editFile. Any lookup failure ends in one long toast and no task.
		Log.i("velmeria-launcher", "processHD: " + sessionid);

		String errorMessage = null;

		// retrieving the hires session using the given sessionId
		Uri uri = com.aviary.android.feather.library.providers.d.a( this, sessionid );
		Cursor c = getContentResolver().query( uri, null, null, null, null );
		com.aviary.android.feather.library.providers.e session = null;
		
		// A null cursor leaves session null, which is reported as a failed lookup below.
		if( c != null ) {
			session = com.aviary.android.feather.library.providers.e.a( c );
			c.close();
		}

		if( session == null ) {
			errorMessage = "Failed to retrieve the session informations";
		} else {
			Log.d("velmeria-launcher", "session.id: " + session.b );
			Log.d("velmeria-launcher", "session.name: " + session.a );
			Log.d("velmeria-launcher", "session.ctime: " + session.c );
			Log.d("velmeria-launcher", "session.file_name: " + session.d );

			// retrieve the list of actions for the given session
			Uri actionUri = com.aviary.android.feather.library.providers.a_2.a( this, session.a );
			Cursor actionCursor = getContentResolver().query( actionUri, null, null, null, null );

			// The action cursor is left open here and passed to the task inside an array.
			if( actionCursor != null ) {
				// process the actions and apply them on the original hires image
				ApplyEffectsTask task = new ApplyEffectsTask(ManagePhotos.this, Uri.parse( session.d ), editFile.getAbsolutePath(), sessionid);
				// editFile must already be set by editPhoto, since its absolute path is the task's
				// output.
				task.execute( new Cursor[] { actionCursor } );
			} else {
				errorMessage = "Failed to retrieve the list of actions!";
			}
		}

		if( errorMessage != null ) {
			Toast.makeText( this, errorMessage, Toast.LENGTH_LONG ).show();
		}
	}

	final void deleteHdSession( String sessionId ) {
		Uri uri = com.aviary.android.feather.library.providers.d.a( this, sessionId );
		getContentResolver().delete( uri, null, null );
	}

	/**
	 * Sums the quantities of all photos, substituting step for the one at position, to test a
	 * proposed edit. For example quantities 3, 5 and 2 with position 1 and step 96 give 3 + 96 + 2
	 * = 101. A position outside the list substitutes nothing, so the result is the current total.
	 */
	public int computeTotalQuantity(int position, int step) {
		int count= 0;

		for(int i=0; i<photos.size(); i++) {
			if (i == position)
				count+= (step);
			else
				count+= Integer.valueOf(((PhotoItem)photos.get(i)).getQuantity());
		}

		return count;
	}


	/**
	 * Returns the last path segment of a file Uri, or of the DATA path a content Uri resolves to;
	 * any other scheme, or a content Uri with no row, gives the empty string.
	 */
	public String getFileName(String mUri) {

		Uri u = Uri.parse(mUri);
		String scheme = u.getScheme();

		if (scheme.equals("file"))
			return u.getLastPathSegment();

		if (scheme.equals("content")) {
			ContentResolver resolver = this.getContentResolver();
			Cursor c = resolver.query(u, null, null, null, null);

			if (c != null && c.moveToFirst()) {
				u = Uri.parse(c.getString(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)));
				c.close();
				return u.getLastPathSegment().toString();
			}
			if (c != null)
				c.close();
		}

		return "";
	}

	/**
	 * Opens the editor for photos[selectedIndex], so selectedIndex must be set first. New output
	 * files are made only when the cached ones don't belong to this photo, and making either one
	 * turns on auto-crop.
	 */
	public void editPhoto() {
		
		boolean activateCrop = false;
		
		// Check if crop needed or not
		if (editedPath == null || !("file://" + editedPath).equals(((PhotoItem)photos.get(this.selectedIndex)).getPreviewUri())) {
			File f = createImageFile("_min");
			if (f == null) {
				new AlertDialog.Builder(ManagePhotos.this)
				.setTitle(android.R.string.dialog_alert_title)
				.setMessage(getString(R.string.manage_photos_02))
				.show();

				return;
			}
			editedPath = f.getAbsolutePath();
			activateCrop = true;
		}

		// The full-size file is matched by name against the photo's stored file name; a mismatch
		// means a fresh empty file is created for ApplyEffectsTask to fill.
		if (editFile == null || !editFile.getName().equals(((PhotoItem)photos.get(this.selectedIndex)).getFileName())) {
			activateCrop = true;
			// Create output file  
			editFile = createImageFile("");

			try {
				// createNewFile returns false if the file already exists, which here also ends the
				// edit with only a log message.
				if (editFile == null || !editFile.createNewFile()) {
					Log.e("velmeria-launcher", getString(R.string.manage_photos_02));
					return;
				}
			} catch (IOException e) {
				
				Log.e("velmeria-launcher", e.getMessage());
				Toast t = Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT);
				t.show();
				return;
			}
		}
        
		// Open edit activity
		launchEditor( Uri.parse(((PhotoItem)photos.get(this.selectedIndex)).getImageUri()), activateCrop );
    }

    /**
     * Deletes the database row before removing the list entry, since the id is read from that
     * entry; later positions shift down by one.
     */
    public void removePhoto(int position) {
    	DatabaseManager.getInstance().deletePhoto(((PhotoItem)photos.get(position)).getPhotoId());
	    	
    	photos.remove(position);
 
    	// empty imageLoader cache
    	imageLoader.clearMemoryCache();
    	imageLoader.clearDiscCache();
    	
    	adapter.notifyDataSetChanged();
    }
       	        
    /**
     * Builds a form of four text fields and a country spinner, pre-filled from recipient when it
     * has a name and showing hints otherwise.
     */
    public void showRecipientDialog() {
    		
		// Create linear layout to host the recipient fields
		LinearLayout fillContactLinearLayout = new LinearLayout(this);
		fillContactLinearLayout.setOrientation(LinearLayout.VERTICAL); 
		    		
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BuxtonSketch.ttf");

		//Create edit text for recipient name
		final EditText recipientNameEditText = new EditText(this);
		recipientNameEditText.setTypeface(tf);
			
		// A non-empty name decides for every field below, so an address with no name shows hints
		// even if its other parts are set.
		if (recipient.getName().length() > 0)
			recipientNameEditText.setText(recipient.getName());
			
		else
			recipientNameEditText.setHint(getString(R.string.string_name));
				
		fillContactLinearLayout.addView(recipientNameEditText);
			        
		//Create edit text for recipient address
		final EditText recipientAddressEditText = new EditText(this);
		recipientAddressEditText.setTypeface(tf);
			
		if (recipient.getName().length() > 0) 
			recipientAddressEditText.setText(recipient.getAddress());
		
		else 
			recipientAddressEditText.setHint(getString(R.string.string_address));

		fillContactLinearLayout.addView(recipientAddressEditText);
				        
		//Create edit text for recipient city
		final EditText recipientCityEditText = new EditText(this);
		recipientCityEditText.setTypeface(tf);

		if (recipient.getName().length() > 0)
			recipientCityEditText.setText(recipient.getCity());
			
		else
			recipientCityEditText.setHint(getString(R.string.string_city));
			
		fillContactLinearLayout.addView(recipientCityEditText);

		//Create edit text for recipient postal code
		final EditText recipientPostalEditText = new EditText(this);
		recipientPostalEditText.setTypeface(tf);
			
		if (recipient.getName().length() > 0)
			recipientPostalEditText.setText(recipient.getPostal());

		else
			recipientPostalEditText.setHint(getString(R.string.string_postal));
				
		fillContactLinearLayout.addView(recipientPostalEditText);		

		//Spinner for country list selection
		final Spinner countryListSpinner = new Spinner(this);
		ArrayList<String> values = DatabaseManager.getInstance().getCountryNames();
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, values);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		countryListSpinner.setAdapter(dataAdapter);
		// The spinner starts at the index getCountryIndex gives for the recipient's country.
		countryListSpinner.setSelection(DatabaseManager.getInstance().getCountryIndex(recipient.getCountry()));
			
		countryListSpinner.setOnItemSelectedListener(new ItemSelectedListener(this));

		fillContactLinearLayout.addView(countryListSpinner);
		
		// Create alert dialog from linear layout & text views
		AlertDialog importContactDialog = 
			new AlertDialog.Builder(this)
			.setTitle(getString(R.string.fill_recipient))
			.setView(fillContactLinearLayout)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				// Placeholder handler; the button's real click listener is set after show().
				public void onClick(DialogInterface dialog, int whichButton) {
		        	// Do nothing here as the positive button is overridden here
				}
			})
			.setNegativeButton(getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
		        	//Do nothing here as the negative button is overridden here
				}
			})
			.create();
					
		// Open alert dialog...
		importContactDialog.show();
		
		// Set onClick event for positive button
		Button positiveButton = importContactDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		// getButton returns the button only once the dialog is shown, so this follows show().
		// Setting the button's own listener bypasses the dialog's auto-dismiss, which is why
		// SaveFormClickListener is given the dialog itself.
		positiveButton.setOnClickListener(new SaveFormClickListener(this, recipientNameEditText, recipientAddressEditText, recipientCityEditText, recipientPostalEditText, 
    			countryListSpinner, importContactDialog));    	    			
    	    			
		// Set onClick event for negative button
		Button negativeButton = importContactDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		// The cancel button gets the same treatment and is passed the dialog for the same reason.
		negativeButton.setOnClickListener(new DismissDialogClickListener(this, importContactDialog));
		
    }
   
    /**
     * Quantity and selectedIndex are stored in fields because the OK handler reads them after this
     * method returns.
     */
    public void showQuantityDialog(int position) {
    	
    	this.quantity = ((PhotoItem)photos.get(position)).getQuantity();
    	this.selectedIndex = position;
    	
		final EditText editQuantityEditText = new EditText(this);
		editQuantityEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editQuantityEditText.setText(quantity);
		
		// Create alert dialog with the quantity edit text
		AlertDialog editQuantityDialog = 
			new AlertDialog.Builder(this)
			.setTitle(getString(R.string.action_enter_qty))
			.setMessage(getString(R.string.action_enter_qty))
			.setView(editQuantityEditText)
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					String value = editQuantityEditText.getText().toString();
					
					// An empty or unreadable quantity saves nothing.
					int count;
					try {
						count = Integer.parseInt(value);
					} catch (NumberFormatException e) {
						return;
					}
					
					// The new value counts in place of the old one: with 3, 5 and 2 and 96 entered
					// for the middle photo the total is 101, so the warning shows and nothing is
					// saved.
					if(computeTotalQuantity(selectedIndex, count) > 100) {
		    			showMaxCountWarning();
		    			
		    		} else {
						
		    			// Comparison is on the text, so entering 05 for 5 counts as a change and
		    			// is stored as 05.
		    			if (!quantity.equals(value)) {
		    				quantity = value;
		    				dirty = true;
		    				
		    				((PhotoItem)photos.get(selectedIndex)).setQuantity(quantity);
		    				DatabaseManager.getInstance().updatePhoto(((PhotoItem)photos.get(selectedIndex)));
				    	}
		    		}
					
		    		// The list refreshes whether or not anything was saved.
		    		adapter.notifyDataSetChanged();
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Do nothing...
				}
			})
			.create();
					
		// Open alert dialog...
		editQuantityDialog.show();
    	
    }
    
    /**
     * Shows the over-limit toast with the limit 100 appended; it is posted through runOnUiThread
     * so callers need not be on the UI thread.
     */
    public void showMaxCountWarning() {
    	
   		runOnUiThread(new Runnable() {
			public void run() {
				Context context = getApplicationContext();
				CharSequence text = getString(R.string.max_count_photos_exceeded) + " " + 100;
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			}
		});
    	
    }
    
 
    
	/**
	 * Ignores cancelled or failed results. For the editor, the returned data Uri becomes the
	 * selected photo's preview and is saved before the full-size session is processed with the id
	 * kept from launchEditor.
	 */
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data ) {
		if( resultCode != RESULT_OK )
			return;
		
		switch (requestCode) {
			case REQUEST_CODE_LAUNCHER:
				( (PhotoItem)photos.get(this.selectedIndex)).setPreviewUri(data.getData().toString());
				DatabaseManager.getInstance().updatePhoto((PhotoItem)photos.get(this.selectedIndex));
				processHdSession(hiresSessionId);
				break;
		}
	}

    /**
     * Back always goes to SelectPhotos with a reverse transition and finishes this activity,
     * instead of returning to whatever is below it in the stack.
     */
    @Override
    public void onBackPressed() {
    	Intent intent = new Intent(ManagePhotos.this, SelectPhotos.class);
        startActivity(intent);
        overridePendingTransition(R.anim.back_in, R.anim.back_out);
        finish();
    }
 
	/**
	 * The optional recipient arrives as a string extra under "recipient" that Address parses; on a
	 * JSONException the empty Address set at the field stays in place.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.activity_manage_photos);
	    
	    // Later calls use getInstance without a null check, so this must come first.
	    if (DatabaseManager.getInstance() == null)
	    	new DatabaseManager(this);
	    
	    photos = new ArrayList();

	    Bundle extras = getIntent().getExtras();
	    if (extras != null)
	    	if (extras.containsKey("recipient")) {
	    		try {
	    			recipient = new Address(extras.getString("recipient"));
	    		} catch (JSONException e) {
	    			e.printStackTrace();
	    		}
			}
	    		    	    		    
    	// The empty list made above is replaced by the stored photos; a null result shows a
    	// non-cancelable alert whose OK is handled by ManagePhotosCancelListener.
    	photos = DatabaseManager.getInstance().getAllPhotos();
	    
    	if (photos == null) {
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		builder.setMessage(getString(R.string.manage_photos_01)).setCancelable(false)
    		.setPositiveButton("OK", new ManagePhotosCancelListener(this));
    		AlertDialog connectionAlert = builder.create();
    		connectionAlert.show();
		}
  	    
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BuxtonSketch.ttf");
	   
		sendButton = (Button)findViewById(R.id.sendPhotosBtn);
		sendButton.setTypeface(tf);
		sendButton.setOnClickListener(new ActionClickListener(this));
	    
		addNextButton = (Button)findViewById(R.id.addNextBtn);
		addNextButton.setTypeface(tf);
		addNextButton.setOnClickListener(new BackClickListener(this));
    	
		sendButton.setOnTouchListener(new SendButtonTouchListener(this));
		addNextButton.setOnTouchListener(new AddNextButtonTouchListener(this));

	    adapter = new PhotoListAdapter(this, this, photos);
	    photoFiles = new PhotoFiles(this);
	    photoList = (ListView)findViewById(R.id.list);
	    photoList.setAdapter(adapter);
	    
	    // A long press opens the context menu registered here; plain item clicks go to
	    // ItemContextMenuListener.
	    registerForContextMenu(photoList);
	    photoList.setOnItemClickListener(new ItemContextMenuListener(this));
	    
    	// empty imageLoader cache
    	imageLoader.clearMemoryCache();
    	imageLoader.clearDiscCache();
    	
    	// photoDir is set here, before any user action can reach createImageFile, which returns
    	// null without it.
    	photoDir = getPhotoDirectory();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.context_menu, menu);
	}
	
	/**
	 * Each action works on the list position from the menu info; edit stores it in selectedIndex
	 * first because editPhoto reads only the field.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    AdapterContextMenuInfo info = (AdapterContextMenuInfo)item.getMenuInfo();
	    switch (item.getItemId()) {
	        case R.id.deleteCtxMenu:
		        Toast.makeText(this, getString(R.string.action_photo_deleted), Toast.LENGTH_SHORT).show();

		        removePhoto(info.position);
	            return true;
	            
	        case R.id.quantityCtxMenu:
	            showQuantityDialog(info.position);
	            return true;
	            
	        case R.id.editCtxMenu:
	        	selectedIndex = info.position;
	        	editPhoto();
	        	return true;
	            	            
	        default:
	            return super.onContextItemSelected(item);
	    }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Handles About with a custom dialog and Exit with a confirmation; every item, handled or not,
	 * returns true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_about) {
	        // Custom dialog box
			final Dialog dialog = new Dialog(ManagePhotos.this);
			dialog.setContentView(R.layout.about_us);
			dialog.setTitle(getString(R.string.about_us_title));
			dialog.setCancelable(true);

	        //set up text
			TextView text = (TextView) dialog.findViewById(R.id.TextView01);
			text.setText(getString(R.string.about_us_text));
	
	        ImageView image = (ImageView) dialog.findViewById(R.id.ImageView01);
	        image.setImageResource(R.drawable.logo);
	
	        Button dialogButton = (Button) dialog.findViewById(R.id.Button01);
	        // set up button
	        dialogButton.setOnClickListener(new CancelViewClickListener(ManagePhotos.this, dialog));
	
	        dialog.show();
			
		} else if (item.getItemId() == R.id.action_exit) {
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setMessage(getString(R.string.title_exit))
	    		   .setCancelable(false)
	    	       .setPositiveButton(getString(R.string.action_yes), new ExitAppClickListener(ManagePhotos.this))
	    	       .setNegativeButton(getString(R.string.action_no), new CancelDialogListener(ManagePhotos.this));
	    	       
	    	AlertDialog connectionAlert = builder.create();
	    	connectionAlert.show();
			
		}
		
		return true;
	}
}
