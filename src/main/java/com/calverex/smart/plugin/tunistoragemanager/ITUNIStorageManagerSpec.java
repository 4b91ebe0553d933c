/*
 * Defines a key-value storage contract in which set, get, remove and clear each come as a pair: a
 * form that reports through success and error callbacks, and a Sync form that returns a
 * ThingPluginResult directly.
 */
package com.calverex.smart.plugin.tunistoragemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunistoragemanager.bean.StorageCallback;
import com.calverex.smart.plugin.tunistoragemanager.bean.StorageDataBean;
import com.calverex.smart.plugin.tunistoragemanager.bean.StorageKeyBean;

public interface ITUNIStorageManagerSpec {
    void setStorage(StorageDataBean options, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    ThingPluginResult setStorageSync(StorageDataBean options);

    /**
     * The stored value comes back wrapped in a StorageCallback inside the success result, not as a
     * bare string.
     */
    void getStorage(StorageKeyBean options, ITUNIChannelCallback<ThingPluginResult<StorageCallback>> success, ITUNIChannelCallback<ThingPluginResult> error);

    ThingPluginResult getStorageSync(StorageKeyBean options);

    void removeStorage(StorageKeyBean options, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    ThingPluginResult removeStorageSync(StorageKeyBean options);

    void clearStorage(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    ThingPluginResult clearStorageSync();
}
