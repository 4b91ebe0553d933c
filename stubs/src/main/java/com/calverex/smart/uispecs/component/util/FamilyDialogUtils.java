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

    /** Called with the text typed in an input dialog; true closes it. */
    public interface SaveListener {
        boolean onSave(String text);
    }

    public static AlertDialog showInputDialog(Context context, String title, String hint, String message, String text, SaveListener listener) {
        android.widget.EditText input = new android.widget.EditText(context);
        input.setHint(hint);
        input.setText(text);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(input)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    if (listener != null) listener.onSave(input.getText().toString());
                })
                .setNegativeButton(android.R.string.cancel, null);
        if (!TextUtils.isEmpty(message)) builder.setMessage(message);
        return builder.show();
    }
}
