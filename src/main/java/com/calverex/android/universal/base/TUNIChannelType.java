package com.calverex.android.universal.base;

/**
 * The container that calls the plugins.
 */
public enum TUNIChannelType {
    MINI_APP
}
