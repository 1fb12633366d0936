/*
 * Creates and upgrades the app's SQLite database file at schema version 17. onCreate builds five
 * tables: postcard, photo, directory, country and postage. onUpgrade drops only the tables listed
 * in DatabaseManager.tables and then reruns onCreate. Because every CREATE uses IF NOT EXISTS, the
 * tables that are not listed keep their rows and their old schema.
 */
package com.velmeria.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DatabaseHelper extends SQLiteOpenHelper {
    
    DatabaseHelper(Context context) {
        // Android compares version 17 with the version stored in the file and runs onUpgrade when
        // it is higher, so raising the number wipes the tables named in DatabaseManager.tables.
        super(context, "velmeria.db", null, 17);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("velmeria", "Creating database...");
        // toSend is stored as the text 'false' or 'true', not as an integer, and DatabaseManager
        // filters on it as text.
        db.execSQL("CREATE TABLE IF NOT EXISTS postcard (postcard_id INTEGER PRIMARY KEY autoincrement, imageUri VARCHAR, previewUri VARCHAR, "
        		+ "name VARCHAR, address VARCHAR, city VARCHAR, country VARCHAR, postal VARCHAR, "
        		+ "message VARCHAR, filename VARCHAR, toSend VARCHAR DEFAULT 'false', price REAL, serverfilename VARCHAR, version VARCHAR DEFAULT 'ANDROID', server_id INTEGER)");
        
        db.execSQL("CREATE TABLE IF NOT EXISTS photo (photo_id INTEGER PRIMARY KEY autoincrement, imageUri VARCHAR, previewUri VARCHAR, quantity VARCHAR, "
        		+ "toSend VARCHAR DEFAULT 'false', filename VARCHAR, price REAL, serverfilename VARCHAR, version VARCHAR DEFAULT 'ANDROID')");
        
        db.execSQL("CREATE TABLE IF NOT EXISTS directory (directory_id INTEGER PRIMARY KEY autoincrement, name VARCHAR, filesCount VARCHAR)");
        
        // country and postage have no primary key or unique constraint, so inserting the same data
        // twice leaves duplicate rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS country (country_id INTEGER, num_code INTEGER, iso1_code VARCHAR, name VARCHAR, "
        		+ "name_caps VARCHAR, iso3_code VARCHAR, postage_code VARCHAR)");
        
        db.execSQL("CREATE TABLE IF NOT EXISTS postage (postage_id INTEGER, max_quantity INTEGER, code VARCHAR, price REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("velmeria", "Upgrading database...");
        // With tables holding postcard and photo, directory, country and postage are never dropped
        // here.
        for (String table : DatabaseManager.tables) {
        	db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        
        // Recreates the dropped tables; the CREATE statements for tables that still exist do
        // nothing.
        onCreate(db);
    }
    
    

}
