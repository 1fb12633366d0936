/*
 * Stand-in for the photo editor SDK (not the real editor): tells whether images are read as streams.
 */
package com.aviary.android.feather.library.utils;

public class m {

    public static boolean b() {
        return true;
    }
}
