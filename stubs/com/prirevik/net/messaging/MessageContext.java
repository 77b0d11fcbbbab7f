package com.prirevik.net.messaging;

/**
 * Stand-in for the maker's message framework (not available here): what a listener is handed
 * beside the response it receives. The game's listeners use nothing of it.
 */
public class MessageContext {
}
