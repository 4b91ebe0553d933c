/*
 * View contract for the final bind step, reporting progress, success with the bound DeviceBean, or
 * failure with a code and message, plus separate notices when the device is found and when it
 * reaches the cloud.
 */
package com.caldator.v2.view;

import com.ps.app.main.lib.uiview.BaseView;
import com.calverex.smart.sdk.bean.DeviceBean;

public interface V2BindStep4View extends BaseView {

    void onBindProgress(int progress);
    void onBindSuccess(DeviceBean bean);
    void onBindFailure(String code, String message);

    void onDeviceFind();
    void onDeviceToCloud();
}
