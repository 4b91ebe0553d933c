// Stand-in for the platform UI kit's dialogs (com.calverex.smart.uispecs.component.util.FamilyDialogUtils):
// plain AlertDialogs; a button with an empty label is left out.
package com.calverex.smart.uispecs.component.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

public class FamilyDialogUtils {
    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message, String confirm,
                                                         String cancel, boolean cancelable, BooleanConfirmAndCancelListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        if (!TextUtils.isEmpty(confirm)) builder.setPositiveButton(confirm, (d, w) -> {
            if (listener != null) listener.onConfirm(d);
        });
        if (!TextUtils.isEmpty(cancel)) builder.setNegativeButton(cancel, (d, w) -> {
            if (listener != null) listener.onCancel(d);
        });
        return builder.show();
    }
}
