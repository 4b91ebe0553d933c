/*
 * Builds and shows the AlertDialogs of the upgrade pages, and each method returns the dialog it
 * showed so the caller can dismiss it. The two general dialogs set a title only when one is given.
 * They also cannot be dismissed by back or an outside tap, so a button is the only way to close
 * them.
 */
package com.calverex.smart.ota.ui.kit.util

import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener

/**
 * The dialogs of the upgrade pages.
 */
object OtaDialogUtils {

    /** A message with one button; [onConfirm] runs when it is pressed. */
    @JvmStatic
    @JvmOverloads
    fun showTipDialog(context: Context, message: String, confirm: String, title: String = "", onConfirm: (() -> Unit)? = null): AlertDialog {
        // Not cancelable: pressing the button is the only way out. A null onConfirm just closes
        // the dialog.
        val builder = AlertDialog.Builder(context).setMessage(message).setCancelable(false)
            .setPositiveButton(confirm) { _, _ -> onConfirm?.invoke() }
        if (!TextUtils.isEmpty(title)) builder.setTitle(title)
        return builder.show()
    }

    /**
     * JvmOverloads gives Java callers a version without the title argument.
     */
    @JvmStatic
    @JvmOverloads
    fun showConfirmAndCancelDialog(
        context: Context, message: String, confirm: String, cancel: String,
        listener: BooleanConfirmAndCancelListener, title: String = ""
    ): AlertDialog {
        // Each button hands the listener the dialog interface, so the listener decides what
        // happens next, dismissing included.
        val builder = AlertDialog.Builder(context).setMessage(message).setCancelable(false)
            .setPositiveButton(confirm) { d, _ -> listener.onConfirm(d) }
            .setNegativeButton(cancel) { d, _ -> listener.onCancel(d) }
        if (!TextUtils.isEmpty(title)) builder.setTitle(title)
        return builder.show()
    }

    /** Leaving during an upgrade that blocks the device: confirm goes back to the home page. */
    @JvmStatic
    fun showBackHomeDialog(context: Context, onConfirm: () -> Unit): AlertDialog =
        AlertDialog.Builder(context).setMessage(context.getString(R.string.ota_back_home_tip))
            .setPositiveButton(context.getString(R.string.Confirm)) { _, _ -> onConfirm() }
            .setNegativeButton(context.getString(R.string.cancel), null)
            .show()
}
