// Stand-in for the platform's loading helper (com.calverex.smart.utils.ProgressUtil): the UI kit's loading dialog.
package com.calverex.smart.utils;

import android.content.Context;

import com.calverex.smart.uispecs.component.ProgressUtils;

public class ProgressUtil {
    public static void showLoading(Context context, String text) {
        ProgressUtils.showLoadViewInPage(context, text);
    }

    /** How much the loading dialog dims the page behind it, and how opaque it is itself. */
    public static void setAlpha(float dimAmount, float alpha) {
        android.app.Dialog dialog = ProgressUtils.currentDialog();
        if (dialog == null || dialog.getWindow() == null) return;
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = dimAmount;
        lp.alpha = alpha;
        dialog.getWindow().setAttributes(lp);
    }

    public static void hideLoading() {
        ProgressUtils.hideLoadingViewFullPage();
    }
}
