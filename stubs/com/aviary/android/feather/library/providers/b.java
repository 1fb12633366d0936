/*
 * Stand-in for the photo editor SDK (not the real editor): one recorded action read from the cursor's
 * current row: a its row id, c its session, d its time; a() gives its action list as JSON.
 */
package com.aviary.android.feather.library.providers;

import android.database.Cursor;

public class b {

    public long a;
    public String c;
    public long d;
    private String value;

    public String a() {
        return value;
    }

    public static b a(Cursor cursor) {
        b action = new b();
        action.a = cursor.getLong(cursor.getColumnIndexOrThrow("action_id"));
        action.c = cursor.getString(cursor.getColumnIndexOrThrow("session_name"));
        action.d = cursor.getLong(cursor.getColumnIndexOrThrow("action_ctime"));
        action.value = cursor.getString(cursor.getColumnIndexOrThrow("action_value"));
        return action.value == null ? null : action;
    }
}
