/*
 * Turns the postcard view over once the image loader has finished loading the back image, so the
 * server-rendered back side appears as soon as it arrives rather than waiting for a tap.
 */
package com.velmeria.postcard;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.view.flip.animation.util.FlipAnimator;
import com.view.flip.animation.util.FlipDirection;

class BackImageLoadedListener extends SimpleImageLoadingListener {
	final ShowPostcard postcard;

	BackImageLoadedListener(ShowPostcard postcard) {
		this.postcard = postcard;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		FlipAnimator.flip(postcard.flipper, FlipDirection.LEFT_RIGHT);
	}
}
