/*
 * Keeps string key-value data in a store chosen by the current user id and environment id, with a
 * shared global store as a read fallback. getInstance builds the store key and caches one instance
 * per key, so callers with the same user and environment get the same object. Writes go only to
 * the per-key store. Reads check that store first and otherwise fall back to the global one.
 * remove and clear act on both stores.
 */
package com.calverex.smart.plugin.tunistoragemanager.utils;

import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIExtraEnv;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.sdk.user.model.IUser;
import com.calverex.smart.android.base.mmkv.manager.MMKVManager;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.plugin.tunistoragemanager.ITYKVStorageUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ThingStorageUtils implements ITYKVStorageUtils {
    private final MMKVManager sMMKVManager;
    private static final String GLOBAL_KEY = "thing_uni_key_cache";
    private static final String MMKV_KEY_PREFIX = "thing_uni_storage";

    /**
     * One instance per composed store key, shared by every caller whose user id and environment id
     * match.
     */
    private static final Map<String, ThingStorageUtils> instanceCache = new ConcurrentHashMap<>();

    private ThingStorageUtils(String key) {
        sMMKVManager = new MMKVManager(MicroContext.getApplication(), key);
    }

    /**
     * Returns "" whenever the user service, the user manager, the user or its uid is null, so all
     * such cases share one store key.
     */
    private static String getUid() {
        IThingUserAggregationPlugin plugin = PluginManager.service(IThingUserAggregationPlugin.class);
        if (null == plugin) {
            return "";
        }

        IUser user = plugin.getUserCoreManager();
        if (null == user) {
            return "";
        }

        User u = user.getUser();
        if (null == u) {
            return "";
        }
        String uid = u.getUid();
        if (null == uid) {
            return "";
        }
        return uid;
    }

    public static ThingStorageUtils getInstance(TUNIContext context) {
        String envId = "";
        if (context != null) {
            TUNIExtraEnv extraEnv = context.getExtraEnv();
            if (extraEnv != null) {
                envId = extraEnv.getEnvId();
                if (envId == null) {
                    envId = "";
                }
            }
        }
        // Example: uid "u1" and envId "e2" give "thing_uni_storage_u1_e2"; a null context with uid
        // "u1" gives "thing_uni_storage_u1_".
        String key = MMKV_KEY_PREFIX + "_" + getUid() + "_" + envId;
        // Creates and caches an instance the first time a key is seen; later calls with the same
        // key return the cached one.
        if (!instanceCache.containsKey(key) || instanceCache.get(key) == null) {
            ThingStorageUtils instance = new ThingStorageUtils(key);
            instanceCache.put(key, instance);
            return instance;
        }
        return instanceCache.get(key);
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first touched, which happens on the first
     * remove, clear or fallback read, and the JVM runs that initialisation once.
     */
    private static final class GlobalMMKVManagerHolder {
        private static final MMKVManager INSTANCE = new MMKVManager(MicroContext.getApplication(), GLOBAL_KEY);
    }

    @Override
    public boolean put(String key, String value) {
        // Only the per-key store is written, so the global store is never filled through this
        // method.
        sMMKVManager.putString(key, value);
        return true;
    }

    @Override
    public boolean remove(String key) {
        sMMKVManager.remove(key);
        GlobalMMKVManagerHolder.INSTANCE.remove(key);
        return true;
    }

    @Override
    public String getString(String key) {
        return getString(key, null);
    }

    @Override
    public String getString(String key, String defaultValue) {
        // The contains check makes any value in the per-key store win; the global store and
        // defaultValue are only used when this store lacks the key.
        if (sMMKVManager.contains(key)) {
            return sMMKVManager.getString(key, defaultValue);
        }
        return GlobalMMKVManagerHolder.INSTANCE.getString(key, defaultValue);
    }

    @Override
    public boolean clear() {
        sMMKVManager.clear();
        GlobalMMKVManagerHolder.INSTANCE.clear();
        return true;
    }

    @Override
    public long actualSize() {
        long size = 0;
        // Counts only the per-key store, not the global one, and gives 0 when its underlying MMKV
        // handle is null.
        if (sMMKVManager.mMMKV != null) {
            size += sMMKVManager.mMMKV.actualSize();
        }
        return size;
    }
}
