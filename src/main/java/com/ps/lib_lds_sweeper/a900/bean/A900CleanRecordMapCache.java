/*
 * Keeps parsed map data for the collected-records list in one process-wide static HashMap keyed by
 * the .txt file's extend. A900CleanRecordCollectBean puts an entry after a successful download and
 * removes it on failure; get returns null for a key never stored or already removed.
 */
package com.ps.lib_lds_sweeper.a900.bean;

import com.ps.app.render.lib.bean.TyTransferData20004;

import java.util.HashMap;
import java.util.Map;

/**
 * 使用记录收藏列表地图的临时缓存，加载失败后移除
 */
public class A900CleanRecordMapCache {
    /**
     * <key: .txt 文件的 extend, value: TyTransferData20004>
     */
    private static Map<String, TyTransferData20004> mMapCache = new HashMap<>();

    /**
     * A later put with the same key replaces the earlier data.
     */
    public static void put(String mapPath, TyTransferData20004 data) {
        mMapCache.put(mapPath, data);
    }

    public static void remove(String mapPath) {
        mMapCache.remove(mapPath);
    }

    public static TyTransferData20004 get(String mapPath) {
        return mMapCache.get(mapPath);
    }
}
