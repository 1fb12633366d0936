/*
 * Stand-in for the photo editor SDK (not the real editor): hands EXIF tags on to
 * android.media.ExifInterface.
 */
package com.aviary.android.feather.headless.media;

import android.media.ExifInterface;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ExifInterfaceWrapper {

    private static final String[] COPIED_TAGS = { ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL,
            ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF };

    private final ExifInterface exif;

    public ExifInterfaceWrapper(String path) throws IOException {
        exif = new ExifInterface(path);
    }

    /** Copies this image's camera and place tags onto the other one. */
    public void a(ExifInterfaceWrapper target) {
        for (String tag : COPIED_TAGS) {
            String value = exif.getAttribute(tag);
            if (value != null)
                target.a(tag, value);
        }
    }

    public void a(String tag, String value) {
        exif.setAttribute(tag, value);
    }

    /** Writes the tags into the file. */
    public void b() throws IOException {
        exif.saveAttributes();
    }

    /** The EXIF form of a date. */
    public static String a(Date date) {
        return new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(date);
    }
}
