// Stand-in for the platform utility (com.calverex.stencil.utils.StorageUtil).
package com.calverex.stencil.utils;

import com.calverex.smart.api.MicroContext;

public class StorageUtil {
    public static String getThingDeletableCacheDirectory() {
        return MicroContext.getApplication().getCacheDir().getAbsolutePath();
    }

    /** A folder of the app's external cache (its files dir when there is no external storage). */
    public static String getExternalCacheDirectory(android.content.Context context, String sub) {
        java.io.File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        java.io.File dir = new java.io.File(base, sub);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
