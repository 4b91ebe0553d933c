// Stand-in for the platform's loading helper (com.calverex.smart.utils.ProgressUtil): the UI kit's loading dialog.
package com.calverex.smart.utils;

import android.content.Context;

import com.calverex.smart.uispecs.component.ProgressUtils;

public class ProgressUtil {
    public static void showLoading(Context context, String text) {
        ProgressUtils.showLoadViewInPage(context, text);
    }

    public static void hideLoading() {
        ProgressUtils.hideLoadingViewFullPage();
    }
}
