/*
 * Stand-in for the photo editor SDK (not the real editor): resolves an image uri to a file path.
 */
package com.aviary.android.feather.headless.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class a {

    /** The file of a file uri, the DATA column of a content uri, or null. */
    public static String a(Context context, Uri uri) {
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        if ("content".equals(uri.getScheme())) {
            Cursor c = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
            if (c != null) {
                String path = c.moveToFirst() ? c.getString(0) : null;
                c.close();
                return path;
            }
        }
        return null;
    }
}
