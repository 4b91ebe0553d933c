package com.calverex.android.universal.base;

/**
 * An event a plugin sends to the mini-app: "Module.eventName", its data and, for an event of one
 * listener, the listener's id.
 */
public class TUNIEvent<T> {
    public String eventName;
    public String id;
    public T data;
}
