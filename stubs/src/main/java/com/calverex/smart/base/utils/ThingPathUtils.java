// Stand-in for the platform's path helpers (com.calverex.smart.base.utils.ThingPathUtils): the members called.
package com.calverex.smart.base.utils;

import java.io.File;

public class ThingPathUtils {
    /** The bytes of all files under the folder. */
    public static long getFolderSize(File folder) {
        long size = 0;
        File[] files = folder.listFiles();
        if (files == null) {
            return folder.isFile() ? folder.length() : 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }
}
