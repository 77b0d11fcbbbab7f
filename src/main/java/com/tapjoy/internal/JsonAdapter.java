package com.tapjoy.internal;

/**
 * Reads one value of a given type from a JSON reader.
 */
public interface JsonAdapter<T> {
    /**
     * Reads the next value, which is not a JSON null.
     * @param reader JSON reader.
     * @return the value read.
     */
    T read(JsonReader reader);
}
