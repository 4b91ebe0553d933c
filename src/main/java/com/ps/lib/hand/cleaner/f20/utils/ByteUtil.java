/*
 * Converts between numbers, hex strings and byte arrays in big- or little-endian order. It also
 * locates fields in device frames that begin with a header byte, a version byte, a length field
 * and a command byte. The version decides whether the length field is one or four bytes, which
 * fixes where the command and data sit. Long log messages are split into chunks.
 */
package com.ps.lib.hand.cleaner.f20.utils;

import android.util.Log;

public class ByteUtil {

    /*
     * 格式化10和16进制的转换
     * @param byteCount
     * @param hexLength
     */
    public static byte[] encodeHexBytes(int byteCount, long hexLength) {
        // 长度必须是byteCount*2,所以空的位补0
        String hex;
        if (hexLength >= 0) {
            // Zero-padded to byteCount*2 hex digits: byteCount 2 and 300 give "012c", which
            // becomes bytes 0x01 and 0x2c.
            hex = String.format("%0" + (byteCount * 2) + "x", hexLength);

        } else {
            /**
             * 负数hex长度大于实际值,需要取byteCount*2长的字符长度
             */
            hex = Long.toHexString(hexLength);
            hex = hex.substring(hex.length() - byteCount * 2);
        }
        byte[] bytes = new byte[byteCount];
        for (int i = 0, index = 0; i < hex.length() - 1; i = i + 2, index++) {
            bytes[index] = (byte) Integer.parseInt(hex.substring(i, i + 2), 16);
        }
        return bytes;
    }

    /**
     * 转成int
     *
     * @param bytes
     * @return
     */
    public static int byteCastInt(byte... bytes) {
        int ret = 0;
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF stops sign extension, and earlier bytes land in higher positions:
            // 0x01, 0x2c gives 300. At most four bytes fit in the int.
            ret = (ret | ((bytes[i] & 0xFF) << ((bytes.length - i - 1) * 8)));
        }
        return ret;
    }

    /**
     * byte数组转short
     *
     * @param bytes
     * @return
     */
    public static short byteCastShort(byte... bytes) {
        long ret = 0;
        for (int i = 0; i < bytes.length; i++) {
            ret = ret | ((bytes[i] & 0xFF) << ((bytes.length - i - 1) * 8));
        }
        // The cast keeps only the low 16 bits of the combined value.
        return (short) ret;
    }

    /**
     * hex字符串转byte
     *
     * @param hexString
     * @return
     */
    public static byte encodeHexByte(String hexString) {
        // Parses as an int and then narrows, so "ff" becomes 255 and then byte -1.
        return (byte) (int) Integer.valueOf(hexString, 16);
    }

    public static int encodeHexInt(String hexString) {
        return Integer.valueOf(hexString, 16);
    }

    /**
     * hex字符串转byte数组
     *
     * @param value
     * @return
     */

    public static byte[] cast2Byte(String value) {
        // Expects an even number of hex digits, two per byte; with an odd count the last substring
        // runs past the end and throws.
        byte[] bytes = new byte[value.length() / 2];
        for (int i = 0, index = 0; i < value.length(); i = i + 2, index++) {
            bytes[index] = encodeHexByte(value.substring(i, i + 2));
        }
        return bytes;
    }

    /**
     * byte数组转16进制字符串
     *
     * @param bytes
     * @return
     */
    public static String encodeHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // %02x formats a byte as unsigned, so -1 prints as "ff".
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    /**
     * 反转byte数组的字节序
     *
     * @param value
     * @return
     */
    public static byte[] intToByteBig(byte[] value) {
        byte[] result = new byte[value.length];
        for (int i = 0; i < value.length; i++) {
            result[i] = value[value.length - 1 - i];
        }
        return result;
    }

    /**
     * int到byte[] 大端格式
     *
     * @param value
     * @return
     */
    public static byte[] intToByteBig(int value) {
        byte[] src = new byte[4];
        // Most significant byte first: 0x12345678 gives 12 34 56 78.
        src[0] = (byte) ((value >> 24) & 0xFF);
        src[1] = (byte) ((value >> 16) & 0xFF);
        src[2] = (byte) ((value >> 8) & 0xFF);
        src[3] = (byte) ((value)& 0xFF);
        return src;
    }

    /**
     * int到byte[] 小端格式
     *
     * @param i
     * @return
     */
    public static byte[] intToByteLittle(int i) {
        byte[] result = new byte[4];
        // Least significant byte first, the reverse of intToByteBig(int).
        result[0] = (byte) (0xff & (i));            //最低位
        result[1] = (byte) ((0xff00 & i) >> 8);     //次低位
        result[2] = (byte) ((0xff0000 & i) >> 16);  //次高位
        result[3] = (byte) ((0xff000000 & i) >> 24);//最高位
        return result;
    }

    public static int getDataStartIndex(byte[] payload) {
        // The header, version, length field and command byte come before the data: version 0 gives
        // index 4, version 1 gives 7.
        return 1 + 1 + getDataLengthSizeFromVersion(payload[1]) + 1;
    }

    public static int getDataLengthSizeFromVersion(byte version) {
        int size = 1;
        // Any version other than 1 means a one-byte length.
        switch (version) {
            case 0:
                size = 1;
                break;
            case 1:
                size = 4;
                break;
        }
        return size;
    }

    // 按Logcat单条长度上限分段输出长日志
    public static void i(String tag, String msg) {
        // The chunk size shrinks as the tag grows. With a 10-character tag, a 4000-character
        // message is written as 1991, 1991 and 18 characters, all at debug level.
        int maxLogSize = 2001 - tag.length();
        while (msg.length() > maxLogSize) {
            Log.d(tag, msg.substring(0, maxLogSize));
            msg = msg.substring(maxLogSize);
        }
        Log.d(tag, msg);
    }

    public static byte getCmd(byte[] payload) {
        // The command sits just before the data, at index 3 or 6, and is returned as a signed
        // byte.
        return payload[getDataStartIndex(payload) - 1];
    }
}
