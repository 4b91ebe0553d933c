// Stand-in for the platform mall API's callback (com.calverex.smart.thingmall.api.IRequestMallEntranceCallback):
// the members called.
package com.calverex.smart.thingmall.api;

public interface IRequestMallEntranceCallback {
    void onSuccess(boolean success);

    void onError(String code, String msg);
}
