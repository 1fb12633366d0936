/*
 * Stream helper that moves bytes from one stream to another in 1 KB chunks. Neither stream is
 * closed here, so the caller still owns both.
 */
package com.velmeria.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class Utils {

    /**
     * Copies the whole input to the output; a read or write error ends the copy quietly.
     */
    static void copy(InputStream is, OutputStream os) {
        final int bufferSize = 1024;
        try {
            byte[] bytes = new byte[bufferSize];
            int count;
            // read returns -1 only at end of stream. Each write copies just the count bytes read,
            // so a last read of 300 bytes writes 300.
            while ((count = is.read(bytes, 0, bufferSize)) != -1) {
                os.write(bytes, 0, count);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
