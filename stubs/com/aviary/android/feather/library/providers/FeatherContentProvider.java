/*
 * Stand-in for the photo editor SDK (not the real editor): keeps the hi-res sessions that the editor
 * records and their actions, for the app to read back and delete.
 * content://<package>.FeatherContentProvider/sessions/<name> is one session,
 * .../actions/<name> the actions of that session.
 */
package com.aviary.android.feather.library.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class FeatherContentProvider extends ContentProvider {

    static final String SESSIONS = "sessions";
    static final String ACTIONS = "actions";

    private SQLiteOpenHelper helper;

    static Uri uri(Context context, String table, String sessionName) {
        return Uri.parse("content://" + context.getPackageName() + ".FeatherContentProvider/" + table + "/" + sessionName);
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "feather_sessions.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE sessions (session_id INTEGER PRIMARY KEY AUTOINCREMENT, session_name TEXT, session_ctime INTEGER, session_file_name TEXT)");
                db.execSQL("CREATE TABLE actions (action_id INTEGER PRIMARY KEY AUTOINCREMENT, session_name TEXT, action_ctime INTEGER, action_value TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = uri.getPathSegments().get(0);
        String order = SESSIONS.equals(table) ? "session_id" : "action_id";
        return helper.getReadableDatabase().query(table, null, "session_name=?", new String[] { uri.getLastPathSegment() }, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        values.put("session_name", uri.getLastPathSegment());
        long id = helper.getWritableDatabase().insert(uri.getPathSegments().get(0), null, values);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    /** Deleting a session deletes its actions too. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] name = new String[] { uri.getLastPathSegment() };
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = db.delete(uri.getPathSegments().get(0), "session_name=?", name);
        if (SESSIONS.equals(uri.getPathSegments().get(0)))
            db.delete(ACTIONS, "session_name=?", name);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
