package com.tuya.smart.businessinject;

import com.tuya.smart.businessinject.api.ITYSdkLifecycle;

/**
 * The built-in SDK lifecycle, used when no plugin provides one.
 */
class InnerDeviceCoreLifeCycler implements ITYSdkLifecycle {
}
