// Stand-in for the platform's dialog helper (com.calverex.stencil.utils.DialogUtil): a dialog that slides up from the bottom.
package com.calverex.stencil.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class DialogUtil {
    public static void customBottomDialog(Dialog dialog, View view, Activity activity) {
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!activity.isFinishing()) dialog.show();
    }
}
