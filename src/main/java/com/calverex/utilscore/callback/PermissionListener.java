/*
 * Listener for the outcome of a permission request; the two rationale hooks have empty default
 * bodies, so an implementer overrides only what it needs.
 */
package com.calverex.utilscore.callback;

import java.util.List;

public interface PermissionListener {

    void onGranted(List<String> perms, boolean allGranted);

    void onDenied(List<String> perms);

    /**
     * 权限被明确拒绝
     *
     */
    default void shouldShowRationale(){};

    /**
     * 权限被拒绝，同时系统弹窗有 don't ask again 选项
     *
     */
    default void shouldShowNeverAskRationale(){};
}
