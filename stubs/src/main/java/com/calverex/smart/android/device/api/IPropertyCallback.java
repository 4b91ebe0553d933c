// Stand-in for the platform SDK's device property answer (com.calverex.smart.android.device.api.IPropertyCallback).
package com.calverex.smart.android.device.api;

public interface IPropertyCallback<T> {
    void onSuccess(T result);

    void onError(String code, String error);
}
