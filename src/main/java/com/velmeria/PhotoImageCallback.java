/*
 * Photo-row image load listener that overrides nothing, so every load event gets the library's
 * empty defaults.
 */
package com.velmeria;

class PhotoImageCallback extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final PhotoListAdapter adapter;
    PhotoImageCallback(PhotoListAdapter adapter) {
        this.adapter = adapter;
    }
}
