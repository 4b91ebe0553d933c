// Stand-in for the platform's dialogs (com.calverex.smart.utils.DialogUtil).
package com.calverex.smart.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {
    /** Told what the user typed in an input dialog, or that it was cancelled. */
    public interface SimpleInputDialogInterface {
        void onPositive(DialogInterface dialog, String inputText);

        void onNegative(DialogInterface dialog);
    }

    /** A title with a text field (hint, text filled in); its buttons hand the dialog and the text on. */
    public static AlertDialog simpleInputDialog(Context context, String title, String hint, String text, boolean cancelable,
                                                SimpleInputDialogInterface listener) {
        android.widget.EditText input = new android.widget.EditText(context);
        input.setHint(hint);
        input.setText(text);
        return new AlertDialog.Builder(context).setTitle(title).setView(input).setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onPositive(d, input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onNegative(d)).show();
    }

    /** A message with one OK button. */
    public static void simpleSmartDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, listener).show();
    }
}
