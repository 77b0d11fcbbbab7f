package com.tapjoy.internal;

/**
 * Exception utility methods.
 */
public final class Exceptions {
    private Exceptions() {
    }

    /**
     * Returns the throwable as an unchecked exception to throw: an unchecked one as it is, a
     * checked one wrapped. An Error is thrown right away.
     * @param t throwable.
     */
    public static RuntimeException propagate(Throwable t) {
        if (t instanceof RuntimeException) {
            return (RuntimeException) t;
        }
        // An Error is rethrown as it is, never wrapped or returned.
        if (t instanceof Error) {
            throw (Error) t;
        }
        return new RuntimeException(t);
    }
}
