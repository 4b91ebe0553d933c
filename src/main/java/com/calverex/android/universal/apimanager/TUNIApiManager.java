/*
 * Static entry point that forwards a host's module calls and container lifecycle events, with
 * their TUNIContext, to TUNIMethodCallProxy. The asynchronous call wraps both callbacks together
 * with the module, method and param before forwarding, while the synchronous call returns the
 * proxy's string unchanged. On container destroy it also measures the context's temp directory and
 * deletes it once it holds more than 2 GB.
 */
package com.calverex.android.universal.apimanager;

import android.content.Intent;

import com.calverex.android.universal.apimanager.util.TUNIChannelCallbackWrapper;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.base.utils.ThingFileUtils;
import com.calverex.smart.base.utils.ThingPathUtils;
import com.calverex.utilscore.logger.ThingLogUtil;

import java.io.File;

public class TUNIApiManager {

    public static void call(TUNIContext context, String module, String method, String param,
                            ITUNIChannelCallback successCall, ITUNIChannelCallback errorCall) {
        // The caller's callbacks are replaced by wrappers that also carry the module, method and
        // param of this call, so the proxy only ever receives the wrapped pair.
        successCall = new TUNIChannelCallbackWrapper(context, module, method, param, successCall);
        errorCall = new TUNIChannelCallbackWrapper(context, module, method, param, errorCall);
        TUNIMethodCallProxy.call(context, module, method, param, successCall, errorCall);
    }

    public static String callSync(TUNIContext context, String module, String method, String param) {
        return TUNIMethodCallProxy.call(context, module, method, param);
    }

    public static void getPluginConstantsWithContext(TUNIContext context, ITUNIChannelCallback successCall, ITUNIChannelCallback errorCall) {
        TUNIMethodCallProxy.getPluginConstants(context, successCall, errorCall);
    }

    public static void register(TUNIContext context) {
        TUNIMethodCallProxy.register(context);
    }

    public static void unRegister(TUNIContext context) {
        TUNIMethodCallProxy.unRegister(context);
    }

    public static void onActivityResult(TUNIContext context, int requestCode, int resultCode, Intent data) {
        TUNIMethodCallProxy.onActivityResult(context, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(TUNIContext context, int requestCode, String[] permissions, int[] grantResults) {
        TUNIMethodCallProxy.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
    }

    public static void onContainerResume(TUNIContext context) {
        TUNIMethodCallProxy.onContainerResume(context);

    }

    public static void onContainerPause(TUNIContext context) {
        TUNIMethodCallProxy.onContainerPause(context);
    }

    public static void onContainerDestroy(TUNIContext context) {
        // Plugins are told about the destroy before the temp directory is measured, so they still
        // see its files during their own cleanup.
        TUNIMethodCallProxy.onContainerDestroy(context);
        // Clear the temp directory once it grows beyond 2 GB
        if (context != null && context.getExtraEnv() != null && context.getExtraEnv().getTempDir() != null) {
            File tempDir = new File(context.getExtraEnv().getTempDir());
            // Any exception from sizing or deleting the folder is logged and swallowed, so destroy
            // always returns normally.
            try {
                long size = ThingPathUtils.getFolderSize(tempDir);
                // 2 * 1024L * 1024L * 1024L is 2,147,483,648 bytes, and the L suffix keeps the
                // product in long arithmetic instead of overflowing an int. The test is strictly
                // greater, so a folder of exactly that size is kept.
                if (size > 2 * 1024L * 1024L * 1024L) {
                    ThingFileUtils.delete(tempDir);
                }
            } catch (Exception e) {
                ThingLogUtil.e("TUNIApiManager", "onContainerDestroy remove temp failed!!!");
            }
        }
    }
}
