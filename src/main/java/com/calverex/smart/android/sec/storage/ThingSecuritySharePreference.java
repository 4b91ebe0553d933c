/*
 * Stores typed key-value pairs by forwarding every put, get, remove and clear call unchanged to
 * one MMKVManager created for the store name pName. Nothing is cached here, so each read goes
 * straight to the manager and sees its current state.
 */
package com.calverex.smart.android.sec.storage;

import android.content.Context;

import com.calverex.smart.android.base.mmkv.manager.MMKVManager;

/**
 * Thing键值对存储，提供MMKV存储方式
 */

public class ThingSecuritySharePreference {

    /**
     * Created once in the constructor and never replaced; every method relies on it being set.
     */
    private MMKVManager mMMkvManager;

    public ThingSecuritySharePreference(Context context, String pName) {
        // Shortcut that passes migrateOldData as false, so the manager is built without asking for
        // old data to be migrated.
        this(context, pName, false);
    }

    public ThingSecuritySharePreference(Context mContext, String pName, boolean migrateOldData) {
        mMMkvManager = new MMKVManager(mContext, pName, migrateOldData);
    }

    public void putLongValue(String keyId, long value) {
        mMMkvManager.putLong(keyId, value);
    }

    public void putIntValue(String keyId, int value) {
        mMMkvManager.putInt(keyId, value);
    }

    public void putStringValue(String keyId, String value) {
        mMMkvManager.putString(keyId, value);
    }

    public void putBooleanValue(String keyId, boolean value) {
        mMMkvManager.putBoolean(keyId, value);
    }

    public long getLongValue(String keyId, long defValue) {
        return mMMkvManager.getLong(keyId, defValue);
    }

    public int getIntValue(String keyId, int defValue) {
        return mMMkvManager.getInt(keyId, defValue);
    }

    public boolean getBooleanValue(String keyId, boolean defValue) {
        return mMMkvManager.getBoolean(keyId, defValue);
    }

    public String getStringValue(String keyId, String defValue) {
        return mMMkvManager.getString(keyId, defValue);
    }

    public void clear() {
        mMMkvManager.clear();
    }

    public void remove(String keyId) {
        mMMkvManager.remove(keyId);
    }

}
