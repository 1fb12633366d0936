package com.velmeria.postcard;

import com.nostra13.universalimageloader.core.a.k;

/**
 * Keeps the CreatePostcard reference and defines no methods of its own.
 */
class CreatePostcardDisplayListener extends k {
	final CreatePostcard postcard;

	CreatePostcardDisplayListener(CreatePostcard postcard) {
		this.postcard = postcard;
	}

}
