package com.tapjoy.internal;

/**
 * Thrown by a {@link StreamParser} that failed to parse its stream.
 */
public class ParseException extends Exception {
    /**
     * The message becomes the cause's toString, or null when the cause is null.
     */
    public ParseException(Throwable cause) {
        super(cause);
    }
}
