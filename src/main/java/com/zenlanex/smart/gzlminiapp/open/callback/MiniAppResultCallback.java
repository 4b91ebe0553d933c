/*
 * Two-way outcome callback: onSuccess carries an untyped result, and onFail carries a plugin
 * error.
 */
package com.zenlanex.smart.gzlminiapp.open.callback;

import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

public interface MiniAppResultCallback {
    void onSuccess(Object result);

    void onFail(TUNIPluginError error);
}
