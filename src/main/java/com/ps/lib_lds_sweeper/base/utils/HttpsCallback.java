/*
 * Callback pair that reports a code and a string result, for success or for error.
 */
package com.ps.lib_lds_sweeper.base.utils;

public interface HttpsCallback<T> {

    void onSuccess(int code, String result);

    void onError(int code, String result);
}
