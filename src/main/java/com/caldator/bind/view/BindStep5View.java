package com.caldator.bind.view;

import com.ps.app.main.lib.uiview.BaseView;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The pairing page: the steps the platform reports while a device joins.
 */
public interface BindStep5View extends BaseView {

    void onBindProgress(int progress);

    void onDeviceFind();

    void bindingResultSucced(boolean success);

    void onBindSucced(DeviceBean deviceBean);

    void onBindFailure(int code, String error);
}
