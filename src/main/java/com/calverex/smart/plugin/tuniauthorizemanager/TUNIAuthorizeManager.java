/*
 * Turns a mini-program authorization scope into Android runtime permissions, then either reports
 * whether they are held or asks the user for them. getPermissions maps the scope string to a
 * permission array, and a version-ordered chain of AbsPermissionChain nodes decides whether those
 * permissions count as granted on the running SDK. When they do not, authorize falls back to
 * ActivityCompat.requestPermissions and parks the callbacks in callbacks under the request code.
 * onRequestPermissionsResult later settles the matching success or fail callback and drops the
 * entry. Both entry points need a live Activity from getActivity and fail with ACTIVITY_IS_INVALID
 * otherwise.
 */
package com.calverex.smart.plugin.tuniauthorizemanager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ITUNIPermissionCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizeBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.CallbackBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.ScopeBean;
import com.calverex.smart.plugin.tuniauthorizemanager.chain.AbsPermissionChain;
import com.calverex.smart.plugin.tuniauthorizemanager.chain.Android10AboveCheckPermission;
import com.calverex.smart.plugin.tuniauthorizemanager.chain.Android12AboveCheckPermission;
import com.calverex.smart.plugin.tuniauthorizemanager.chain.Android13AboveCheckPermission;
import com.calverex.smart.plugin.tuniauthorizemanager.chain.Android6AboveCheckPermission;
import com.calverex.smart.plugin.tuniauthorizemanager.chain.AndroidDefaultCheckPermission;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

public class TUNIAuthorizeManager extends ThingBaseUniPlugin implements ITUNIAuthorizeManagerSpec, ITUNIPermissionCallback {

    /**
     * Pending permission requests keyed by request code; an entry lives from the
     * requestPermissions call in authorize until its result is delivered.
     */
    private SparseArray<CallbackBean> callbacks = new SparseArray<>(2);

    public TUNIAuthorizeManager(TUNIContext uniContext) {
        super(uniContext);
    }

    /**
     * Returns null for an empty scope, an unknown scope name, or a ScopeBean with no case below
     * such as userInfo; callers turn null into UNDEFINED_SCOPE_PERMISSION_ERROR.
     */
    private String[] getPermissions(String scope) {
        if (TextUtils.isEmpty(scope)) {
            return null;
        }
        // Strips every "scope." occurrence, so "scope.camera" becomes "camera", while a bare
        // "camera" passes unchanged.
        String scopeTemp = scope.replace("scope.", "");
        ScopeBean scopeEnum;
        try {
            // valueOf is case-sensitive and throws for any name that is not a constant, which the
            // catch turns into null.
            scopeEnum = ScopeBean.valueOf(scopeTemp);
        } catch (Exception e) {
            return null;
        }
        switch (scopeEnum) {
            case userLocationBackground:
                return new String[]{
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                };
            case userLocation:
                return new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION
                };
            // Precise location asks for both coarse and fine permission, so granting only coarse
            // still ends in a denial.
            case userPreciseLocation:
                return new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                };
            case record:
                return new String[]{Manifest.permission.RECORD_AUDIO};
            case writePhotosAlbum:
                // On SDK 33 and above, the media-read permissions replace WRITE_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Build.VERSION_CODES.TIRAMISU = 33
                    return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
                } else {
                    return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }
            case bluetooth:
                return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT};
            case camera:
                return new String[]{Manifest.permission.CAMERA};
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Unknown codes, such as results for requests this plugin did not issue, are ignored.
        CallbackBean target = callbacks.get(requestCode);
        if (null == target) {
            return;
        }
        boolean hasAllPermissions = checkHasAllPermission(grantResults);
        if (hasAllPermissions) {
            TUNIResultUtil.success(target.success);
        } else {
            TUNIResultUtil.error(target.fail, TUNIPluginError.APP_NO_PERMISSION_ERROR);
        }
        // Removed after settling, so each stored callback pair fires only once for its code.
        callbacks.delete(requestCode);
    }

    /**
     * An empty result array counts as not granted, which covers a request the system cancelled
     * before the user answered; otherwise one PERMISSION_DENIED entry is enough, e.g. [GRANTED,
     * DENIED] gives false.
     */
    private boolean checkHasAllPermission(int[] grantResults) {
        boolean granted = false;
        if (grantResults.length > 0) {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            }
            granted = true;
        }
        return granted;
    }

    @Override
    public void authorize(AuthorizeBean authorizeBean, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        Activity activity = getActivity();
        if (null == activity) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        String[] permissions = getPermissions(authorizeBean.scope);
        if (null == permissions) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.UNDEFINED_SCOPE_PERMISSION_ERROR);
            return;
        }
        // Goes through the version chain, so permissions that the node chosen for this SDK does
        // not list are skipped in this check.
        boolean hasAllPermissions = checkHasAllPermission(activity, permissions);
        if (hasAllPermissions) {
            TUNIResultUtil.success(successCallback);
        } else {
            // The code and callbacks are stored before the request is made, so the result callback
            // can find them.
            int requestCode = RequestCodeGenerator.generateRequestCode();
            CallbackBean callbackBean = new CallbackBean();
            callbackBean.fail = failCallback;
            callbackBean.success = successCallback;
            callbacks.put(requestCode, callbackBean);
            // The answer arrives asynchronously through onRequestPermissionsResult, not here.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    @Override
    public void authorizeStatus(AuthorizeBean authorizeBean, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        Activity activity = getActivity();
        if (null == activity) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        String[] permissions = getPermissions(authorizeBean.scope);
        if (null == permissions) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.UNDEFINED_SCOPE_PERMISSION_ERROR);
            return;
        }
        boolean hasAllPermissions = checkHasAllPermission(activity, permissions);
        if (hasAllPermissions) {
            TUNIResultUtil.success(successCallback);
        } else {
            // Unlike authorize, a missing permission fails at once and the user is never prompted.
            TUNIResultUtil.error(failCallback, TUNIPluginError.APP_NO_PERMISSION_ERROR);
        }
    }

    /**
     * Builds a fresh chain on each call, ordered from SDK 33 down to 19, and starts at the head so
     * the first node whose version is at or below the running SDK does the check; e.g. on SDK 30
     * the 33 and 31 nodes are passed and the Android10 node (29) decides.
     */
    private boolean checkHasAllPermission(Activity activity, String[] permissions) {
        AbsPermissionChain android13AboveChain = new Android13AboveCheckPermission(Build.VERSION_CODES.TIRAMISU);
        AbsPermissionChain android12AboveChain = new Android12AboveCheckPermission(Build.VERSION_CODES.S);
        AbsPermissionChain android10AboveChain = new Android10AboveCheckPermission(Build.VERSION_CODES.Q);
        AbsPermissionChain android6AboveChain = new Android6AboveCheckPermission(Build.VERSION_CODES.M);
        AbsPermissionChain androidDefaultChain = new AndroidDefaultCheckPermission(Build.VERSION_CODES.KITKAT);
        android13AboveChain.setNextChain(android12AboveChain);
        android12AboveChain.setNextChain(android10AboveChain);
        android10AboveChain.setNextChain(android6AboveChain);
        android6AboveChain.setNextChain(androidDefaultChain);
        return android13AboveChain.check(Build.VERSION.SDK_INT, activity, permissions);
    }
}
