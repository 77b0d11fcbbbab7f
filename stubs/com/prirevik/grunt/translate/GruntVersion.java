package com.prirevik.grunt.translate;

/**
 * Stand-in for the maker's message framework (not available here): the wire layout a message was
 * read in, or is to be written in.
 */
public enum GruntVersion {
    /** The older sequential layout: a 42 marker, then every field in order, without tags. */
    V1,
    /** The field-tagged layout: a 43 marker, then each field behind a tag byte. */
    V2
}
