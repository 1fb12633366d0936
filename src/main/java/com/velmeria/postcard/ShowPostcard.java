/*
 * Shows a finished postcard with the photo on the front and a back side rendered by a server, and
 * lets the user send it, add another, or flip between sides. onCreate loads the postcard by the id
 * in the intent extras, wires the buttons and sets the front image. generatePreview then posts the
 * postcard to the service on a worker thread. There, parseResponse stores the returned back-side
 * name in backImageName, the worker builds backImageUrl from it, and loadBackImage displays it on
 * the UI thread, so these steps must run in that order.
 */
package com.velmeria.postcard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.velmeria.BaseActivity;
import com.velmeria.R;
import com.velmeria.SendActivity;
import com.velmeria.model.OrderResponse;
import com.velmeria.model.Postcard;
import com.velmeria.utils.DatabaseManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class ShowPostcard extends BaseActivity {
	Button sendButton;
	Button addButton;
	ViewAnimator flipper;
	ImageView frontImageView;
	ImageView backImageView;
	ImageView rotateButton;
	DisplayImageOptions displayOptions;
	ProgressDialog progressDialog;
	/**
	 * Last HTTP response; sendRequest resets it to null before each request.
	 */
	HttpResponse httpResponse;
	Uri sourceUri;
	Uri previewUri;
	Postcard postcard;
	/**
	 * Origin marker taken from the shift extra; stays empty when the extra is absent.
	 */
	String shiftValue = "";
	/**
	 * Back-side file name from the last successful response; the worker thread in generatePreview
	 * reads it to build backImageUrl.
	 */
	String backImageName;
	String backImageUrl;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_postcard);
		
		// Creates the database manager when none exists, since every later step goes through
		// getInstance().
		if (DatabaseManager.getInstance() == null) {
			new DatabaseManager(this);
		}
		
		final Bundle extras = getIntent().getExtras();
		
		if (extras != null) {
			// The postcard and both URIs are set only when the intent carries extras.
			postcard = DatabaseManager.getInstance().getPostcard(extras.getString("postcardId"));	        	
        	sourceUri = Uri.parse(postcard.getImageUri());
        	previewUri = Uri.parse(postcard.getPreviewUri());
        	if (extras.containsKey("shift")) shiftValue = extras.getString("shift");
        }	
		
		// Without extras these stay null, so the screen reports an error and leaves through the
		// base back behaviour.
		if (postcard == null || sourceUri == null || previewUri == null) {
			Toast.makeText(ShowPostcard.this, getString(R.string.action_error_picture), Toast.LENGTH_SHORT).show();
			finishWithBack();
			return;
		}

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + "BuxtonSketch.ttf");
		sendButton = (Button) findViewById(R.id.sendPostcard);
		addButton = (Button) findViewById(R.id.addPostcard);
		sendButton.setTypeface(tf);
		addButton.setTypeface(tf);

		sendButton.setOnClickListener(new SendPostcardClickListener(ShowPostcard.this));

		addButton.setOnClickListener(new AddPostcardClickListener(ShowPostcard.this));

		// The touch listeners only swap drawables and return false, so the click listeners set
		// above still receive taps.
		addButton.setOnTouchListener(new AddButtonTouchListener(ShowPostcard.this));
		sendButton.setOnTouchListener(new SendButtonTouchListener(ShowPostcard.this));
		rotateButton = (ImageView)findViewById(R.id.rotateBtn);
		flipper = (ViewAnimator)findViewById(R.id.viewFlipper);
		rotateButton.setOnTouchListener(new RotateButtonTouchListener(ShowPostcard.this));

		rotateButton.setOnClickListener(new RotateFlipClickListener(ShowPostcard.this));

		flipper.setOnClickListener(new FlipperClickListener(ShowPostcard.this));

		// Shows postcard_back while loading or for an empty URI, caches on disk but not in memory,
		// and decodes as RGB_565 at 2 bytes per pixel.
		displayOptions = new Builder()
		.showImageOnLoading(R.drawable.postcard_back)
		.showImageForEmptyUri(R.drawable.postcard_back).cacheInMemory(false)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

		frontImageView = (ImageView)findViewById(R.id.imageView1);
		backImageView = (ImageView)findViewById(R.id.imageView2);

		// Both caches are cleared first, so images loaded earlier are not reused for this
		// postcard.
		imageLoader.clearMemoryCache();

		imageLoader.clearDiscCache();

		// Portrait sources get their preview rotated 270 degrees and set synchronously, so a
		// 600x800 preview becomes 800x600. Landscape ones load asynchronously through the image
		// loader.
		if(isPortraitPicture()==true){
			Bitmap bitmapImage = loadRotatedBitmap(previewUri, 270f);
			frontImageView.setImageBitmap(bitmapImage);
		}else{
			imageLoader.displayImage(previewUri.toString(), frontImageView, displayOptions, new ShowPostcardLoadListener(ShowPostcard.this));
		}


		// Sizing uses whatever drawable the front view holds at this moment, which in the
		// asynchronous branch may not yet be the final image.
		fitImagesToScreen();

		frontImageView.setOnClickListener(new FrontImageFlipListener(ShowPostcard.this));
		backImageView.setOnClickListener(new PostcardFlipClickListener(ShowPostcard.this));

		// The back-side request starts last, after every view it touches has been bound.
		generatePreview();
	}
	
	public void onDestroy() {
		super.onDestroy();
		
		// Dismisses a spinner that is still showing so it is not left attached to a destroyed
		// window.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The about item builds a cancelable custom dialog whose button closes it.
		if (item.getItemId() == R.id.action_about) {
			final Dialog dialog = new Dialog(this);

			dialog.setContentView(R.layout.about_us);
			dialog.setTitle(getString(R.string.about_us_title));

			dialog.setCancelable(true);

			TextView text = (TextView) dialog.findViewById(R.id.TextView01);
			text.setText(getString(R.string.about_us_text));

			ImageView image = (ImageView) dialog.findViewById(R.id.ImageView01);
			image.setImageResource(R.drawable.logo);               

			Button button = (Button) dialog.findViewById(R.id.Button01);
			button.setOnClickListener(new AboutDialogCloseListener(ShowPostcard.this, dialog));

			dialog.show();
		} else if (item.getItemId() == R.id.action_exit) {
			// The exit item asks for confirmation in a dialog that the back key cannot dismiss, so
			// only its two buttons close it.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.title_exit))
			.setCancelable(false)
			.setPositiveButton(getString(R.string.action_yes), new ExitConfirmListener(ShowPostcard.this))
			.setNegativeButton(getString(R.string.action_no), new ExitCancelListener(ShowPostcard.this));

			AlertDialog alert = builder.create();
			alert.show();
		}
		// Returns true for every item, marking it handled even when it matches neither id.
		return true;
	}
	
	/**
	 * Decodes only the source image's bounds, not its pixels, and returns true when width is less
	 * than height. For example, 600x800 is portrait, while 800x800 is not. A failed decode reports
	 * -1 for both sides and gives false.
	 */
	public boolean isPortraitPicture() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(getFilePath(sourceUri), opts);

		int width = opts.outWidth;
		int height = opts.outHeight;

		if(width < height) return true;
		else return false;
	}
	
	/**
	 * Sizes both image views to the screen width minus a 20-pixel margin, with a height that keeps
	 * the front bitmap's aspect ratio. For example, a 1080-pixel screen and an 800x600 bitmap give
	 * width 1060 and height round(600*1060/800)=795. The back view gets the same size so both
	 * sides match when flipped. Nothing happens while the front view has no drawable.
	 */
	private void fitImagesToScreen() {
		final DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		final Drawable image = frontImageView.getDrawable();
		
		if (image != null) {
			final Bitmap bitmap = ((BitmapDrawable) image).getBitmap();
			final int imageMargin = 20;
			final int width = dm.widthPixels - imageMargin;
			final int orgWidth = bitmap.getWidth();
			final int height = Math.round(bitmap.getHeight() * ((float)width / (float)orgWidth));
			
			frontImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			frontImageView.getLayoutParams().width = width;
		    frontImageView.getLayoutParams().height = height;
		    
		    backImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			backImageView.getLayoutParams().width = width;
		    backImageView.getLayoutParams().height = height;
		    
		    Log.i("Test", "done");
		}
	}
	
	/**
	 * Resolves a URI to a file path. Content URIs are queried for the media DATA column; when the
	 * resolver returns no cursor, as for file URIs, the URI's own path is used.
	 */
	private String getFilePath(Uri imgPath) {
		Cursor cursor = getContentResolver().query(imgPath, null, null, null, null);
	    
		if (cursor == null) {
	        return imgPath.getPath();
	    } else {
	       // Reads only the first row and closes the cursor before returning.
	       cursor.moveToFirst();
	       int idx = cursor.getColumnIndex(ImageColumns.DATA);
	       String path = cursor.getString(idx);
	       cursor.close();
	       return path;
	    }
	}
	
	/**
	 * Decodes the whole file at full size and returns a filtered copy rotated by angle degrees;
	 * for 90 or 270 the width and height swap.
	 */
	public Bitmap loadRotatedBitmap(Uri imgPath, float angle) {
		Bitmap source = BitmapFactory.decodeFile(getFilePath(imgPath));
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}
	
	/**
	 * Reads the body as ISO-8859-1 into one string, dropping line breaks, and builds an
	 * OrderResponse from it. The HTTP status is always recorded. The message stays empty only for
	 * status 200 with response code 126, and that is also the only case that stores backImageName.
	 */
	public OrderResponse parseResponse(HttpResponse response) {
		String result = "";
		OrderResponse orderResp = new OrderResponse();
		
		try {
			HttpEntity entity = response.getEntity();
			
			InputStream is = entity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
				
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
				
			is.close();
			result = sb.toString();
			orderResp = new OrderResponse(result);
		} catch (Exception e) {
			Log.e("log_tag", "Error converting result " + e.toString());
		}
		
		int status = response.getStatusLine().getStatusCode();
		
		orderResp.setHttpCode(status);
		
		// An empty message is the success signal that generatePreview tests for; any other outcome
		// carries the back-side error text.
		if (status == HttpStatus.SC_OK && orderResp.getResponseCode().equals("126")) {
			orderResp.setMessage("");
			backImageName = orderResp.getBackSideName();
		} else {
			orderResp.setMessage(getString(R.string.error_back_side));
		}
		
		return orderResp;
	}
	
	/**
	 * Posts the parameters as a UTF-8 form to the service's API script and blocks until it
	 * answers, so it must run off the UI thread. It returns parseResponse's message: empty on
	 * success, otherwise text for the user. An unknown host and any other failure each map to
	 * their own localized error string.
	 */
	public String sendRequest(ArrayList<NameValuePair> postParameters) {
		String response = "";
		// Cleared so that a failed call leaves no earlier response behind.
		httpResponse = null;
		
		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpProtocolParams.setContentCharset(httpParameters, HTTP.UTF_8);
			HttpProtocolParams.setHttpElementCharset(httpParameters, HTTP.UTF_8);
			
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpPost httpPost = new HttpPost(SendActivity.serviceAddress() + "/android_api_1_0.php");
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(postParameters, HTTP.UTF_8);
			httpPost.setEntity(formEntity);
			
			httpResponse = client.execute(httpPost);
			response = parseResponse(httpResponse).getMessage();
		} catch (UnknownHostException e) {
			e.printStackTrace();
			
			response = getString(R.string.error_unknown_host_exception);
			Log.v(getString(R.string.app_name) + " HttpRequest", e.toString());   
		} catch (Exception e) {
			e.printStackTrace();
			
			response = getString(R.string.error_request);
			Log.v(getString(R.string.app_name) + " HttpRequest", e.toString());   
		}
		
		return response;
	} 
	
	/**
	 * Called from the worker thread, so the view update is posted to the UI thread; when loading
	 * finishes, BackImageLoadedListener flips the card to the back.
	 */
	public void loadBackImage() {
		runOnUiThread(new Runnable() {
			public void run() {
				imageLoader. displayImage(backImageUrl, backImageView, displayOptions, new BackImageLoadedListener(ShowPostcard.this));
			}
		});
	}
	
	/**
	 * Safe to call from any thread, since the toast is posted to the UI thread.
	 */
	public void showToast(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	public void showMaxCountToast() {
		runOnUiThread(new Runnable() {
			public void run() {
				// Appends the limit 10 to the message, matching the check in
				// AddPostcardClickListener.
				Toast.makeText(getApplicationContext(), getString(R.string.max_count_posctards_exceeded) + " " + 10, Toast.LENGTH_SHORT).show();
			};
		});
	}
	
	/**
	 * Marks the current postcard for sending and deletes stored photos. It then opens the send
	 * screen with shift set to showPostcard and this postcard's id, and finishes this screen.
	 */
	public void sendPostcard() {
		DatabaseManager.getInstance().markPostcardToSend(postcard);

		DatabaseManager.getInstance().deletePhotos();
		
		Intent i = new Intent(ShowPostcard.this, SendActivity.class);
		i.putExtra("shift", "showPostcard");
		i.putExtra("postcardId", postcard.getPostcardId());
		startActivity(i);
		overridePendingTransition(R.anim.next_in, R.anim.next_out);
		finish();
	}
	
	/**
	 * Marks the current postcard for sending before offering a new postcard or a copy of this one.
	 * The dialog is cancelable, and the mark stays even if the user backs out.
	 */
	public void showAddDialog() {
		DatabaseManager.getInstance().markPostcardToSend(postcard);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.show_postcard_01))
		.setCancelable(true)
		.setPositiveButton(getString(R.string.action_new), new NewPostcardDialogListener(ShowPostcard.this))
		.setNegativeButton(getString(R.string.action_existing), new ExistingPostcardDialogListener(ShowPostcard.this));

		final AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Calls the base onBackPressed, skipping this class's override, which needs a loaded postcard
	 * to build its intent.
	 */
	public void finishWithBack() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	public void onBackPressed() {
		Intent i = new Intent(ShowPostcard.this, FillFields.class);
		i.putExtra("postcardId", postcard.getPostcardId());
		startActivity(i);
		overridePendingTransition(R.anim.back_in, R.anim.back_out);
		finish();
	}
	
	/**
	 * Shows a non-cancelable spinner, then sends request code 102 with the postcard's string form
	 * on a background thread. An empty response means success: the back image URL is built and
	 * loaded. Otherwise the message is shown as a toast. The spinner is dismissed in both
	 * branches.
	 */
	public void generatePreview() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.action_generate_preview));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		progressDialog.show();	
		
		Thread thread = new Thread(new Runnable() {
			public void run() {
				ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				postParameters.add(new BasicNameValuePair("request_code", "102"));
				postParameters.add(new BasicNameValuePair("postcards", postcard.toString()));				
				String response = sendRequest(postParameters);
				
				if (response.length() > 0) {
					progressDialog.dismiss();
					showToast(response);
				} else {
					// backImageName was set by parseResponse during sendRequest on this same
					// thread, so it belongs to this response.
					backImageUrl = SendActivity.serviceAddress() + "/tmp_files/back_page/jpg/" + backImageName;
					loadBackImage();
					progressDialog.dismiss();
				}
			}
		});
		
		thread.start();
	}
}
