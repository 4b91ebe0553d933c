package com.calverex.smart.android.sec.storage;

import android.os.Parcelable;

import com.calverex.smart.android.base.utils.PreferencesUtil;

import java.util.HashSet;

/**
 * 系统SharePreference，委托给PreferencesUtil
 */

public class ThingSecurityUserSharePreferenceUtil {

    /**
     * get string preferences
     *
     * @param key      The name of the preference to retrieve.
     * @param defValue Value to return if this preference does not exist.
     */
    public static String getString(String key, String defValue) {
        // Every method in this class is a static pass-through to PreferencesUtil, so all callers
        // share one global preference store and no instance or context is needed.
        return PreferencesUtil.getString(key, defValue);
    }

    /**
     * get string preferences
     *
     * @param key The name of the preference to retrieve.
     */
    public static String getString(String key) {
        return PreferencesUtil.getString(key);
    }

    /**
     * get boolean preferences
     *
     * @param key The name of the preference to retrieve.
     */
    public static Boolean getBoolean(String key) {
        // Unlike the overload with a default, this returns a boxed Boolean, so callers that unbox
        // it must allow for whatever PreferencesUtil gives back for a missing key.
        return PreferencesUtil.getBoolean(key);
    }

    /**
     * get boolean preferences
     *
     * @param key      The name of the preference to retrieve.
     * @param defValue Value to return if this preference does not exist.
     */
    public static Boolean getBoolean(String key, boolean defValue) {
        return PreferencesUtil.getBoolean(key, defValue);
    }

    /**
     * get int preferences,default is 0
     *
     * @param key The name of the preference to retrieve.
     */
    public static int getInt(String key) {
        // The single-argument getters fix the default at zero, so a stored 0 and an absent key
        // read back the same; use the two-argument form to tell them apart.
        return PreferencesUtil.getInt(key, 0);
    }

    /**
     * get int preferences
     *
     * @param key   The name of the preference to retrieve.
     * @param value Value to return if this preference does not exist.
     */
    public static int getInt(String key, int value) {
        return PreferencesUtil.getInt(key, value);
    }

    /**
     * get float preferences,default is 0.0F
     *
     * @param key The name of the preference to retrieve.
     */
    public static float getFloat(String key) {
        // A missing key reads as 0.0F here.
        return PreferencesUtil.getFloat(key, 0.0F);
    }

    /**
     * get float preferences
     *
     * @param key   The name of the preference to retrieve.
     * @param value Value to return if this preference does not exist.
     */
    public static float getFloat(String key, float value) {
        return PreferencesUtil.getFloat(key, value);
    }

    /**
     * get long preferences,default is 0
     *
     * @param key The name of the preference to retrieve.
     */
    public static long getLong(String key) {
        // A missing key reads as 0L here.
        return PreferencesUtil.getLong(key, 0L);
    }

    /**
     * get long preferences
     *
     * @param key   The name of the preference to retrieve.
     * @param value Value to return if this preference does not exist.
     */
    public static long getLong(String key, long value) {
        return PreferencesUtil.getLong(key, value);
    }

    /**
     * get Set<String> preferences
     *
     * @param key The name of the preference to retrieve.
     */
    public static HashSet<String> getStringSet(String key) {
        // The return type is HashSet rather than Set, so any change to PreferencesUtil's return
        // type has to keep it a HashSet.
        return PreferencesUtil.getStringSet(key);
    }

    /**
     * set bytes to preferences
     *
     * @param key   The name of the preference to modify.
     * @param value The new bytes value for the preference.
     */
    public static void set(String key, byte[] value) {
        // The byte array goes to PreferencesUtil.set, not to a separate bytes method, and is read
        // back with getBytes.
        PreferencesUtil.set(key, value);
    }

    /**
     * get bytes preferences
     *
     * @param key      The name of the preference to retrieve.
     * @param defValue Value to return if this preference does not exist.
     */
    public static byte[] getBytes(String key, byte[] defValue) {
        return PreferencesUtil.getBytes(key, defValue);
    }

    /**
     * set string preferences
     *
     * @param key   The name of the preference to modify.
     * @param value The new string value for the preference.
     */
    public static void set(String key, String value) {
        PreferencesUtil.set(key, value);
    }

    /**
     * set boolean preferences
     *
     * @param key   The name of the preference to modify.
     * @param value The new boolean value for the preference.
     */
    public static void set(String key, boolean value) {
        PreferencesUtil.set(key, value);
    }

    /**
     * set int preferences
     *
     * @param key   The name of the preference to modify.
     * @param value The new int value for the preference.
     */
    public static void set(String key, int value) {
        PreferencesUtil.set(key, value);
    }

    /**
     * set float preferences
     *
     * @param key   The name of the preference to modify.
     * @param value The new float value for the preference.
     */
    public static void set(String key, float value) {
        PreferencesUtil.set(key, value);
    }

    /**
     * set long preferences
     *
     * @param key   The name of the preference to modify.
     * @param value The new long value for the preference.
     */
    public static void set(String key, long value) {
        PreferencesUtil.set(key, value);
    }

    /**
     * set Set preferences
     *
     * @param key   The name of the preference to modify.
     * @param value The new Set value for the preference.
     */
    public static void set(String key, HashSet<String> value) {
        PreferencesUtil.set(key, value);
    }

    /**
     * set Parcelable preferences
     *
     * @param key   The name of the preference to modify.
     * @param value The new Parcelable value for the preference.
     */
    public static void set(String key, Parcelable value) {
        // Although this overload is named set, Parcelable values go through putParcelable, and
        // they must be read back with getParcelable and the matching class.
        PreferencesUtil.putParcelable(key, value);
    }

    /**
     * get Parcelable preferences
     *
     * @param key      The name of the preference to retrieve.
     * @param defValue Value to return if this preference does not exist.
     */
    public static <T extends Parcelable> T getParcelable(String key, Class<T> clazz, T defValue) {
        // clazz tells PreferencesUtil which concrete Parcelable type to rebuild, and defValue is
        // returned when nothing is stored.
        return PreferencesUtil.getParcelable(key, clazz, defValue);
    }

    /**
     * Remove the value from the preferences
     */
    public static void remove(String key) {
        PreferencesUtil.remove(key);
    }

    /**
     * clear preferences
     */
    public static void clear() {
        // clear and reset both act on the shared global store, so they affect every caller of this
        // class, not only this module.
        PreferencesUtil.clear();
    }

    /**
     * reset preferences
     */
    public static void reset() {
        PreferencesUtil.reset();
    }
}
