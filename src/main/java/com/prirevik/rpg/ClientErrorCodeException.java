/*
 * Carries a ClientErrorCode as a checked exception, with an optional int or string extra. The
 * three public constructors all pass through one private constructor, which sets the extra not
 * given to 0 or null.
 */
package com.prirevik.rpg;

import com.prirevik.rpg.util.localization.ClientErrorCode;

/** A rule of the game that the client's own check refused, with the code the player is shown. */
public class ClientErrorCodeException extends Exception {
    private final ClientErrorCode errorCode;
    /**
     * Zero when no int extra is given, which cannot be told apart from an explicit 0.
     */
    private final int intExtra;
    private final String stringExtra;

    public ClientErrorCodeException(ClientErrorCode errorCode) {
        this(errorCode, 0, null);
    }

    public ClientErrorCodeException(ClientErrorCode errorCode, int intExtra) {
        this(errorCode, intExtra, null);
    }

    public ClientErrorCodeException(ClientErrorCode errorCode, String stringExtra) {
        this(errorCode, 0, stringExtra);
    }

    private ClientErrorCodeException(ClientErrorCode errorCode, int intExtra, String stringExtra) {
        // The message is String.valueOf of the code, so a null code gives the message "null".
        super(String.valueOf(errorCode));
        this.errorCode = errorCode;
        this.intExtra = intExtra;
        this.stringExtra = stringExtra;
    }

    public ClientErrorCode getErrorCode() {
        return errorCode;
    }

    public int getIntExtra() {
        return intExtra;
    }

    public String getStringExtra() {
        return stringExtra;
    }
}
