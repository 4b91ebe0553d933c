// Stand-in for the platform SDK's file helpers (com.calverex.smart.android.common.utils.FileUtil).
package com.calverex.smart.android.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtil {
    /** Deletes a file or a folder with all it holds; true when nothing is left. */
    public static boolean deleteFileSafely(File file) {
        if (file == null || !file.exists()) return true;
        File[] children = file.listFiles();
        if (children != null) for (File c : children) deleteFileSafely(c);
        return file.delete();
    }

    /** Reads length bytes from offset; an empty array when it cannot be read. */
    public static byte[] readFile(File file, int offset, int length) {
        try (FileInputStream in = new FileInputStream(file)) {
            in.skip(offset);
            return in.readNBytes(length);
        } catch (IOException e) {
            return new byte[0];
        }
    }

    /** Whether the downloaded texts of a product hold the given language; none are downloaded here. */
    public static boolean isLangJsonRegionExists(String i18nFileName, String lang) {
        return false;
    }
}
