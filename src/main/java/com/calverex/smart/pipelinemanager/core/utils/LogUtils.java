/*
 * Writes debug and error logs under one tag with a fixed prefix, passing the message through %s so
 * that percent signs in it are not read as format codes. throwE instead throws an unchecked
 * RuntimeException with the error prefix.
 */
package com.calverex.smart.pipelinemanager.core.utils;

import com.calverex.smart.api.logger.LogUtil;

public class LogUtils {

    private static final String TAG = "PipelineManager";

    public static void e(String message) {
        LogUtil.e(TAG, String.format("PipelineManager ERROR :>>> %s", message));
    }

    public static void d(String message) {
        LogUtil.d(TAG, String.format("PipelineManager :>>> %s", message));
    }

    public static void throwE(String message) {
        throw new RuntimeException(String.format("PipelineManager ERROR :>>> %s", message));
    }
}
