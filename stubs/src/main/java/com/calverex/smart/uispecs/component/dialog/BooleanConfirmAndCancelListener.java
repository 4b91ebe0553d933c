// Stand-in for the platform UI kit's dialog listener (com.calverex.smart.uispecs.component.dialog): true closes the dialog.
package com.calverex.smart.uispecs.component.dialog;

public interface BooleanConfirmAndCancelListener {
    boolean onConfirm(Object o);

    boolean onCancel(Object o);
}
