// Stand-in for the platform permission kit's callback: the explanation shown before a request was closed (and, after a
// refusal, the "go to settings" prompt's buttons). Each is a default: callers answer the ones they care about.
package com.calverex.smart.permission.ui.callback;

public interface PermissionUIDismissListener {
    default void onDismissList() {
    }

    default void onDismiss() {
    }

    default void onDenyCancelClick() {
    }

    default void onDenyConfirmClick() {
    }
}
