// Stand-in for the platform SDK's home detail callback (com.calverex.smart.home.sdk.callback.IThingHomeResultCallback).
package com.calverex.smart.home.sdk.callback;

import com.calverex.smart.home.sdk.bean.HomeBean;

public interface IThingHomeResultCallback {
    void onSuccess(HomeBean bean);

    void onError(String errorCode, String errorMsg);
}
