package com.prirevik.netcore.protocol;

import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

/**
 * Stand-in for the maker's message framework (not available here): builds a message from its wire
 * form, the message's full name first and then its body. Returns null for an unknown name.
 */
public interface NetworkMessageFactory {

    NetworkMessage readMessage(MessageReader reader) throws IOException;
}
