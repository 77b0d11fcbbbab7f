/*
 * Stand-in for the help-centre SDK's request callback (outside code that can't be had here): gets
 * either the answer or the error of one request.
 */
package com.zendesk.service;

public abstract class ZendeskCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(ErrorResponse error);
}
