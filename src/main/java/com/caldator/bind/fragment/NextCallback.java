package com.caldator.bind.fragment;

/**
 * Callback interface with one method, next, taking and returning nothing.
 */
public interface NextCallback {

    void next();
}
