package com.prirevik.net.messaging;

import com.prirevik.grunt.translate.NetworkMessage;

/**
 * Stand-in for the maker's message framework (not available here): a callback set on a request
 * with {@link NetworkMessage#setListener}, called once a response of its type arrives.
 */
public interface MessageListener<T extends NetworkMessage> {

    void onReceive(MessageContext context, T message);
}
