/*
 * Bitmap store that ImageLoader holds: PhotosLoader puts each loaded bitmap here under its url.
 * get returns null both for an unknown key and for a key whose bitmap was reclaimed.
 */
package com.velmeria.utils;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Decoded bitmaps by path, held softly so the system can reclaim them under memory pressure.
 */
class MemoryCache {

    private Map cache = Collections.synchronizedMap(new HashMap());

    public Bitmap get(String id) {
        SoftReference ref = (SoftReference) cache.get(id);
        return ref == null ? null : (Bitmap) ref.get();
    }

    public void put(String id, Bitmap bitmap) {
        cache.put(id, new SoftReference(bitmap));
    }

    public void clear() {
        cache.clear();
    }
}
