/*
 * Runs a cursor's stored Aviary edit actions against a photo on a background thread and reports
 * the outcome on the UI thread. onPreExecute shows a non-cancelable spinner, and doInBackground
 * hands the first Cursor to applyActions. That method passes the source to a MoaHD, feeds it each
 * row's action and publishes progress pairs, and onPostExecute passes the returned message to
 * onApplyFinished. A null result counts as success and opens the confirm dialog whose listener
 * updates the selected photo; any other string is shown as an error toast. The task shares
 * sourcePath, exif and progressDialog across these steps, and sets photos.dirty when a crop is
 * seen.
 */
package com.velmeria.photo;

import android.app.AlertDialog;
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

class ApplyEffectsTask extends AsyncTask {
    public ApplyEffectsTask(ManagePhotos photos, Uri sourceUri, String sourcePath, String sessionId) {
        super();
        this.photos = photos;
        this.sourceUri = sourceUri;
        this.sourcePath = sourcePath;
        this.sessionId = sessionId;
    }

    final ManagePhotos photos;
    /**
     * Set by prepareSource only when the source resolves to a file path; it stays null otherwise,
     * which makes applyActions skip writeExif.
     */
    ExifInterfaceWrapper exif;
    String sourcePath;
    String sessionId;
    Uri sourceUri;
    /**
     * Created in onPreExecute, so showProgress and onApplyFinished rely on that having run first.
     */
    ProgressDialog progressDialog;

