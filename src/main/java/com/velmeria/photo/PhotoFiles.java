/*
 * Gives ManagePhotos its file housekeeping. reload refills the photos list in place from the
 * database, refresh wipes the on-disk thumbnail folder and gives the adapter a new ImageLoader,
 * and the static helpers delete files under external storage through one shared loop.
 */
package com.velmeria.photo;

import android.os.Environment;

import com.velmeria.utils.DatabaseManager;
import com.velmeria.utils.ImageLoader;

import java.io.File;

/**
 * The photo screens' files: the thumbnail cache, the editor's working files, and the list of
 * chosen photos that ManagePhotos shows.
 */
class PhotoFiles {

    final ManagePhotos photos;

    PhotoFiles(ManagePhotos photos) {
        this.photos = photos;
    }

    /**
     * Reads the chosen photos again into the same list, which the adapter keeps.
     */
    void reload() {
        photos.photos.clear();
        photos.photos.addAll(DatabaseManager.getInstance().getAllPhotos());
    }

    /**
     * Drops the cached thumbnails, so an edited image that keeps its path is decoded again.
     */
    void refresh() {
        clearCache();
        // The adapter gets a new loader right after the folder is emptied, so thumbnails are
        // loaded again through a fresh instance.
        photos.adapter.imageLoader = new ImageLoader(photos.getApplicationContext());
    }

    /**
     * Empties the thumbnail folder that utils.FileCache fills on the storage.
     */
    static void clearCache() {
        deleteFiles(new File(Environment.getExternalStorageDirectory(), "velmeria_cache"), "");
    }

    /**
     * Removes the editor's working files (android_*.jpg) from Pictures/velmeria.
     */
    static void clearTemp() {
        deleteFiles(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "velmeria"), "android_");
    }

    /**
     * Deletes plain files in dir whose names start with prefix, and an empty prefix matches every
     * file. Subfolders are left alone, and a missing or unreadable dir, for which listFiles
     * returns null, ends the call quietly.
     */
    private static void deleteFiles(File dir, String prefix) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            if (file.isFile() && file.getName().startsWith(prefix))
                file.delete();
        }
    }
}
