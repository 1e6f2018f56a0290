// Stand-in for Mojang logging 1.1.1 com.mojang.logging.LogUtils.
package com.mojang.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LogUtils {
    private static final StackWalker WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

    private LogUtils() {}

    // The logger named after the class that asks for it.
    public static Logger getLogger() { return LoggerFactory.getLogger(WALKER.getCallerClass()); }
}
