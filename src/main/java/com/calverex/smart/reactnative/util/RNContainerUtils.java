/*
 * Turns a throwable's whole printed stack trace, causes included, into one string.
 */
package com.calverex.smart.reactnative.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Helpers of the React Native container.
 */
public class RNContainerUtils {
    public static String getExceptionStack(Throwable e) {
        StringWriter writer = new StringWriter();
        // The trace is written into memory, so nothing reaches the log.
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
