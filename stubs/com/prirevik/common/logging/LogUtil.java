// Stand-in for the maker's library (com.prirevik.common): a commons-logging Log named after the
// class that asks for it.
package com.prirevik.common.logging;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class LogUtil {
    private LogUtil() {
    }

    /** The Log of the calling class (the one whose static initialiser calls this). */
    public static Log getLog() {
        Class<?> caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();
        return LogFactory.getLog(caller);
    }
}
