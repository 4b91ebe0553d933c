// Stand-in for the platform's Base64 helper (com.calverex.smart.android.common.utils.Base64): hands on to Android's.
package com.calverex.smart.android.common.utils;

public class Base64 {
    public static byte[] decodeBase64(byte[] data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
