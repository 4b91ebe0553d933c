package com.tuya.smart.businessinject.api;

/**
 * Something that lets go of what it holds when it is destroyed.
 */
public interface IClearable {
    void onDestroy();
}
