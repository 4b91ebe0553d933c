// Stand-in for the platform's key-value store (com.calverex.smart.android.base.mmkv.manager.MMKVManager), whose
// native store can't be loaded here: one SharedPreferences file per store id, with the members called.
package com.calverex.smart.android.base.mmkv.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class MMKVManager {
    public final Store mMMKV;

    public MMKVManager(Context context, String id) {
        mMMKV = new Store(context.getSharedPreferences(id, Context.MODE_PRIVATE));
    }

    /** A store (multi-process or not: the stand-in has one process). */
    public MMKVManager(Context context, String id, boolean multiProcess) {
        this(context, id);
    }

    public int getInt(String key, int defaultValue) {
        return mMMKV.prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        mMMKV.prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return mMMKV.prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        mMMKV.prefs.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mMMKV.prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        mMMKV.prefs.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        mMMKV.prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return mMMKV.prefs.getString(key, defaultValue);
    }

    public boolean contains(String key) {
        return mMMKV.prefs.contains(key);
    }

    public void remove(String key) {
        mMMKV.prefs.edit().remove(key).apply();
    }

    public void clear() {
        mMMKV.prefs.edit().clear().apply();
    }

    public static class Store {
        final SharedPreferences prefs;

        Store(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        /** The bytes of the stored keys and values. */
        public long actualSize() {
            // Adds the String length of each key and of its value's text, so a key "a" holding the
            // int 10 counts 3; MMKV's actualSize instead gives the used size of its store file in
            // bytes.
            long size = 0;
            for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
                size += e.getKey().length() + String.valueOf(e.getValue()).length();
            }
            return size;
        }
    }
}
