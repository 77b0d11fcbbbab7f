package com.tapjoy.internal;

/**
 * Thrown when JSON text or a value inside it is malformed.
 */
public class JsonException extends RuntimeException {
    public JsonException(String message) {
        super(message);
    }

    /**
     * The message then comes from the cause's toString.
     */
    public JsonException(Throwable cause) {
        super(cause);
    }
}
