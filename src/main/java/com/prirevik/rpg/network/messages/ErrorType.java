/*
 * Error kinds whose valuesCached returns one shared array rather than a new values() copy.
 */
package com.prirevik.rpg.network.messages;

public enum ErrorType {
    DEFAULT,
    RETRY,
    STICKY,
    DISCONNECT,
    ;

    private static ErrorType[] values = values();

    public static ErrorType[] valuesCached() {
        return values;
    }
}
