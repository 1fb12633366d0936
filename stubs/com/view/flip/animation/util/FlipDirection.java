/*
 * Stand-in for the flip-animation library (written for this project): the direction of a flip.
 */
package com.view.flip.animation.util;

public enum FlipDirection {
    LEFT_RIGHT
}
