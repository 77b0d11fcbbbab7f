package com.tapjoy.internal;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closeable utility methods.
 */
public final class Closeables {
    private Closeables() {
    }

    /**
     * Closes the object, ignoring a null object and any I/O error.
     * @param c object to close, or null.
     */
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        // Only IOException is ignored; a runtime exception from close still reaches the caller.
        try {
            c.close();
        } catch (IOException e) {
            // ignored
        }
    }
}
