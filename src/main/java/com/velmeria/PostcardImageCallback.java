/*
 * Postcard-row image load listener that overrides nothing, so every load event gets the library's
 * empty defaults.
 */
package com.velmeria;

class PostcardImageCallback extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final PostcardListAdapter adapter;
    PostcardImageCallback(PostcardListAdapter adapter) {
        this.adapter = adapter;
    }
}
