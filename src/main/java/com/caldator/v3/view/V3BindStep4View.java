package com.caldator.v3.view;

import com.ps.app.main.lib.uiview.BaseView;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * @desc 第四步：配置设备联网
 */
public interface V3BindStep4View extends BaseView {
    /**
     * 获取二维码
     * @param url
     */
    void getQrCode(String url);

    /**
     * 设备配网绑定状态
     * @param code
     */
    void onBindProgress(int code);

    /**
     * 配网失败
     * @param code
     * @param error
     */
    void onBindFailure(String code, String error);

    /**
     * 配网成功
     */
    void onBindSuccess(DeviceBean deviceBean);

    /**
     * 搜索到设备
     */
    void onDeviceFind();

    /**
     * 设备添加到云
     */
    void onDeviceToCloud();
}
