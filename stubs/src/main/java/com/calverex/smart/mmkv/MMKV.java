// Stand-in for the platform's key-value store (com.calverex.smart.mmkv.MMKV, over Tencent's native MMKV): one store
// per id, kept in the app's shared preferences; asking for a store before initialize fails, as MMKV does.
package com.calverex.smart.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context sContext;
    private final SharedPreferences mStore;

    private MMKV(SharedPreferences store) {
        mStore = store;
    }

    public static String initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return sContext.getFilesDir() + "/mmkv";
    }

    public static MMKV mmkvWithID(String id) {
        if (sContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(sContext.getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE));
    }

    public void clearAll() {
        mStore.edit().clear().apply();
    }
}
