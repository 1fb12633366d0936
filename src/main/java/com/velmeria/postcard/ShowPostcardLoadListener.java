package com.velmeria.postcard;

import com.nostra13.universalimageloader.core.a.k;

/**
 * Keeps the ShowPostcard reference and defines no methods of its own.
 */
class ShowPostcardLoadListener extends k {
	final ShowPostcard postcard;

	ShowPostcardLoadListener(ShowPostcard postcard) {
		this.postcard = postcard;
	}

}
