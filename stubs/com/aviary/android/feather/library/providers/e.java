/*
 * Stand-in for the photo editor SDK (not the real editor): one hi-res session read from its cursor:
 * a its name, b its row id, c its creation time, d the source image's uri.
 */
package com.aviary.android.feather.library.providers;

import android.database.Cursor;

public class e {

    public String a;
    public long b;
    public long c;
    public String d;

    /** The session at the cursor's first row, or null when there is none. */
    public static e a(Cursor cursor) {
        if (!cursor.moveToFirst())
            return null;
        e session = new e();
        session.b = cursor.getLong(cursor.getColumnIndexOrThrow("session_id"));
        session.a = cursor.getString(cursor.getColumnIndexOrThrow("session_name"));
        session.c = cursor.getLong(cursor.getColumnIndexOrThrow("session_ctime"));
        session.d = cursor.getString(cursor.getColumnIndexOrThrow("session_file_name"));
        return session;
    }
}
