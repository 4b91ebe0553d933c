// Stand-in for the platform permission kit's callback: the explanation shown before a request was closed.
package com.calverex.smart.permission.ui.callback;

public interface PermissionUIDismissListener {
    void onDismissList();
}
