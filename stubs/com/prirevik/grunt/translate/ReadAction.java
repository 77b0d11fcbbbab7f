package com.prirevik.grunt.translate;

/**
 * Stand-in for the maker's message framework (not available here): what
 * {@link NetworkMessage#shouldReadNext} tells a reader to do with the next tagged field.
 */
public enum ReadAction {
    /** The field's tag matched: its value follows and is read. */
    READ,
    /** The field was left out by the writer: no value follows, the field keeps its default. */
    SKIP,
    /** The tag is not one this reader knows: reading stops and the read reports false. */
    ABORT
}
