/*
 * Supplies rationale dialogs, the never-ask one with a title, that report the choice through
 * InnerRationaleCallbacks.
 */
package com.calverex.utilscore.callback;

import android.app.Dialog;

public interface PermissionDialog {
    Dialog getRationaleDialog(InnerRationaleCallbacks callback);
    Dialog getNeverAskRationaleDialog(InnerRationaleCallbacks callback,String title);
}
