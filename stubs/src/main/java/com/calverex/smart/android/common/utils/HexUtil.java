// Stand-in for the platform's hex helper (com.calverex.smart.android.common.utils.HexUtil): bytes as hex text.
package com.calverex.smart.android.common.utils;

public class HexUtil {
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) return null;
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }
}
