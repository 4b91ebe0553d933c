// Stand-in for the platform SDK's logout callback (com.calverex.smart.android.user.api.ILogoutCallback).
package com.calverex.smart.android.user.api;

public interface ILogoutCallback {
    void onSuccess();

    void onError(String errorCode, String errorMsg);
}
