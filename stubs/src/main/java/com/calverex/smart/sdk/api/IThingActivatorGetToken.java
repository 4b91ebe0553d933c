// Stand-in for the platform SDK's pairing-token callback (com.calverex.smart.sdk.api.IThingActivatorGetToken).
package com.calverex.smart.sdk.api;

public interface IThingActivatorGetToken {
    void onSuccess(String token);

    void onFailure(String errorCode, String errorMsg);
}
