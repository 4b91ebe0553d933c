/*
 * Exposes a key-value store backed by ThingStorageUtils, fetched for the plugin's context on every
 * call, in paired callback and synchronous forms. Both writes go through one shared check that
 * caps each value at 1 MiB and the store total at 10 MiB, measured in UTF-8 bytes, before storing.
 * Reads, removes and clears do no validation and always report success. In each pair the storage
 * work is the same; only the way the result is delivered differs.
 */
package com.calverex.smart.plugin.tunistoragemanager;

import android.util.Pair;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunistoragemanager.bean.StorageCallback;
import com.calverex.smart.plugin.tunistoragemanager.bean.StorageDataBean;
import com.calverex.smart.plugin.tunistoragemanager.bean.StorageKeyBean;
import com.calverex.smart.plugin.tunistoragemanager.utils.ThingStorageUtils;

import java.nio.charset.StandardCharsets;

public class TUNIStorageManager extends ThingBaseUniPlugin implements ITUNIStorageManagerSpec {

    /**
     * A cap of 10,485,760 bytes, compared against the store's current actualSize plus the incoming
     * value.
     */
    private static final int TOTAL_DATA_SIZE_LIMIT = 10 * 1024* 1024;
    /**
     * A cap of 1,048,576 bytes for a single value.
     */
    private static final int SINGLE_DATA_SIZE_LIMIT = 1024*1024;

    public TUNIStorageManager(TUNIContext pTUNIContext) {
        super(pTUNIContext);
    }

    // Returns the error to report, or null once the value has been stored
    private Pair<TUNIPluginError, String> checkDataSizeAndSetStorage(StorageDataBean cacheValue) {
        String realData = cacheValue.data;
        // Size is counted in UTF-8 bytes, not characters: 400,000 three-byte characters come to
        // 1,200,000 bytes and are rejected.
        long currentDataSize = realData.getBytes(StandardCharsets.UTF_8).length;
        if (currentDataSize > SINGLE_DATA_SIZE_LIMIT) {
            return new Pair<>(TUNIPluginError.INCORRECT_PARAM, "the maximum size limit is 1M of the key's value");
        }

        long totalDataSize = ThingStorageUtils.getInstance(getUniContext()).actualSize();
        // For example, an actualSize of 10,000,000 plus a 600,000-byte value gives 10,600,000,
        // which is over the cap, so nothing is written.
        if (totalDataSize + currentDataSize > TOTAL_DATA_SIZE_LIMIT) {
            return new Pair<>(TUNIPluginError.INCORRECT_PARAM, "the maximum size limit is 10M of the total key's value");
        }
        // The value is stored only after both checks pass, so a rejected write leaves the store
        // unchanged.
        ThingStorageUtils.getInstance(getUniContext()).put(cacheValue.key, realData);
        return null;
    }

    @Override
    public void setStorage(StorageDataBean data, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        Pair<TUNIPluginError, String> pair = checkDataSizeAndSetStorage(data);
        if (pair != null) {
            TUNIResultUtil.error(error, pair.first, pair.second);
            return;
        }
        TUNIResultUtil.success(success);
    }

    @Override
    public ThingPluginResult setStorageSync(StorageDataBean options) {
        Pair<TUNIPluginError, String> pair = checkDataSizeAndSetStorage(options);
        if (pair != null) {
            return TUNIResultUtil.syncError(pair.first, pair.second);
        }
        return TUNIResultUtil.syncSuccess();
    }

    @Override
    public void getStorage(StorageKeyBean options, ITUNIChannelCallback<ThingPluginResult<StorageCallback>> success, ITUNIChannelCallback<ThingPluginResult> error) {
        // Whatever getString returns for the key, including for an absent key, is passed on
        // unchanged; this call never reports an error.
        String value = ThingStorageUtils.getInstance(getUniContext()).getString(options.key);
        StorageCallback storageCallback = new StorageCallback();
        storageCallback.data = value;
        TUNIResultUtil.success(success, storageCallback);
    }

    @Override
    public ThingPluginResult getStorageSync(StorageKeyBean options) {
        StorageCallback storageCallback = new StorageCallback();
        String value = ThingStorageUtils.getInstance(getUniContext()).getString(options.key);
        storageCallback.data = value;
        return TUNIResultUtil.syncSuccess(storageCallback);
    }

    @Override
    public void removeStorage(StorageKeyBean options, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        // Success is reported whether or not the key existed.
        ThingStorageUtils.getInstance(getUniContext()).remove(options.key);
        TUNIResultUtil.success(success);
    }

    @Override
    public ThingPluginResult removeStorageSync(StorageKeyBean options) {
        ThingStorageUtils.getInstance(getUniContext()).remove(options.key);
        return TUNIResultUtil.syncSuccess();
    }

    @Override
    public void clearStorage(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        // Clearing empties the whole store reached through this context, not just one key.
        ThingStorageUtils.getInstance(getUniContext()).clear();
        TUNIResultUtil.success(success);
    }

    @Override
    public ThingPluginResult clearStorageSync() {
        ThingStorageUtils.getInstance(getUniContext()).clear();
        return TUNIResultUtil.syncSuccess();
    }
}
