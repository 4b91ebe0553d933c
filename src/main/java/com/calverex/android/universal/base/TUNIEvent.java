package com.calverex.android.universal.base;

/**
 * An event a plugin sends to the mini-app: "Module.eventName" and its data.
 */
public class TUNIEvent<T> {
    public String eventName;
    public T data;
}
