package com.tapjoy.internal;

import java.io.IOException;
import java.io.Reader;

/**
 * Stream utility methods.
 */
public final class Streams {
    private Streams() {
    }

    /**
     * Reads every remaining character of the reader. The reader is not closed.
     * @param in reader.
     * @return the characters read.
     * @throws IOException if an I/O error occurs.
     */
    public static String readAll(Reader in) throws IOException {
        StringBuilder sb = new StringBuilder();
        // read blocks until at least one character arrives or the stream ends, so the loop stops
        // only at -1. An empty reader gives "".
        char[] buffer = new char[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            sb.append(buffer, 0, n);
        }
        return sb.toString();
    }
}
