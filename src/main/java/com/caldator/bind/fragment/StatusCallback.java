package com.caldator.bind.fragment;

/**
 * Extends NextCallback with bindStatus, which receives a status string.
 */
public interface StatusCallback extends NextCallback{

    void bindStatus(String status);
}
