/*
 * Static helpers that convert between hex text, byte arrays and integers, and that read the header
 * of a framed byte message. Integers split into 4 bytes in big- or little-endian order and combine
 * back big-endian. getCmd and getDataStartIndex read the version byte at index 1 to size the
 * length field. i splits long text into chunks before logging it.
 */
package com.ps.app.render.lib.t6.utils;

import android.util.Log;

/**
 * ================================================
 * 字节转换工具类
 * ================================================
 */
public class ByteUtil {
    /**
     * Each byte becomes two lowercase hex digits; a negative byte formats in its 8-bit form, so
     * (byte) -1 gives "ff".
     */
    public static String encodeHexString(byte[] byteArray) {
        StringBuilder hexStringBuffer = new StringBuilder();
        for (byte b : byteArray) {
            hexStringBuffer.append(String.format("%02x", b));
        }
        return hexStringBuffer.toString();
    }

    /**
     * A non-negative value is zero-padded to byteLength*2 digits, so byteLength 2 and value 255
     * give "00ff" and then {0x00, (byte) 0xFF}. A negative value uses the 16-digit
     * two's-complement text and keeps its last byteLength*2 digits, so -2 with byteLength 2 gives
     * "fffe", which needs byteLength of at most 8.
     */
    public static byte[] encodeHexBytes(int byteLength, long value) {
        String result;
        if (value >= 0) {
            String format = "%0" + byteLength * 2 + "x";
            result = String.format(format, value);
        } else {
            String bigData = Long.toHexString(value);
            int length = byteLength * 2;
            result = bigData.substring(bigData.length() - length);
        }

        byte[] bytes = new byte[byteLength];
        for (int i = 0, j = 0; i < result.length() - 1; i += 2) {
            bytes[j++] = (byte) Integer.parseInt(result.substring(i, i + 2), 16);
        }
        return bytes;
    }

    /**
     * Reads the text two digits at a time, so it expects an even length; "0aff" gives {0x0A,
     * (byte) 0xFF}.
     */
    public static byte[] cast2Byte(String hexString) {
        byte[] byteArray = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length(); i += 2) {
            byteArray[i / 2] = encodeHexByte(hexString.substring(i, i + 2));
        }
        return byteArray;
    }

    /**
     * Returns a new array with the bytes in reverse order, so {1, 2, 3} becomes {3, 2, 1}. The
     * input is left unchanged.
     */
    public static byte[] intToByteBig(byte[] bytes) {
        byte[] dest = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            int src = bytes[bytes.length - 1 - i];
            dest[i] = (byte) src;
        }
        return dest;
    }

    /**
     * Most significant byte first, so 0x01020304 gives {1, 2, 3, 4}.
     */
    public static byte[] intToByteBig(int num) {
        byte[] b = new byte[4];
        b[0] = (byte) ((num >> 24) & 0xFF);
        b[1] = (byte) ((num >> 16) & 0xFF);
        b[2] = (byte) ((num >> 8) & 0xFF);
        b[3] = (byte) (num & 0xFF);
        return b;
    }

    /**
     * Least significant byte first, so 0x01020304 gives {4, 3, 2, 1}.
     */
    public static byte[] intToByteLittle(int num) {
        byte[] b = new byte[4];
        b[0] = (byte) (num & 0xFF);
        b[1] = (byte) ((num >> 8) & 0xFF);
        b[2] = (byte) ((num >> 16) & 0xFF);
        b[3] = (byte) ((num >> 24) & 0xFF);
        return b;
    }

    /**
     * byteValue keeps only the low 8 bits, so "ff" parses to 255 and is returned as -1.
     */
    public static byte encodeHexByte(String content) {
        return Integer.valueOf(content, 16).byteValue();
    }

    public static int encodeHexInt(String content) {
        return Integer.valueOf(content, 16);
    }

    /**
     * Big-endian combine: the first byte gets the highest shift, so {0x01, 0x00} gives 256. The &
     * 0xFF mask stops a negative byte from sign-extending over the higher bits.
     */
    public static int byteCastInt(byte... bytes) {
        int s = 0;
        for (int i = 0; i < bytes.length; i++) {
            int offset = (bytes.length - i - 1) * 8;
            s |= ((bytes[i] & 0xFF) << offset);
        }
        return s;
    }

    public static short byteCastShort(byte... bytes) {
        long s = 0;
        for (int i = 0; i < bytes.length; i++) {
            int offset = (bytes.length - i - 1) * 8;
            s |= ((bytes[i] & 0xFF) << offset);
        }
        return (short) s;
    }

    /**
     * Header layout is one byte, then a version byte, then a length field whose size depends on
     * the version, then the command byte; the data starts after it. Version 1 gives index 7 and
     * the other versions give index 4.
     */
    public static int getDataStartIndex(byte[] data) {
        int version = data[1];
        return 1 + 1 + getDataLengthSizeFromVersion((byte) version) + 1;
    }

    /**
     * Version 0 and any unknown version use a 1-byte length field; only version 1 uses 4 bytes.
     */
    public static int getDataLengthSizeFromVersion(byte version) {
        switch (version) {
            case 0:
                return 1;
            case 1:
                return 4;
            default:
                return 1;
        }
    }

    /**
     * The command byte sits just before the data start, so it is at index 3 for version 0 and
     * index 6 for version 1.
     */
    public static byte getCmd(byte[] data) {
        return data[getDataStartIndex(data) - 1];
    }

    /**
     * 分段输出超长日志
     */
    public static void i(String logTag, String str) {
        // The chunk size is 2001 minus the tag length, so tag "Map" gives 1998 characters per
        // Log.d call; output goes out at debug level.
        int maxLogSize = 2000 + 1;
        maxLogSize = maxLogSize - logTag.length();
        String substr = str;
        // Whatever remains after the loop, even an empty string, is logged by the final call.
        while (substr.length() > maxLogSize) {
            Log.d(logTag, substr.substring(0, maxLogSize));
            substr = substr.substring(maxLogSize);
        }
        Log.d(logTag, substr);
    }
}
