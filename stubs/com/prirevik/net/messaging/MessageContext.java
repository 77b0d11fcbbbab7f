package com.prirevik.net.messaging;

import com.prirevik.grunt.translate.NetworkMessage;

/**
 * Stand-in for the maker's message framework (not available here): what a listener is told about
 * the response it receives, namely the request it was set on.
 */
public class MessageContext {

    private final NetworkMessage request;

    public MessageContext(NetworkMessage request) {
        this.request = request;
    }

    public NetworkMessage getRequest() {
        return request;
    }
}
