// Stand-in for the old-name SDK home list callback (com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback).
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.List;

public interface ITuyaGetHomeListCallback {
    void onSuccess(List<HomeBean> homeBeans);

    void onError(String errorCode, String error);
}
