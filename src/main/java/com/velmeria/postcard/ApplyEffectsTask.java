package com.velmeria.postcard;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.widget.Toast;

import com.aviary.android.feather.headless.filters.NativeFilterProxy;
import com.aviary.android.feather.headless.media.ExifInterfaceWrapper;
import com.aviary.android.feather.headless.moa.MoaHD;
import com.velmeria.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replays a cursor of recorded edit actions onto the full-resolution source image in the
 * background, then has the processor write the result to path. onPreExecute shows a non-cancelable
 * spinner. runActions then loads the source, reading EXIF when the source has a real file path,
 * and hands each row's action string to the processor while publishing progress. After the write
 * it copies the metadata. The String result is null on success or an error message. finishApply
 * either toasts the error or points the activity's photoUri at the saved file and deletes the
 * editing session; ratioCheckSkipped on the activity is set whenever any replayed action list
 * contains a crop.
 */
class ApplyEffectsTask extends AsyncTask<Cursor, Integer, String> {

	/**
	 * Owning screen: supplies context and strings, and receives photoUri, ratioCheckSkipped and
	 * session cleanup from this task.
	 */
	final CreatePostcard activity;
	
    Uri imageUri;
    /**
     * Destination file path; after success it is passed to updateMedia and becomes the activity's
     * photoUri as a file URI.
     */
    String path;
    String sessionId;
    /**
     * Set only by loadSource when the URI resolves to a real file; it stays null for stream or
     * descriptor sources, which skips writeExif.
     */
    ExifInterfaceWrapper exifWrapper;

    /**
     * Created in onPreExecute, so progress updates and finishApply depend on that having run
     * first.
     */
    ProgressDialog progressDialog;

    public ApplyEffectsTask(CreatePostcard act, Uri imageUri, String path, String sessionId) {
    	this.activity = act;
        this.imageUri = imageUri;
        this.path = path;
        this.sessionId = sessionId;
    }

