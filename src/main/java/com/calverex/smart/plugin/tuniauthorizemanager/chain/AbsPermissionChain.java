/*
 * A chain-of-responsibility node that checks runtime permissions against the list of permissions
 * its Android version handles. Callers link nodes with setNextChain in descending version order,
 * as the manager does, and check hands the work to the first node from the head whose version is
 * at or below the running SDK.
 */
package com.calverex.smart.plugin.tuniauthorizemanager.chain;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import java.util.List;

public abstract class AbsPermissionChain {
    /**
     * 自己需要判断的版本
     */
    private final int version;

    /**
     * 下一个节点
     */
    private @Nullable
    AbsPermissionChain nextChain;

    public AbsPermissionChain(int version) {
        this.version = version;
    }

    public void setNextChain(AbsPermissionChain nextChain) {
        this.nextChain = nextChain;
    }

    /**
     * Null permissions fail, and if no node's version is at or below sdkInt the check passes; with
     * the manager's chain, that happens on any SDK below 19.
     */
    public boolean check(int sdkInt, Context context, String[] permissions) {
        if (null == permissions) {
            return false;
        }
        if (version <= sdkInt) {
            return checkPermissions(context, permissions);
        } else {
            AbsPermissionChain targetChain = getNextVersionChain(nextChain, sdkInt);
            if (null != targetChain) {
                return targetChain.checkPermissions(context, permissions);
            } else {
                return true;
            }
        }
    }

    /**
     * Walks nextChain recursively and returns the first node whose version is at or below sdkInt,
     * or null at the end of the chain.
     */
    private AbsPermissionChain getNextVersionChain(AbsPermissionChain target, int sdkInt) {
        if (null == target) {
            return null;
        }
        if (target.version <= sdkInt) {
            return target;
        } else {
            @Nullable AbsPermissionChain nextVersionChain = target.nextChain;
            if (null != nextVersionChain && this.version <= sdkInt) {
                return nextVersionChain;
            } else if (null != nextVersionChain) {
                return getNextVersionChain(nextVersionChain, sdkInt);
            } else {
                return null;
            }
        }
    }

    /**
     * A permission counts against the result only if this node lists it and it is denied; unlisted
     * permissions are skipped, so an empty array passes.
     */
    private boolean checkPermissions(Context context, String[] permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            if (getSystemVersionPermissions().contains(permission) && PackageManager.PERMISSION_DENIED == ActivityCompat.checkSelfPermission(context, permission)) {
                granted = false;
                break;
            }
        }
        return granted;
    }

    public abstract List<String> getSystemVersionPermissions();
}
