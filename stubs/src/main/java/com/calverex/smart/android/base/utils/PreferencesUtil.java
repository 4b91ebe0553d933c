// Stand-in for the platform SDK's preferences (com.calverex.smart.android.base.utils.PreferencesUtil): the
// app's shared preferences file.
package com.calverex.smart.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.calverex.smart.api.MicroContext;

import java.util.HashSet;

public class PreferencesUtil {
    private static SharedPreferences prefs() {
        return MicroContext.getApplication().getSharedPreferences("platform_preferences", Context.MODE_PRIVATE);
    }

    /** The stored text, or "" when none is stored (the platform's Kotlin callers take it as non-null). */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static Boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return prefs().getFloat(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    /** The stored set (a copy), or an empty one. */
    public static HashSet<String> getStringSet(String key) {
        return new HashSet<>(prefs().getStringSet(key, new HashSet<>()));
    }

    public static void set(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void set(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public static void set(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void set(String key, HashSet<String> value) {
        prefs().edit().putStringSet(key, value).apply();
    }

    /** Bytes are kept as Base64 text. */
    public static void set(String key, byte[] value) {
        prefs().edit().putString(key, value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP)).apply();
    }

    public static byte[] getBytes(String key, byte[] defValue) {
        String text = prefs().getString(key, null);
        return text == null ? defValue : Base64.decode(text, Base64.NO_WRAP);
    }

    /** A parcelable is kept as its parcel's bytes. */
    public static void putParcelable(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            set(key, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    /** The parcelable read back by the class's CREATOR, or the default when none is stored or it can't be read. */
    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T getParcelable(String key, Class<T> clazz, T defValue) {
        byte[] bytes = getBytes(key, null);
        if (bytes == null) return defValue;
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return ((Parcelable.Creator<T>) clazz.getField("CREATOR").get(null)).createFromParcel(parcel);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return defValue;
        } finally {
            parcel.recycle();
        }
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public static void clear() {
        prefs().edit().clear().apply();
    }

    /** Back to no stored values. */
    public static void reset() {
        clear();
    }
}
