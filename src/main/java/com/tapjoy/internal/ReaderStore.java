package com.tapjoy.internal;

/**
 * Holds side values, by key, that a reader's methods consult while reading.
 */
public interface ReaderStore {
    /**
     * Returns the value stored under the key, or null if there is none.
     * @param key key.
     */
    Object get(String key);

    /**
     * Stores the value under the key, replacing any earlier one.
     * @param key key.
     * @param value value.
     */
    void put(String key, Object value);
}
