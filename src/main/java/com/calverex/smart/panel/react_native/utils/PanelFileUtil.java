/*
 * Helpers for downloaded panel bundles. They split an "id_version" UI string, check a file against
 * a Base64 MD5 digest, and unpack a tar.gz archive before deleting the source. isMD5Match deletes
 * the file when the digests differ, so on a mismatch the caller gets false and no file remains.
 */
package com.calverex.smart.panel.react_native.utils;

import android.util.Pair;

import com.calverex.smart.android.common.utils.FileUtil;
import com.calverex.smart.android.common.utils.MD5Util;
import com.calverex.stencil.global.model.TarGz;

import java.io.File;
import java.io.IOException;

public class PanelFileUtil {

    public static Pair<String, String> getUiInfos(String uiInfo) {
        // Only the first two parts are used, so "abc_1.2_x" gives (abc, 1.2), and a string without
        // an underscore throws ArrayIndexOutOfBoundsException.
        String[] split = uiInfo.split("_");

        String bundleID = split[0];
        String bundleVersion = split[1];
        return new Pair<>(bundleID, bundleVersion);
    }

    public static boolean isMD5Match(File file, String md5File) {
        try {
            // The comparison is against the Base64 form of the digest, and an IOException while
            // hashing returns false without deleting the file.
            if (md5File.equals(MD5Util.md5AsBase64(file))) {
                return true;
            } else {
                FileUtil.deleteFileSafely(file);
                return false;
            }
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean unZipAndDeleteSrcFile(String src, String dstDir) {

        // Returns true only if both unpacking and deletion succeed, and a failed unpack leaves the
        // source archive in place.
        if (unZip(src, dstDir)) {
            return FileUtil.deleteFileSafely(new File(src));
        }

        return false;
    }

    /**
     * Extracts the tar.gz archive at src into dstDir.
     */
    private static boolean unZip(String src, String dstDir) {
        return TarGz.unTargzFile(src, dstDir);
    }
}
