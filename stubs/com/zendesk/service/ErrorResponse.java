/*
 * Stand-in for the help-centre SDK's error answer (outside code that can't be had here): why a
 * request failed, and its HTTP-like status.
 */
package com.zendesk.service;

public final class ErrorResponse {
    private final String reason;
    private final int status;

    public ErrorResponse(String reason, int status) {
        this.reason = reason;
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public int getStatus() {
        return status;
    }
}
