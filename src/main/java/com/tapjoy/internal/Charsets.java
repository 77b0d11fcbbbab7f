package com.tapjoy.internal;

import java.nio.charset.Charset;

/**
 * Character sets that every Java platform supports.
 */
public final class Charsets {
    /**
     * Every Java platform must support UTF-8, so this lookup does not fail.
     */
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    private Charsets() {
    }
}
