package com.tapjoy.internal;

import java.nio.charset.Charset;

/**
 * The character set that JSON text is read in.
 */
public final class CharsetConstants {
    /**
     * Refers to the one instance held by Charsets, so both constants name the same charset.
     */
    public static final Charset UTF_8 = Charsets.UTF_8;

    private CharsetConstants() {
    }
}
