package com.velmeria.postcard;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image-loading callback for the front preview that overrides no callback, keeping its base
 * listener's empty behaviour.
 */
class ShowPostcardLoadListener extends SimpleImageLoadingListener {
	final ShowPostcard postcard;

	ShowPostcardLoadListener(ShowPostcard postcard) {
		this.postcard = postcard;
	}

}
