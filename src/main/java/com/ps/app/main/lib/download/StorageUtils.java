package com.ps.app.main.lib.download;

import android.content.Context;

import java.io.File;

/**
 * Where downloads are kept: the app's external cache when there is one, else its internal cache.
 */
public class StorageUtils {
    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
