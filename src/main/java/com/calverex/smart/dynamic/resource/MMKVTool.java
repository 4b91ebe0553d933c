/*
 * Holds one MMKV store under a fixed ID for saved multi-language strings, shared process-wide
 * through a static field. getInstance creates it on first use, initMMKV opens it and initializes
 * MMKV if opening fails, and release empties the store but keeps the instance.
 */
package com.calverex.smart.dynamic.resource;

import android.content.Context;

import com.calverex.smart.mmkv.MMKV;

/**
 * @Description 多语言字符串保存
 */
public class MMKVTool {

    private final static String SHARED_PREF_NAME = "thing_dynamic_string";

    private static MMKV mSp;

    private static void initMMKV(Context context) {
        if (mSp == null) {
            synchronized (MMKVTool.class) {
                // A null context falls back to the base origin context, which is only needed if
                // MMKV must be initialized below.
                if (context == null) {
                    context = DynamicResource.getBaseOriginContext();
                }
                try {
                    mSp = MMKV.mmkvWithID(SHARED_PREF_NAME);
                } catch (Exception e) {
                    MMKV.initialize(context);
                    mSp = MMKV.mmkvWithID(SHARED_PREF_NAME);
                }
            }
        }
    }

    public static void release() {
        if (mSp != null) {
            mSp.clearAll();
        }
    }

    public static MMKV getInstance() {
        if (mSp == null) {
            synchronized (MMKVTool.class) {
                if (mSp == null) {
                    initMMKV(DynamicResource.getAppCtx());
                }
            }
        }
        return mSp;
    }

}
