/*
 * Declares string put, get with or without a default, remove and clear, plus the store's size as a
 * long.
 */
package com.calverex.smart.plugin.tunistoragemanager;

/**
 * A mini-app's key-value store.
 */
public interface ITYKVStorageUtils {
    boolean put(String key, String value);

    boolean remove(String key);

    String getString(String key);

    String getString(String key, String defaultValue);

    boolean clear();

    long actualSize();
}
