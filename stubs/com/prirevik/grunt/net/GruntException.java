package com.prirevik.grunt.net;

/**
 * Stand-in for the maker's message framework (not available here): a failure of the network layer
 * that a caller is expected to handle.
 */
public class GruntException extends Exception {

    public GruntException(String message) {
        super(message);
    }
}
