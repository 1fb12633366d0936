/*
 * Stand-in for the photo editor SDK (not the real editor): the uri of a hi-res session's actions.
 */
package com.aviary.android.feather.library.providers;

import android.content.Context;
import android.net.Uri;

public class a_2 {

    public static Uri a(Context context, String sessionName) {
        return FeatherContentProvider.uri(context, FeatherContentProvider.ACTIONS, sessionName);
    }
}
