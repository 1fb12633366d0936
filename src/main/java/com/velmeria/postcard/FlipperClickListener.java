package com.velmeria.postcard;

import android.view.View;

import com.view.flip.animation.util.FlipAnimator;
import com.view.flip.animation.util.FlipDirection;

/**
 * Tapping the flipper container flips the postcard view animator left to right, the same action
 * the front image, back image and rotate button perform.
 */
class FlipperClickListener implements View.OnClickListener {
	final ShowPostcard postcard;

	FlipperClickListener(ShowPostcard postcard) {
		this.postcard = postcard;
	}

	public void onClick(View v) {
		FlipAnimator.flip(postcard.flipper, FlipDirection.LEFT_RIGHT);
	}
}
