package com.calverex.smart.rnplugin.trctfilemanager.Utils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * File helpers of the file module.
 */
public class Utils {
    /** The size of the file at the path, in bytes. */
    public static double getFileSize(String path) throws FileNotFoundException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        return file.length();
    }
}