    /**
     * Opens the freshly written output file and, when both it and the source metadata are present,
     * sets Orientation to 0 plus Software and current DateTime tags; IO failures are printed and
     * skipped.
     */
    private void writeExif(ExifInterfaceWrapper exif, String path) {

        ExifInterfaceWrapper newExif;
    
        try {
            newExif = new ExifInterfaceWrapper(path);
        } catch (IOException e) {
            newExif = null;
            e.printStackTrace();
        }
    
        if (newExif != null && exif != null) {

            exif.a(newExif);

            // reset orientation
            newExif.a("Orientation", "0");
            newExif.a("Software", "Aviary 3.0.0");
    
            final Date date = new Date();
            final String dtime = ExifInterfaceWrapper.a(date);
            newExif.a("DateTime", dtime);
            
            try {
                newExif.b();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Feeds the source to the processor from a real file path if one is found, otherwise through
     * the content resolver as a stream or a file descriptor depending on a library check. Returns
     * false only when the resolver cannot open the URI; processor exceptions propagate to
     * runActions.
     */
    private boolean loadSource(MoaHD processor) throws com.aviary.android.feather.headless.a {

        boolean sourceLoaded = true;
        final String imagePath = com.aviary.android.feather.headless.utils.a.a(activity, imageUri);

        if (imagePath != null) {

            // real path: the exif info can be read from the file
            try {
                // A metadata read failure is only printed; the image still loads, just without
                // EXIF to copy later.
                exifWrapper = new ExifInterfaceWrapper(imagePath);
            } catch (IOException e) {
                e.printStackTrace();
            }

            processor.a(imagePath);

        } else {
            if (com.aviary.android.feather.library.utils.m.b()) {
                InputStream stream = null;
                try {
                    stream = activity.getContentResolver().openInputStream(imageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                try {
                    processor.a(stream);
                } finally {
                    // Closed in finally so the handle is released even when the processor throws.
                    try {
                        stream.close();
                    } catch (IOException e) {}
                }
            } else {
                ParcelFileDescriptor descriptor = null;
                try {
                    descriptor = activity.getContentResolver().openFileDescriptor(imageUri, "r");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return false;
                }
                try {
                    processor.a(descriptor.getFileDescriptor());
                } finally {
                    // Same release-in-finally rule as the stream branch.
                    try {
                        descriptor.close();
                    } catch (IOException e) {}
                }
            }
        }
        return sourceLoaded;
    }

    /**
     * Runs on the worker thread and returns null for success or a message for finishApply to show;
     * a null cursor skips all work and also returns null.
     */
    protected String runActions(Cursor... params) {
        
        Cursor cursor = params[0];

        if (cursor != null) {
            try {
            	// A setup failure returns before any image work, closing the cursor first.
            	NativeFilterProxy.a(activity.getBaseContext(), "AVIARY_API_KEY");
            } catch (com.aviary.android.feather.headless.b e) {
                cursor.close();
                return e.getMessage();
            }

            MoaHD mHiResProcessor = new MoaHD();
            boolean sourceLoaded = false;

            try {
                sourceLoaded = loadSource(mHiResProcessor);
            } catch (com.aviary.android.feather.headless.a e1) {
                cursor.close();
                mHiResProcessor.d();
                return e1.getMessage();
            }

            if (sourceLoaded) {

                // The row count is the progress total: with 3 rows the dialog shows 1 / 3, 2 / 3,
                // 3 / 3.
                int count = cursor.getCount();

                Log.d("velmeria-launcher", "total actions: " + count);

                if (cursor.moveToFirst()) {
                    do {
                        publishProgress(cursor.getPosition(), count);

                        com.aviary.android.feather.library.providers.b item = com.aviary.android.feather.library.providers.b.a(cursor);
                        
                        if (item != null) {
                            Log.d("velmeria-launcher", "executing: " + item.a + "(" + item.d + " on " + item.c + ") = " + item.a());
                            
                            try {
                            	// Scans the action list only to flag crops; a parse error is
                            	// printed, yet the item is still passed on below.
                            	JSONObject jobject = new JSONObject(item.a());
                            	JSONArray jarray = jobject.getJSONArray("actionlist");
                            	for (int i = 0; i < jarray.length(); i++) {
                            	    JSONObject object = jarray.getJSONObject(i);
                            	    if (object.get("action").equals("crop")) {
                            	    	activity.ratioCheckSkipped = true;
                            	    }
                            	}
                            } catch(Exception e) {
                            	e.printStackTrace();
                            }
                            
                            // Rows are passed in cursor order, so the replay follows the recorded
                            // sequence.
                            mHiResProcessor.b(item.a());
                        } else {
                            Log.e("velmeria-launcher", "Ups, niečo nie je správne! Neplatná akcia.");
                        }
                    } while( cursor.moveToNext() );
                }

                // The sentinel -1 makes updateProgress switch to the saving message before the
                // write.
                publishProgress(-1, -1);

                // The finally call runs on success and failure alike, before the error return.
                try {
                    mHiResProcessor.c(path);
                } catch (com.aviary.android.feather.headless.a e) {
                    cursor.close();
                    return e.getMessage();
                } finally {
                    mHiResProcessor.d();
                }

                // Metadata is copied only for sources read from a real file path.
                if (null != exifWrapper) {
                    writeExif(exifWrapper, path);
                }

                cursor.close();
                
                if (mHiResProcessor.a()) {
                    try {
                        mHiResProcessor.c();
                    } catch (com.aviary.android.feather.headless.a e) {}
                }
                
                if (!mHiResProcessor.b()) {
                    mHiResProcessor.d();
                }
            } else {
                // loadSource returned false, meaning the URI could not be opened, so the generic
                // localized failure text is returned.
                cursor.close();
                mHiResProcessor.d();
                return activity.getString(R.string.text_apply_effects_failed);
            }
        }
        return null;
    }

    /**
     * Runs on the UI thread with the runActions result: non-null shows the action_error text, then
     * " :", then the message as a toast; null adopts the saved file.
     */
    protected void finishApply(String result) {
        super.onPostExecute(result);

        // Dismisses only while the dialog still has a window.
        if (progressDialog.getWindow() != null)
            progressDialog.dismiss();

        if (result != null) {
            Toast.makeText(activity, new StringBuilder(activity.getString(R.string.action_error)).append(" :").append(result).toString(), Toast.LENGTH_SHORT).show();
        } else {
            activity.updateMedia(path);
            String file = path;
            if( !file.startsWith("file:") ){
            	file = "file://" + file;
            }
            
            activity.photoUri = Uri.parse( file );
            Log.d("velmeria-launcher", "delete session: " + sessionId);
            // The session is deleted only after success, so a failed run leaves it in place.
            activity.deleteSession(sessionId);
            activity.updateStatusIcon();
        }
    }

    /**
     * Index -1 selects the saving text; otherwise the 0-based index is shown 1-based, e.g. index 0
     * of 3 gives the effects text followed by 1 / 3.
     */
    protected void updateProgress(Integer... args) {
        super.onProgressUpdate(args);
        int index = args[0];
        int total = args[1];
        
        String text;
        
        if(index == -1) {
        	text = activity.getString(R.string.text_saving_image);
        } else {
        	text = activity.getString(R.string.text_apply_effects) + (index + 1) + " / " + total;
        }

        progressDialog.setMessage(text);
        Log.d("velmeria-launcher", index + "/" + total + ", message: " + text);
    }

    @Override
    protected String doInBackground(Cursor... params) {
        return runActions(params);
    }

    @Override
    protected void onPostExecute(String result) {
        finishApply(result);
    }

    /**
     * Runs on the UI thread before doInBackground; the indeterminate, non-cancelable spinner
     * cannot be dismissed by the user mid-run.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setTitle(activity.getString(R.string.title_apply_changes));
        progressDialog.setMessage(activity.getString(R.string.text_apply_changes));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }
}
