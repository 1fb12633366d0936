package com.velmeria.postcard;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image-loading callback for the create-postcard screen that overrides no callback, keeping its
 * base listener's empty behaviour.
 */
class CreatePostcardLoadingListener extends SimpleImageLoadingListener {
	final CreatePostcard postcard;

	CreatePostcardLoadingListener(CreatePostcard postcard) {
		this.postcard = postcard;
	}

}
