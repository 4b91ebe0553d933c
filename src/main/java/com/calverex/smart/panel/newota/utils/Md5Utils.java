/*
 * Checks a downloaded file against an expected MD5. verifyPackageFile rejects an empty path, an
 * empty hash or a path that is not a regular file. It then compares the hash, ignoring case, with
 * the lowercase hex digest that fileMd5 reads from the file.
 */
package com.calverex.smart.panel.newota.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a downloaded firmware package.
 */
public class Md5Utils {

    /** True when the file exists and its MD5 is the expected one (hex, either case). */
    public static boolean verifyPackageFile(String filePath, String md5) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(md5) || !new File(filePath).isFile()) {
            return false;
        }
        // fileMd5 returns null when reading or digesting fails, and equalsIgnoreCase(null) is
        // false, so such a file fails the check.
        return md5.equalsIgnoreCase(fileMd5(filePath));
    }

    private static String fileMd5(String filePath) {
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the file, which ends the loop after the last chunk has
            // been added to the digest.
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lowercase hex digits, so the 16-byte digest gives 32
                // characters; a byte 0x0A becomes "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
