// Stand-in for the platform's home-app toast (com.calverex.smart.utils.FamilyToastUtil): a plain short toast.
package com.calverex.smart.utils;

import android.content.Context;

public class FamilyToastUtil {
    public static void showFamilyToast(Context context, String text) {
        ToastUtil.shortToast(context, text);
    }
}
