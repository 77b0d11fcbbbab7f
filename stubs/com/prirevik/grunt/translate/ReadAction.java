package com.prirevik.grunt.translate;

/**
 * Stand-in for the maker's message framework (not available here): what
 * {@link NetworkMessage#shouldReadNext} tells a reader to do with the next tagged field.
 */
public enum ReadAction {
    /** The field's value follows and is read. */
    READ,
    /** The writer no longer has the field and neither does this reader: no value follows. */
    SKIP,
    /** The data is not of a layout this reader can follow: reading stops and reports false. */
    ABORT
}
