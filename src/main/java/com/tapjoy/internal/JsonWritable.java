package com.tapjoy.internal;

import java.io.IOException;
import java.io.Writer;

/**
 * An object that writes itself as one JSON value.
 */
public interface JsonWritable {
    /**
     * Writes this object's JSON text to the writer.
     * @param out writer.
     * @throws IOException if an I/O error occurs.
     */
    void writeTo(Writer out) throws IOException;
}
