/*
 * ContentProvider that install registers under the MediaStore authority after replacing the static
 * image list. An image's id is its list index plus one, and uri, query and openFile all rely on
 * that numbering. query serves both the whole collection, filtered by the first selection
 * argument, and single-item uris. openFile maps an item uri back to its file.
 */
package com.velmeria;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's MediaStore, as the host gives it: the images a test put on the storage, with the
 * DATA, _ID and DATE_TAKEN columns, newest first, and "_data like ?" selections.
 */
public class FakeMediaStore extends ContentProvider {

    /**
     * The list is static so the provider instance Robolectric creates sees the files passed to
     * install.
     */
    private static final List<File> images = new ArrayList<>();

    public static void install(File... files) {
        images.clear();
        for (File file : files) {
            images.add(file);
        }
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /** The content uri of the n-th image installed. */
    public static Uri uri(int index) {
        // Index 0 gives the uri ending in 1, matching the _ID that query reports for it.
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(index + 1));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN });
        // Walking backwards puts the last installed image first. With three images the ids come
        // out as 3, 2, 1 and DATE_TAKEN as 1002, 1001, 1000.
        for (int i = images.size() - 1; i >= 0; i--) {
            String path = images.get(i).getAbsolutePath();
            // On the collection uri, every % is stripped from the first argument and the rest is
            // tested as a plain substring of the path, so '%DCIM%' keeps paths containing DCIM.
            // Any other uri keeps only the image whose uri(i) equals it. The projection and order
            // are ignored.
            boolean wanted = uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? selection == null || path.contains(args[0].replace("%", ""))
                    : uri.equals(uri(i));
            if (wanted) {
                cursor.addRow(new Object[] { path, i + 1, 1000L + i });
            }
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // A last segment that is not a number, or that points past the list, throws a runtime
        // exception rather than FileNotFoundException.
        return ParcelFileDescriptor.open(images.get(Integer.parseInt(uri.getLastPathSegment()) - 1), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
