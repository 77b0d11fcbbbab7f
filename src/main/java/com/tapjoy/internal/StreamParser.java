package com.tapjoy.internal;

import java.io.InputStream;

/**
 * Turns an entire stream into an object and reports failures as ParseException.
 */
public interface StreamParser {
    /**
     * Parses the given stream.
     * @param in input stream.
     * @return parsed object.
     * @throws ParseException if failed to parse.
     */
    Object parse(InputStream in) throws ParseException;
}
