// Stand-in for the maker's library (com.prirevik.common): reports an error that the game recovers
// from. Here it goes to the log.
package com.prirevik.common;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class ErrorReporter {
    private static final Log LOG = LogFactory.getLog(ErrorReporter.class);

    private ErrorReporter() {
    }

    public static void report(Throwable error) {
        LOG.error(error.getMessage(), error);
    }

    public static void report(Throwable error, String message) {
        LOG.error(message, error);
    }
}
