// Stand-in for the platform's hex helper (com.calverex.smart.android.common.utils.HexUtil): bytes as hex text.
package com.calverex.smart.android.common.utils;

public class HexUtil {
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) return null;
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    /** The bytes a hex string spells (two digits a byte); null for an empty or odd-length string. */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.isEmpty() || hex.length() % 2 != 0) return null;
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
