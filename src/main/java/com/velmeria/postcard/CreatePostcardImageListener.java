package com.velmeria.postcard;

import com.nostra13.universalimageloader.core.a.k;

/**
 * Keeps the CreatePostcard reference and defines no methods of its own.
 */
class CreatePostcardImageListener extends k {
	final CreatePostcard postcard;

	CreatePostcardImageListener(CreatePostcard postcard) {
		this.postcard = postcard;
	}

}
