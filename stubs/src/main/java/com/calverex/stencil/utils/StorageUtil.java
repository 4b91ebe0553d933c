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

    /** The platform's own cache folder (h5 pages, i18n files): "thing" in the app's files, beside the deletable cache. */
    public static String getThingCacheDirectory() {
        return new java.io.File(MicroContext.getApplication().getFilesDir(), "thing").getAbsolutePath();
    }

    /** A folder of the app's internal cache ({@code sub} may be null for the cache itself). */
    public static java.io.File getInternalCacheDirectory(android.content.Context context, String sub) {
        return sub == null ? context.getCacheDir() : new java.io.File(context.getCacheDir(), sub);
    }

    /** The size of the files under the folders, in megabytes with two decimals, e.g. "1.25M". */
    public static String getStorageSizeForM(java.util.List<String> dirs) {
        long bytes = 0;
        for (String dir : dirs) {
            bytes += sizeOf(new java.io.File(dir));
        }
        return String.format(java.util.Locale.US, "%.2fM", bytes / (1024f * 1024f));
    }

    private static long sizeOf(java.io.File file) {
        java.io.File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long sum = 0;
        for (java.io.File child : children) {
            sum += sizeOf(child);
        }
        return sum;
    }
}
