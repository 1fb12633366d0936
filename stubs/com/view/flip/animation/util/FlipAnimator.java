/*
 * Stand-in for the flip-animation library (written for this project): turns a ViewAnimator over
 * to its other side, the shown side shrinking to an edge and the other one growing from it.
 */
package com.view.flip.animation.util;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ViewAnimator;

public class FlipAnimator {

    private static final long HALF_FLIP_MILLIS = 150;

    public static void flip(ViewAnimator animator, FlipDirection direction) {
        Animation out = new ScaleAnimation(1f, 0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        out.setDuration(HALF_FLIP_MILLIS);
        Animation in = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        in.setDuration(HALF_FLIP_MILLIS);
        in.setStartOffset(HALF_FLIP_MILLIS);
        animator.setOutAnimation(out);
        animator.setInAnimation(in);
        animator.showNext();
    }
}
