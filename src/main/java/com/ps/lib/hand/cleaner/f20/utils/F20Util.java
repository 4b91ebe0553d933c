/*
 * Reads device data-point values from a map, derives feature flags from the resource version
 * stored under key "114", and cuts a hex string from the device into separate frames. Each
 * isSupport method that takes a map stores its answer in a static field, which the matching
 * no-argument method returns. That means the map variant must run first; until it does, the answer
 * is false. getCmd reads the command byte of a single frame using the same header rules as the
 * splitter.
 */
package com.ps.lib.hand.cleaner.f20.utils;

import android.text.TextUtils;

import com.ps.lib.hand.cleaner.CheckDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class F20Util {

    /**
     * 获取dp中的数值
     *
     * @param map
     * @param id
     * @return
     */
    public static String getStringDp(Map<String, Object> map, String id) {
        String result = "";
        if (map != null && map.containsKey(id)) {
            // A present key with a null value throws NullPointerException here; a null map or a
            // missing key yields the empty string.
            result = map.get(id).toString();
        }
        return result;
    }

    public static boolean isT3() {
        return CheckDevice.TAG.endsWith("_t3");
    }

    private static boolean sIsIsSupportV2;

    public static boolean isSupportV2(Map<String, Object> deviceDataMap) {
        String mResourcesVersion = getStringDp(deviceDataMap, "114");
        boolean result = false;
        // An empty or absent version gives false, and so does "v1"; any other text, such as "v2"
        // or "v3", gives true.
        if (!TextUtils.isEmpty(mResourcesVersion)) {
            switch (mResourcesVersion) {
                case "v1":
                    break;
                default:
                    result = true;
                    break;
            }
        }
        sIsIsSupportV2 = result;
        return result;
    }

    public static boolean isSupportV2() {
        return sIsIsSupportV2;
    }

    private static boolean sIsIsSupportV3;

    public static boolean isSupportV3(Map<String, Object> deviceDataMap) {
        String mResourcesVersion = getStringDp(deviceDataMap, "114");
        boolean result = false;
        if (!TextUtils.isEmpty(mResourcesVersion)) {
            // Both "v1" and "v2" count as too low here, so "v2" gives V2 true but V3 false; "v3"
            // or any other non-empty text gives true.
            switch (mResourcesVersion) {
                case "v1":
                case "v2":
                    break;
                default:
                    result = true;
                    break;
            }
        }
        sIsIsSupportV3 = result;
        return result;
    }

    public static boolean isSupportV3() {
        return sIsIsSupportV3;
    }

    /**
     * Walks the bytes one at a time until it finds a 0xAA or 0xAB header, then copies a whole
     * frame and jumps past it. Frame size is header, version, length field, payload length and one
     * more byte: "aa00020102ff" has a one-byte length of 2, so the frame is 1+1+1+2+1 = 6 bytes. A
     * header too short to read its length, or a frame longer than the remaining bytes, ends the
     * scan and drops the tail.
     */
    public static List<byte[]> splitRawData(String rawData) {
        List<byte[]> result = new ArrayList<>();

        byte[] totalDataByteArr = ByteUtil.cast2Byte(rawData);
        byte[] dataByteArr;

        int index = 0;
        while (index < totalDataByteArr.length) {

            dataByteArr = null;
            long frameLength = 0;

            // 有长度,一段数据就有多个命令加内容
            if ((totalDataByteArr[index] & 0xFF) == 0xAA) {
                if (index + 2 >= totalDataByteArr.length) {
                    break;
                }
                //区分1个还是4个字节的长度
                if (ByteUtil.getDataLengthSizeFromVersion(totalDataByteArr[index + 1]) == 1) {
                    int length = ByteUtil.byteCastInt(totalDataByteArr[index + 2]);
                    // 帧头1,版本1,长度1,内容+缺省校验合计同内容长度
                    frameLength = 1 + 1 + 1 + (long) length + 1;
                } else {
                    if (index + 5 >= totalDataByteArr.length) {
                        break;
                    }
                    // The four length bytes are read big-endian and masked to an unsigned long, so
                    // a set top bit does not make the length negative.
                    long length = ByteUtil.byteCastInt(totalDataByteArr[index + 2], totalDataByteArr[index + 3],
                                                       totalDataByteArr[index + 4], totalDataByteArr[index + 5]) & 0xFFFFFFFFL;
                    // 帧头1,版本1,长度4,内容+缺省校验合计同内容长度
                    frameLength = 1 + 1 + 4 + length + 1;
                }
            }
            // 有长度,一段数据就有多个命令加内容
            else if ((totalDataByteArr[index] & 0xFF) == 0xAB) {
                // 0xAB frames always carry a four-byte length, whatever the version byte holds.
                if (index + 5 >= totalDataByteArr.length) {
                    break;
                }
                long length = ByteUtil.byteCastInt(totalDataByteArr[index + 2], totalDataByteArr[index + 3],
                                                   totalDataByteArr[index + 4], totalDataByteArr[index + 5]) & 0xFFFFFFFFL;
                // 帧头1,版本1,长度4,内容+缺省校验合计同内容长度
                frameLength = 1 + 1 + 4 + length + 1;
            }

            if (frameLength > 0) {
                // Because frameLength cannot exceed the remaining byte count, the int cast below
                // cannot overflow.
                if (frameLength > totalDataByteArr.length - index) {
                    break;
                }
                dataByteArr = new byte[(int) frameLength];
            }

            if (dataByteArr != null) {
                System.arraycopy(totalDataByteArr, index, dataByteArr, 0, dataByteArr.length);
                result.add(dataByteArr);
                index += dataByteArr.length;
            } else {
                index += 1;
            }
        }

        return result;
    }

    /**
     * Frames that do not start with 0xAA are treated as having a four-byte length. The command is
     * at index 3 with a one-byte length and at index 6 with a four-byte length, and is returned
     * unsigned, from 0 to 255.
     */
    public static int getCmd(byte[] writeValue) {

        int dataLength = 4;
        int cmdIndex = 3;
        if ((writeValue[0] & 0xFF) == 0xAA) {
            dataLength = ByteUtil.getDataLengthSizeFromVersion(writeValue[1]);
        }
        if (dataLength == 1) {
            return writeValue[cmdIndex] & 0xFF;
        } else if (dataLength == 4) {
            return writeValue[cmdIndex + 3] & 0xFF;
        } else {
            return 0;
        }
    }

}
