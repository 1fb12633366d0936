package com.velmeria.postcard;

import com.nostra13.universalimageloader.core.a.k;

/**
 * Keeps the CreatePostcard reference and defines no methods of its own.
 */
class CreatePostcardLoadingListener extends k {
	final CreatePostcard postcard;

	CreatePostcardLoadingListener(CreatePostcard postcard) {
		this.postcard = postcard;
	}

}
