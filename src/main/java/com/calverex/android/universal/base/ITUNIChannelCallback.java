package com.calverex.android.universal.base;

/**
 * The mini-app's callback of one plugin call: it receives the call's result (T) as its JSON text.
 */
public interface ITUNIChannelCallback<T> {
    void invoke(Object data);
}
