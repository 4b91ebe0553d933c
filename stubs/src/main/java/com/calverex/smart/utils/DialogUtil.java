// Stand-in for the platform's dialogs (com.calverex.smart.utils.DialogUtil).
package com.calverex.smart.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {
    /** A message with one OK button. */
    public static void simpleSmartDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, listener).show();
    }
}