    /**
     * Acts only when the EXIF at sourcePath opens and srcExif is non-null, then passes the
     * Orientation, Software and DateTime tags with their values before the final call; any
     * IOException is printed and swallowed, so the caller never learns of a failure.
     */
    private void writeExif(ExifInterfaceWrapper srcExif, String filepath) {
        ExifInterfaceWrapper newExif = null;
        try {
            newExif = new ExifInterfaceWrapper(sourcePath);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        if (null != newExif) {
            if (null != srcExif) {
                srcExif.a(newExif);
                newExif.a("Orientation", "0");
                newExif.a("Software", "Aviary 3.0.0");
                newExif.a("DateTime", ExifInterfaceWrapper.a(new Date()));
                try {
                    newExif.b();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Hands the source to moa in one of three ways: a resolved file path (also read for EXIF), an
     * InputStream, or a ParcelFileDescriptor, the last two chosen by a library check when no path
     * resolves. Returns false only when the stream or descriptor cannot be opened; library
     * exceptions from moa propagate to the caller.
     */
    private boolean prepareSource(MoaHD moa) throws com.aviary.android.feather.headless.a {

        boolean value = true;

        String path = com.aviary.android.feather.headless.utils.a.a(photos, sourceUri);
        if (path != null) {
            try {
                exif = new ExifInterfaceWrapper(path);
            }
            catch (IOException e) {
                // A failed EXIF read is only printed; the photo is still processed, with exif left
                // null.
                e.printStackTrace();
            }
            moa.a(path);
        }
        else {
            if (com.aviary.android.feather.library.utils.m.b()) {
                InputStream is = null;
                try {
                    is = photos.getContentResolver().openInputStream(sourceUri);
                }
                catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                try {
                    moa.a(is);
                }
                finally {
                    // Closing in finally releases the stream even when moa throws, and a failing
                    // close is ignored; the descriptor branch below does the same.
                    try {
                        is.close();
                    }
                    catch (IOException e) {}
                }
            }
            else {
                ParcelFileDescriptor fd = null;
                try {
                    fd = photos.getContentResolver().openFileDescriptor(sourceUri, "r");
                }
                catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return false;
                }
                try {
                    moa.a(fd.getFileDescriptor());
                }
                finally {
                    try {
                        fd.close();
                    }
                    catch (IOException e) {}
                }
            }
        }
        return value;
    }

    /**
     * Returns null on success or an error message otherwise; only actions[0] is read, and it is
     * closed on each path that starts work. A null first cursor skips everything and also returns
     * null, which onApplyFinished reads as success.
     */
    protected String applyActions(Cursor... actions) {
        if (actions[0] != null) {
            try {
                // An exception here ends the task with its message before any MoaHD exists, so
                // only the cursor needs closing.
                NativeFilterProxy.a(photos.getBaseContext(), "YOUR_AVIARY_API_KEY");
            }
            catch (com.aviary.android.feather.headless.b e) {
                actions[0].close();
                return e.getMessage();
            }

            MoaHD moa = new MoaHD();
            boolean error = false;

            try {
                // False means the source could not be opened; a library exception instead returns
                // its message directly after moa.d() is called.
                error = !prepareSource(moa);
            }
            catch (com.aviary.android.feather.headless.a e) {
                actions[0].close();
                moa.d();
                return e.getMessage();
            }

            if (!error) {
                int count = actions[0].getCount();

                Log.d("velmeria-launcher", "total actions: " + count);

                if (actions[0].moveToFirst()) {
                    do {
                        // A new Integer[] is passed so the varargs array is an Integer[] at
                        // runtime, as the cast in onProgressUpdate needs; the pair is zero-based
                        // position and total, so row 0 of 3 shows as "1 / 3".
                        publishProgress(new Integer[]{actions[0].getPosition(), count});
                        // A row that cannot be turned into an action is logged and skipped, and
                        // the loop goes on.
                        com.aviary.android.feather.library.providers.b action = com.aviary.android.feather.library.providers.b.a(actions[0]);
                        if (null != action) {
                            Log.d("velmeria-launcher", "executing: " + action.a + "(" + action.d + " on " + action.c + ") = " + action.a());
                            
                            // a crop in the action list marks the photo as changed
                            try {
                                // A parse failure is printed and ignored, and the action is still
                                // passed to moa below; one crop entry anywhere sets dirty, and
                                // nothing here clears it.
                                JSONObject json_data = new JSONObject(action.a());
                                JSONArray jArray = json_data.getJSONArray("actionlist");
                                
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jObject =jArray.getJSONObject(i);
                                    if (jObject.get("action").equals("crop")) {
                                        photos.dirty = true;
                                    }
                                }                                
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                            
                            moa.b(action.a());
                        }
                        else {
                            Log.e("velmeria-launcher", "Ups, niečo nie je správne! Neplatná akcia.");
                        }
                    }
                    while (actions[0].moveToNext());
                }

                // The -1 pair is the signal showProgress uses to switch to the saving message.
                publishProgress(new Integer[]{-1, -1});
                try {
                    // A library exception here closes the cursor and returns its message; the
                    // finally calls moa.d() on both outcomes.
                    moa.c(sourcePath);
                }
                catch (com.aviary.android.feather.headless.a e) {
                    actions[0].close();
                    return e.getMessage();
                }
                finally {
                    moa.d();
                }
                // EXIF is only handled when prepareSource read it from a file path.
                if (null != exif) {
                    writeExif(exif, sourcePath);
                }
                actions[0].close();
                if (moa.a()) {
                    try {
                        moa.c();
                    }
                    catch (com.aviary.android.feather.headless.a e) {}
                }
                if (!moa.b()) {
                    moa.d();
                }
            }
            else {
                actions[0].close();
                moa.d();
                // Reached when the source could not be opened, giving a localized failure message.
                return photos.getString(R.string.text_apply_effects_failed);
            }
        }

        return null;
    }

    /**
     * Runs on the UI thread, called from onPostExecute.
     */
    protected void onApplyFinished(String errmsg) {
        super.onPostExecute(errmsg);

        // Dismisses only while the dialog still has a window.
        if (progressDialog.getWindow() != null) {
            progressDialog.dismiss();
        }

        if (errmsg != null) {
            Toast.makeText(photos, "Nastala chyba: " + errmsg, Toast.LENGTH_SHORT).show();
        }
        else {
            // On success the file is scanned first, then the confirm dialog opens and the editing
            // session is removed right away, without waiting for the button.
            photos.scanMedia(sourcePath);

            AlertDialog.Builder builder = new AlertDialog.Builder(photos);
            builder
                    .setTitle(photos.getString(R.string.text_apply_effects_ok01))
                    .setMessage(photos.getString(R.string.text_apply_effects_ok02))
                    .setPositiveButton(android.R.string.yes, new ApplyEffectsDoneListener(this))
                    .show();

            // smaz Session
            Log.d("velmeria-launcher", "delete session: " + sessionId);
            photos.deleteHdSession(sessionId);
        }
    }

    /**
     * Any value other than -1 is shown as a one-based count; progress 2 with max 5 gives the title
     * string followed directly by "3 / 5".
     */
    protected void showProgress(Integer... value) {
        super.onProgressUpdate(value);

        int progress = value[0];
        int max = value[1];
        String message;
        if (progress == -1) {
            message = photos.getString(R.string.text_saving_image);
        }
        else {
            message = photos.getString(R.string.title_apply_changes) + (progress + 1) + " / " + max;
        }
        progressDialog.setMessage(message);
        Log.d("velmeria-launcher", progress + "/" + max + ", message: " + message);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The varargs array must itself be a Cursor[] at runtime, such as from execute((Object[])
        // cursors); a plain Object[] makes this cast throw ClassCastException.
        return applyActions((Cursor[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {

        // applyActions only returns a String or null, so this cast holds.
        onApplyFinished((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Built with the activity as context; being non-cancelable, the spinner stays until
        // onApplyFinished dismisses it.
        progressDialog = new ProgressDialog(photos);
        progressDialog.setIndeterminate(true);
        progressDialog.setTitle(photos.getString(R.string.title_apply_changes));
        progressDialog.setMessage(photos.getString(R.string.text_apply_changes));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // Holds because applyActions always gives publishProgress an Integer[].
        showProgress((Integer[]) values);
    }
}
