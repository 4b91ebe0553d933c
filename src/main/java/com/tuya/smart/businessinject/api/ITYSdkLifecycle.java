package com.tuya.smart.businessinject.api;

/**
 * The SDK's lifecycle hooks; the built code calls none.
 */
public interface ITYSdkLifecycle {
}
