/*
 * Sends a plugin error to the mini-app as the JSON text of TUNIResultUtil.syncError's result. The
 * five-detail overload first logs the failure with the call's module, method and parameter, then
 * delegates to the short overload, which drops the answer when no callback was given.
 */
package com.calverex.android.universal.apimanager.util;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIReportUtils;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import java.util.Collections;

/**
 * Answers a call that could not reach its plugin method with the error, and reports it.
 */
public class TUNIChannelErrorUtil {
    public static void callback(TUNIContext context, String module, String method, String param,
                                ITUNIChannelCallback error, TUNIPluginError e) {
        // Only the error's message is logged, as a one-entry map under "errorMsg"; a null e fails
        // here before any answer is sent.
        TUNIReportUtils.reportTTTFunctionCallFail(context, module, method, param, Collections.singletonMap("errorMsg", e.getMsg()));
        callback(context, error, e);
    }

    public static void callback(TUNIContext context, ITUNIChannelCallback error, TUNIPluginError e) {
        if (error != null) {
            error.invoke(JSON.toJSONString(TUNIResultUtil.syncError(e)));
        }
    }
}
