/*
 * Stand-in for the photo editor SDK (not the real editor): the error of loading, applying or saving an
 * image in the hi-res processor.
 */
package com.aviary.android.feather.headless;

public class a extends Exception {

    public a(String message) {
        super(message);
    }
}
