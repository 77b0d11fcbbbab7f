package com.tapjoy.internal;

/**
 * The kinds of token that a {@link JsonInput} reads.
 */
public enum JsonToken {
    BEGIN_ARRAY,
    END_ARRAY,
    BEGIN_OBJECT,
    END_OBJECT,
    NAME,
    STRING,
    NUMBER,
    BOOLEAN,
    NULL,
    /**
     * Comes after the one top-level value, once only whitespace is left.
     */
    END_DOCUMENT
}
