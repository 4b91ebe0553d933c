package com.calverex.smart.transferpeertopeer;

/**
 * File name suffixes.
 */
public class SuffixUtils {

    /** The file's format as its suffix with the dot (".jpg"); a name without one has none (""). */
    public static String getFileFormat(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot);
    }
}
