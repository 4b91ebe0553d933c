// Stand-in for the platform utility (com.calverex.smart.android.common.utils.MD5Util).
package com.calverex.smart.android.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    /** The MD5 of a file's bytes, in Base64. */
    public static String md5AsBase64(java.io.File file) throws java.io.IOException {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(java.nio.file.Files.readAllBytes(file.toPath()));
            return Base64.encodeToString(d, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5AsBase64(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(d, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
