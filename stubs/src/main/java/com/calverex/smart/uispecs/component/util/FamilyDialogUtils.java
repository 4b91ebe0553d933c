// Stand-in for the platform UI kit's dialogs (com.calverex.smart.uispecs.component.util.FamilyDialogUtils):
// plain AlertDialogs; a button with an empty label is left out.
package com.calverex.smart.uispecs.component.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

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

    public static AlertDialog showCustomDialog(Context context, String title, String message, boolean isHtml,
            String confirmText, String cancelText, int confirmColor, int cancelColor, boolean cancelable,
            boolean isVertical, boolean confirmFlag, boolean showCancel, View contentView,
            BooleanConfirmAndCancelListener listener) {
        // a confirm button shows for a confirm text (callers pass both true and false in the flag before showCancel
        // for dialogs that confirm; the stand-in draws no emphasis)
        boolean showConfirm = !TextUtils.isEmpty(confirmText);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setCancelable(cancelable);
        if (!TextUtils.isEmpty(message)) builder.setMessage(message);
        if (contentView != null) builder.setView(contentView);
        AlertDialog dialog = builder.create();
        if (showConfirm) {
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, confirmText, (d, w) -> {
            });
        }
        if (showCancel) {
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, cancelText, (d, w) -> {
            });
        }
        dialog.show();
        // the listener decides whether the dialog closes
        if (showConfirm) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(confirmColor);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (listener == null || listener.onConfirm(null)) dialog.dismiss();
            });
        }
        if (showCancel) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(cancelColor);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                if (listener == null || listener.onCancel(null)) dialog.dismiss();
            });
        }
        return dialog;
    }

    /** Called with the text typed in an input dialog; true closes it. */
    public interface SaveListener {
        boolean onConfirm(String text);

        default void onCancel() {
        }
    }

    public static AlertDialog showInputDialog(Context context, String title, String hint, String message, String text, SaveListener listener) {
        android.widget.EditText input = new android.widget.EditText(context);
        input.setHint(hint);
        input.setText(text);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(input)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    if (listener != null) listener.onConfirm(input.getText().toString());
                })
                .setNegativeButton(android.R.string.cancel, null);
        if (!TextUtils.isEmpty(message)) builder.setMessage(message);
        return builder.show();
    }

    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message, String confirm,
                                                         String cancel, BooleanConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, message, confirm, cancel, true, listener);
    }

    /** A message with an OK button. */
    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message) {
        return showConfirmAndCancelDialog(context, title, message, context.getString(android.R.string.ok), null, true, null);
    }

    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message, String confirm,
                                                         String cancel, ConfirmAndCancelListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(confirm, (d, w) -> listener.onConfirmClick())
                .setNegativeButton(cancel, (d, w) -> listener.onCancelClick());
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        return builder.show();
    }

    /** Told which button of a confirm dialog was pressed. */
    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public static AlertDialog showDefaultConfirmDialog(Context context, String title, String message, ConfirmAndCancelListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onConfirmClick())
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onCancelClick());
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        return builder.show();
    }

    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message, ConfirmAndCancelListener listener) {
        return showDefaultConfirmDialog(context, title, message, listener);
    }

    /** An input dialog whose confirm button only answers once the text is not empty. */
    public static AlertDialog showInputNotEmptyDialog(Context context, String title, String hint, String text, String message,
                                                      String confirm, String cancel, SaveListener listener) {
        android.widget.EditText input = new android.widget.EditText(context);
        input.setHint(hint);
        input.setText(text);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(input)
                .setPositiveButton(confirm, null)
                .setNegativeButton(cancel, (d, w) -> listener.onCancel());
        if (!TextUtils.isEmpty(message)) builder.setMessage(message);
        AlertDialog dialog = builder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String typed = input.getText().toString();
            if (!TextUtils.isEmpty(typed.trim()) && listener.onConfirm(typed)) dialog.dismiss();
        });
        return dialog;
    }

    /** Told that the only button of a message dialog was pressed. */
    public interface ConfirmListener {
        void onConfirmClick();
    }

    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message, ConfirmListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    if (listener != null) listener.onConfirmClick();
                });
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        return builder.show();
    }

    /** A confirm dialog whose listener decides whether it closes. */
    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message, String confirm,
                                                         String cancel, boolean isHtml, boolean cancelable, BooleanConfirmAndCancelListener listener) {
        return showCustomDialog(context, title, message, isHtml, confirm, cancel, 0xFF1565C0, 0xFF616161, cancelable,
                false, !TextUtils.isEmpty(confirm), !TextUtils.isEmpty(cancel), null, listener);
    }

    /** Told which item of a choice dialog was picked, or that it was cancelled. */
    public interface SingleChooseListener {
        void onChoose(int index);

        void onCancelClick();
    }

    /** A list of choices under a title and message, with a cancel button; cancelable: whether a tap outside closes it. */
    public static AlertDialog showChooseDialog(Context context, String title, String message, String[] items, boolean cancelable,
                                               SingleChooseListener listener) {
        android.widget.ListView list = new android.widget.ListView(context);
        list.setAdapter(new android.widget.ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(list)
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onCancelClick())
                .setCancelable(cancelable).show();
        list.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            listener.onChoose(position);
        });
        return dialog;
    }
}
