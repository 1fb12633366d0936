package com.velmeria.postcard;

import android.view.View;

import com.view.flip.animation.util.FlipAnimator;
import com.view.flip.animation.util.FlipDirection;

/**
 * Tapping the front image flips the postcard view animator left to right, the same action as the
 * other flip listeners on this screen.
 */
class FrontImageFlipListener implements View.OnClickListener {
	final ShowPostcard postcard;

	FrontImageFlipListener(ShowPostcard postcard) {
		this.postcard = postcard;
	}

	public void onClick(View v) {
		FlipAnimator.flip(postcard.flipper, FlipDirection.LEFT_RIGHT);
	}
}
