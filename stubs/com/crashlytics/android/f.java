/*
 * Stand-in for the crash-reporting SDK (not the real library): the app only starts it, and no
 * crash reports are sent anywhere from this build.
 */
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class f {

    /** Starts crash reporting for the app: here it only notes that it was asked to. */
    public static void a(Context context) {
        Log.i("crash-reporting", "stand-in started for " + context.getPackageName());
    }
}
