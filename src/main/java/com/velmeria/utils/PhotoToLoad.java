/*
 * Bundles an image URL, the ImageView it was requested for and the ImageLoader that queued it into
 * one unit of load work.
 */
package com.velmeria.utils;

import android.widget.ImageView;

class PhotoToLoad
{
    final ImageLoader loader;
    public String url;
    public ImageView imageView;

    public PhotoToLoad(ImageLoader imageLoader, String u, ImageView i)
    {
        loader = imageLoader;
        url = u;
        imageView = i;
    }
}
