/*
 * Wraps a mini-app callback so that each answer is first logged through TUNIReportUtils with the
 * module, method and parameter of its call, then passed on unchanged. The call's details are
 * captured at construction and never change afterwards.
 */
package com.calverex.android.universal.apimanager.util;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIReportUtils;

/**
 * A mini-app callback that reports the answer of its call before handing it on.
 */
public class TUNIChannelCallbackWrapper implements ITUNIChannelCallback {
    private final TUNIContext context;
    private final String module;
    private final String method;
    private final String param;
    private final ITUNIChannelCallback callback;

    public TUNIChannelCallbackWrapper(TUNIContext context, String module, String method, String param, ITUNIChannelCallback callback) {
        this.context = context;
        this.module = module;
        this.method = method;
        this.param = param;
        this.callback = callback;
    }

    @Override
    public void invoke(Object data) {
        // Logging comes before the null check, so the answer is recorded even when no callback was
        // given to pass it to.
        TUNIReportUtils.reportTTTFunctionCallback(context, module, method, param, data);
        if (callback != null) {
            callback.invoke(data);
        }
    }
}
