package com.calverex.smart.rnplugin.exceptionsmanager;

import com.facebook.react.bridge.ReadableArray;

/**
 * The calls that a panel's JS makes on this module.
 */
public interface IExceptionsManagerSpec {
    void reportFatalException(String title, ReadableArray details, int exceptionId);

    void reportSoftException(String title, ReadableArray details, int exceptionId);

    void updateExceptionMessage(String title, ReadableArray details, int exceptionId);

    void dismissRedbox();
}
