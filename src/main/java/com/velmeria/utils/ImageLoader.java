/*
 * Loads images from local file paths into ImageViews using a memory cache, a file cache and a pool
 * of five threads. displayImage records the URL each view should show. It uses a bitmap from
 * memory if one is there; otherwise it shows a stub and submits a PhotosLoader with a PhotoToLoad.
 * getBitmap tries the cached copy first, then copies the source file into the cache, decodes it
 * downsampled and recompresses it. imageViewReused lets a finished load tell whether its view has
 * since been given another URL.
 */
package com.velmeria.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.velmeria.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    MemoryCache memoryCache = new MemoryCache();
    FileCache fileCache;
    /**
     * Weak keys let views that are no longer referenced drop out of the map. Each value is the
     * last URL requested for that view.
     */
    private Map imageViews = Collections
	    .synchronizedMap(new WeakHashMap());
    ExecutorService executor;

    final int stubImageRes = R.drawable.stub_image;
    
    public ImageLoader(Context context) {
	fileCache = new FileCache(context);
	// At most five loads run at once; further tasks wait in the executor's queue.
	executor = Executors.newFixedThreadPool(5);
    }

    /**
     * url is opened directly with FileInputStream, so it must be a local file path.
     */
    Bitmap getBitmap(String url) {
	File f = fileCache.getFile(url);

	// from the file cache
	Bitmap b = decodeFile(f);
	// A cache hit returns the downsampled bitmap without the JPEG recompression below.
	if (b != null)
	    return b;

	// from the original file
	try {
	    FileInputStream is = new FileInputStream(url);
	    OutputStream os = new FileOutputStream(f);
	    Utils.copy(is, os);
	    // Decodes from the cached copy, which holds the full original bytes, not the downsampled
	    // image.
	    b = decodeFile(f);
	    is.close();
	    os.close();
	    if (b != null) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Recompressing at JPEG quality 50 and decoding again means first loads return a lossy
		// bitmap, while later cache hits return the uncompressed decode.
		b.compress(Bitmap.CompressFormat.JPEG, 50, stream);
		ByteArrayInputStream inputStream = new ByteArrayInputStream(stream.toByteArray());
		b = BitmapFactory.decodeStream(inputStream);
	    }
	    return b;
	} catch (Throwable ex) {
	    ex.printStackTrace();
	    // Catching Throwable includes OutOfMemoryError, which also empties the memory cache before
	    // null is returned.
	    if (ex instanceof OutOfMemoryError)
		memoryCache.clear();
	    return null;
	}
    }

    // decodes image and scales it to reduce memory consumption
    private Bitmap decodeFile(File f) {
	try {
	    // decode image size
	    BitmapFactory.Options o = new BitmapFactory.Options();
	    o.inJustDecodeBounds = true;
	    FileInputStream bounds = new FileInputStream(f);
	    BitmapFactory.decodeStream(bounds, null, o);
	    bounds.close();

	    // Find the correct scale value. It should be the power of 2.
	    final int REQUIRED_SIZE = 240;
	    // Halves both sides while both halves stay at least 240. For 1000x800: 500x400 passes and
	    // scale becomes 2; 250x200 fails because 200 < 240, so the image decodes at 500x400.
	    int width_tmp = o.outWidth, height_tmp = o.outHeight;
	    int scale = 1;
	    while (true) {
		if (width_tmp / 2 < REQUIRED_SIZE
			|| height_tmp / 2 < REQUIRED_SIZE)
		    break;
		width_tmp /= 2;
		height_tmp /= 2;
		scale *= 2;
	    }

	    // decode with inSampleSize
	    BitmapFactory.Options o2 = new BitmapFactory.Options();
	    o2.inSampleSize = scale;
	    FileInputStream pixels = new FileInputStream(f);
	    Bitmap bitmap = BitmapFactory.decodeStream(pixels, null,
		    o2);
	    pixels.close();
	    return bitmap;
	} catch (IOException e) {
	}
	// Reached when opening or reading the file throws an IOException, such as a missing cache file
	// on a first load.
	return null;
    }

    private void queuePhoto(String url, ImageView imageView) {
	PhotoToLoad p = new PhotoToLoad(this, url, imageView);
	executor.submit(new PhotosLoader(this, p));
    }

    public void displayImage(String url, ImageView imageView) {
	// Recorded first, so a later call for the same view replaces this URL and makes this load
	// count as reused.
	imageViews.put(imageView, url);
	Bitmap bitmap = memoryCache.get(url);
	if (bitmap != null)
	    imageView.setImageBitmap(bitmap);
	else {
	    queuePhoto(url, imageView);
	    imageView.setImageResource(stubImageRes);
	}
    }

    /** Checks whether the imageView has been reused for another image */
    boolean imageViewReused(PhotoToLoad photoToLoad) {
	// True when the view has no URL recorded or a different one, meaning this load's bitmap should
	// not be shown in that view.
	String tag = (String) imageViews.get(photoToLoad.imageView);
	if (tag == null || !tag.equals(photoToLoad.url))
	    return true;
	return false;
    }

}
