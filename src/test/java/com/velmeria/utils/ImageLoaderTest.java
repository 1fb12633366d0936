/*
 * Loads one 40-pixel-wide photo through ImageLoader twice and expects that width both times. It
 * then counts the process's open descriptors that point into the velmeria_cache folder on external
 * storage, and expects none.
 */
package com.velmeria.utils;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.velmeria.AppTest;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class ImageLoaderTest extends AppTest {

    /**
     * Reads each link in /proc/self/fd, where Linux lists every open descriptor as a symbolic
     * link. Path.startsWith compares whole name elements, so a sibling folder such as
     * velmeria_cache2 is not counted.
     */
    private static int openFilesIn(File dir) {
        int count = 0;
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).startsWith(dir.toPath()))
                    count++;
            } catch (IOException e) {
                // closed while listed
            }
        }
        return count;
    }

    @Test
    public void aPhotoIsCachedAndReadBackLeavingNoCachedFileOpen() throws Exception {
        File photo = image("Holiday", "sea.jpg", 40, 30);
        ImageLoader loader = new ImageLoader(app);
        assertEquals(40, loader.getBitmap(photo.getPath()).getWidth());
        assertEquals(40, loader.getBitmap(photo.getPath()).getWidth());
        assertEquals(0, openFilesIn(new File(Environment.getExternalStorageDirectory(), "velmeria_cache")));
    }
}
