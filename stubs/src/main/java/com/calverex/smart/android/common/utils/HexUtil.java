// Stand-in for the platform's hex helper (com.calverex.smart.android.common.utils.HexUtil): bytes as upper-case hex.
package com.calverex.smart.android.common.utils;

public class HexUtil {
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) return null;
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02X", b & 0xFF));
        return sb.toString();
    }
}
