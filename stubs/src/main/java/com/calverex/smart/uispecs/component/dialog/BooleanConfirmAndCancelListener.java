// Stand-in for the platform UI kit's dialog listener (com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener):
// each answer returns whether the dialog closes.
package com.calverex.smart.uispecs.component.dialog;

public interface BooleanConfirmAndCancelListener {
    boolean onConfirm(Object data);

    boolean onCancel(Object data);
}
