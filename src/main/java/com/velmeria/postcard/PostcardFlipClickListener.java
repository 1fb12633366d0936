/*
 * Tapping the back image flips the postcard view animator left to right, the same action as the
 * other flip listeners on this screen.
 */
package com.velmeria.postcard;

import android.view.View;

import com.view.flip.animation.util.FlipAnimator;
import com.view.flip.animation.util.FlipDirection;

class PostcardFlipClickListener implements View.OnClickListener {
	final ShowPostcard postcard;

	PostcardFlipClickListener(ShowPostcard postcard) {
		this.postcard = postcard;
	}

	public void onClick(View v) {
		FlipAnimator.flip(postcard.flipper, FlipDirection.LEFT_RIGHT);
	}
}
