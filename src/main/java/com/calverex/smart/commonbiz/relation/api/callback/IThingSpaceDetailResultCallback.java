package com.calverex.smart.commonbiz.relation.api.callback;

/**
 * 返回逻辑使用成功/失败callback
 */
public interface IThingSpaceDetailResultCallback<T> {
    /**
     * 成功回调
     *
     * @param result
     */
    void onSuccess(T result, boolean shiftHome);

    /**
     * 失败回调
     *
     * @param errorCode
     * @param errorMsg
     */
    void onError(String errorCode, String errorMsg);
}
