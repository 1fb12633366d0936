/*
 * Stand-in for the photo editor SDK (not the real editor): the error of preparing the native filters.
 */
package com.aviary.android.feather.headless;

public class b extends Exception {

    public b(String message) {
        super(message);
    }
}
