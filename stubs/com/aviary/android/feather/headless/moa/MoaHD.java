/*
 * Stand-in for the photo editor SDK (not the real editor): the hi-res processor. It loads the full-size
 * image, applies the actions that the editor recorded (a crop, in fractions of the image) and
 * saves the result as JPEG.
 */
package com.aviary.android.feather.headless.moa;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.aviary.android.feather.headless.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MoaHD {

    private Bitmap image;
    private boolean disposed;

    public void a(String path) throws a {
        loaded(BitmapFactory.decodeFile(path));
    }

    public void a(InputStream stream) throws a {
        loaded(BitmapFactory.decodeStream(stream));
    }

    public void a(FileDescriptor descriptor) throws a {
        loaded(BitmapFactory.decodeFileDescriptor(descriptor));
    }

    private void loaded(Bitmap bitmap) throws a {
        if (bitmap == null)
            throw new a("The image could not be decoded");
        image = bitmap;
    }

    /** Applies one recorded action list, {"actionlist":[...]}. */
    public void b(String actions) {
        try {
            JSONArray list = new JSONObject(actions).getJSONArray("actionlist");
            for (int i = 0; i < list.length(); i++) {
                image = apply(image, list.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Crops the image to the action's fractions; other actions leave it as it is. */
    public static Bitmap apply(Bitmap bitmap, JSONObject action) throws JSONException {
        if (!"crop".equals(action.getString("action")))
            return bitmap;
        int left = (int) Math.round(action.getDouble("left") * bitmap.getWidth());
        int top = (int) Math.round(action.getDouble("top") * bitmap.getHeight());
        int width = (int) Math.round((action.getDouble("right") - action.getDouble("left")) * bitmap.getWidth());
        int height = (int) Math.round((action.getDouble("bottom") - action.getDouble("top")) * bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, left, top, Math.min(width, bitmap.getWidth() - left), Math.min(height, bitmap.getHeight() - top));
    }

    public void c(String path) throws a {
        if (image == null)
            throw new a("No image is loaded");
        try {
            FileOutputStream out = new FileOutputStream(path);
            image.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
        } catch (IOException e) {
            throw new a(e.getMessage());
        }
    }

    /** Whether an image is loaded. */
    public boolean a() {
        return image != null;
    }

    /** Unloads the image. */
    public void c() throws a {
        image = null;
    }

    public boolean b() {
        return disposed;
    }

    public void d() {
        image = null;
        disposed = true;
    }
}
