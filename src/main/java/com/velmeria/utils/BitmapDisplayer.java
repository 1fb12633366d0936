/*
 * Carries one finished bitmap from a background PhotosLoader to the UI thread. There it is put
 * into the ImageView held by its PhotoToLoad, unless ImageLoader reports that the view now belongs
 * to another photo.
 */
package com.velmeria.utils;

import android.graphics.Bitmap;

import com.velmeria.R;

// Used to display bitmap in the UI thread
class BitmapDisplayer implements Runnable
{
    final ImageLoader loader;
    Bitmap bitmap;
    PhotoToLoad photoToLoad;

    public BitmapDisplayer(ImageLoader imageLoader, Bitmap b, PhotoToLoad p)
    {
        loader = imageLoader;
        bitmap = b;
        photoToLoad = p;
    }

    /**
     * Runs on the UI thread. The view may have been rebound after this was posted, so the check
     * repeats here. A null bitmap falls back to the stub.
     */
    @Override
    public void run()
    {
        if(loader.imageViewReused(photoToLoad))
            return;
        if(bitmap != null)
            photoToLoad.imageView.setImageBitmap(bitmap);
        else
            photoToLoad.imageView.setImageResource(R.drawable.stub_image);
    }
}
