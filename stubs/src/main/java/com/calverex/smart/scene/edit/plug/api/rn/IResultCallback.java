// Stand-in for the platform scene plug-in's result callback (com.calverex.smart.scene.edit.plug.api.rn.IResultCallback).
package com.calverex.smart.scene.edit.plug.api.rn;

public interface IResultCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
