/*
 * Clicking the rotate button flips the postcard view animator left to right, the same action as
 * tapping either image or the container.
 */
package com.velmeria.postcard;

import android.view.View;

import com.view.flip.animation.util.FlipAnimator;
import com.view.flip.animation.util.FlipDirection;

class RotateFlipClickListener implements View.OnClickListener {
	final ShowPostcard postcard;

	RotateFlipClickListener(ShowPostcard postcard) {
		this.postcard = postcard;
	}

	public void onClick(View v) {
		FlipAnimator.flip(postcard.flipper, FlipDirection.LEFT_RIGHT);
	}
}
