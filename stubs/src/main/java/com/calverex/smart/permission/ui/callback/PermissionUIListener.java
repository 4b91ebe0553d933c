// Stand-in for the platform permission kit's callback (com.calverex.smart.permission.ui.callback): what became of a request.
package com.calverex.smart.permission.ui.callback;

import java.util.List;

public interface PermissionUIListener {
    void onGranted(List<String> permissions, boolean isAllGranted);

    void onDenied(List<String> permissions);

    void onPermissionOriginResult(String[] permissions, int[] grantResults);
}
