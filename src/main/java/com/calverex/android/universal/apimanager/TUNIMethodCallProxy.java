/*
 * Static entry point to the mini-app plugin system. Every method except register forwards its
 * arguments to the shared TUNIModuleInvokeProxy, covering calls, plugin constants and the
 * container's lifecycle events. register instead adds the context to TUNIModuleManager.
 */
package com.calverex.android.universal.apimanager;

import android.content.Intent;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.utilscore.logger.ThingLogUtil;

/**
 * Static entry of TUNIApiManager into the one TUNIModuleInvokeProxy.
 */
class TUNIMethodCallProxy {
    /** The plugins' method that answers their constants. */
    private static final String CONSTANTS_METHOD = "getConstants";

    static void call(TUNIContext context, String module, String method, String param,
                     ITUNIChannelCallback success, ITUNIChannelCallback error) {
        // Unlike the four-argument call, this form returns nothing and hands the two callbacks on.
        TUNIModuleInvokeProxy.getInstance().call(context, module, method, param, success, error);
    }

    static String call(TUNIContext context, String module, String method, String param) {
        return TUNIModuleInvokeProxy.getInstance().call(context, module, method, param);
    }

    static void getPluginConstants(TUNIContext context, ITUNIChannelCallback success, ITUNIChannelCallback error) {
        // The method name is always getConstants, so callers only choose the context and
        // callbacks.
        TUNIModuleInvokeProxy.getInstance().getPluginConstants(context, CONSTANTS_METHOD, success, error);
    }

    static void register(TUNIContext context) {
        TUNIModuleManager.getInstance().register(context);
    }

    static void unRegister(TUNIContext context) {
        // Unregistering goes through the invoke proxy's dispose, not through TUNIModuleManager as
        // register does.
        TUNIModuleInvokeProxy.getInstance().dispose(context);
    }

    static void onActivityResult(TUNIContext context, int requestCode, int resultCode, Intent data) {
        TUNIModuleInvokeProxy.getInstance().onActivityResult(context, requestCode, resultCode, data);
    }

    static void onRequestPermissionsResult(TUNIContext context, int requestCode, String[] permissions, int[] grantResults) {
        try {
            // Only this forward catches exceptions: any thrown while handling a permission result
            // is logged by message and not passed to the caller.
            TUNIModuleInvokeProxy.getInstance().onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        } catch (Exception e) {
            ThingLogUtil.e("TUNIMethodCallProxy", e.getMessage());
        }
    }

    static void onContainerResume(TUNIContext context) {
        TUNIModuleInvokeProxy.getInstance().onContainerResume(context);
    }

    static void onContainerPause(TUNIContext context) {
        TUNIModuleInvokeProxy.getInstance().onContainerPause(context);
    }

    static void onContainerDestroy(TUNIContext context) {
        TUNIModuleInvokeProxy.getInstance().onContainerDestroy(context);
    }
}
