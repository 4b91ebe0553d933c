// Stand-in for the old-name SDK upgrade listener (com.tuya.smart.sdk.api.IOtaListener).
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.OTAErrorMessageBean;

public interface IOtaListener {
    void onSuccess(int otaType);

    void onFailure(int otaType, String code, String error);

    void onProgress(int otaType, int progress);

    void onTimeout(int otaType);

    void onStatusChanged(int status, int otaType);

    void onFailureWithText(int otaType, String code, OTAErrorMessageBean messageBean);
}
