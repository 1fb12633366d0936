/*
 * Stand-in for the photo editor SDK (not the real editor): the native filters need no preparing here,
 * since the stand-in's processor is plain Java.
 */
package com.aviary.android.feather.headless.filters;

import android.content.Context;

import com.aviary.android.feather.headless.b;

public class NativeFilterProxy {

    public static void a(Context context, String apiKey) throws b {
    }
}
