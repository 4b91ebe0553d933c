package com.calverex.smart.sweepe.p2p.manager;

import android.content.Context;

import java.io.File;

/**
 * The folders SweeperP2P keeps the downloaded map files in.
 */
public class FileUtil {

    /** The app's own storage folder: the external cache when there is one, else the internal cache. */
    public static String getSDPath(Context context) {
        File dir = context.getExternalCacheDir();
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
    }

    public static void createDir(String path) {
        new File(path).mkdirs();
    }

    /** Deletes a file; a folder is emptied (its files and folders deleted). */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            file.delete();
            return;
        }
        for (File child : children) {
            deleteFile(child);
            child.delete();
        }
    }
}
