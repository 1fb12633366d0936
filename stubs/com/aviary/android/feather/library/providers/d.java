/*
 * Stand-in for the photo editor SDK (not the real editor): the uri of one hi-res session.
 */
package com.aviary.android.feather.library.providers;

import android.content.Context;
import android.net.Uri;

public class d {

    public static Uri a(Context context, String sessionId) {
        return FeatherContentProvider.uri(context, FeatherContentProvider.SESSIONS, sessionId);
    }
}
