// Stand-in for the camera module's hash helper (com.calverex.smart.camera.utils.MD5Utils): the platform's MD5.
package com.calverex.smart.camera.utils;

import com.calverex.smart.android.common.utils.MD5;

public class MD5Utils {
    public static String str2md5(String text) {
        return MD5.md5(text);
    }
}
