// Stand-in for the platform's encoding helpers (com.calverex.smart.base.utils.ThingEncodeUtils): the member called.
package com.calverex.smart.base.utils;

import android.util.Base64;

public class ThingEncodeUtils {
    public static String base64Encode2String(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }
}
