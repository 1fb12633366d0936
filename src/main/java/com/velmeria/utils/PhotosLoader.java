/*
 * Background task for one PhotoToLoad. It asks ImageLoader for the bitmap, stores it in the
 * loader's shared memory cache, and posts a BitmapDisplayer to the UI thread of the view's
 * activity.
 */
package com.velmeria.utils;

import android.app.Activity;
import android.graphics.Bitmap;

// Task for the queue
class PhotosLoader implements Runnable
{
    final ImageLoader loader;
    PhotoToLoad photoToLoad;

    PhotosLoader(ImageLoader imageLoader, PhotoToLoad photoToLoad)
    {
        loader = imageLoader;
        this.photoToLoad = photoToLoad;
    }

    /**
     * The check before loading skips the file work. The check after loading skips only display, so
     * the result is still cached. The view's context must be an Activity or the cast fails.
     */
    @Override
    public void run()
    {
        if(loader.imageViewReused(photoToLoad))
            return;
        Bitmap bmp = loader.getBitmap(photoToLoad.url);
        // A null bitmap is stored too; MemoryCache.get then returns null for it, just as for a
        // miss.
        loader.memoryCache.put(photoToLoad.url, bmp);
        if(loader.imageViewReused(photoToLoad))
        {
            return;
        } else
        {
            BitmapDisplayer bd = new BitmapDisplayer(loader, bmp, photoToLoad);
            Activity a = (Activity)photoToLoad.imageView.getContext();
            a.runOnUiThread(bd);
            return;
        }
    }
}
