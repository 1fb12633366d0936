/*
 * Chooses a cache directory: a velmeria_cache folder on external storage when it is mounted,
 * otherwise the app's internal cache directory, creating it if missing. It maps each URL to a file
 * in that directory named by the URL's hash code.
 */
package com.velmeria.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileCache {
    
    private File cacheDir;
    
    public FileCache(Context context){
        //Find the dir to save cached images
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            cacheDir=new File(Environment.getExternalStorageDirectory(),"velmeria_cache");
        else
            cacheDir=context.getCacheDir();
        if(!cacheDir.exists())
            cacheDir.mkdirs();
    }
     
    public File getFile(String url){
        // URLs with equal hashCode share one file. The returned File may not exist yet, and a
        // negative hash gives a name starting with a minus sign.
        String filename=String.valueOf(url.hashCode());
        File f = new File(cacheDir, filename);
        return f;
    }
}
