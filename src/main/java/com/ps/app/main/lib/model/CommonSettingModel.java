/*
 * Settings model that joins the platform device handle from TuyaDeviceModel to calls on the second
 * cloud API through Api2Server. Each request method wraps the matching service call in
 * subscribeAsk, so it runs on the io scheduler and answers its observer on the main thread.
 */
package com.ps.app.main.lib.model;

import android.content.Context;

import com.ps.app.main.lib.api2.Api2AddHeadersInterceptor;
import com.ps.app.main.lib.api2.Api2Observer;
import com.ps.app.main.lib.api2.Api2Server;
import com.ps.app.main.lib.api2.ApiInterface;
import com.ps.app.main.lib.base.FqaConfigBean;
import com.ps.app.main.lib.bean.EvaluateBean;

import java.util.Map;

/**
 * The device settings hub: the device itself, and from the second cloud API whether the product
 * has FAQ entries and the user's evaluation of the device.
 */
public class CommonSettingModel extends TuyaDeviceModel<Api2Server> implements ApiInterface {

    public CommonSettingModel(Context context) {
        super(context);
        // The super constructor already built commonService from this class's overriding
        // getBaseUrl, but with the default header interceptor; this rebuild keeps the address and
        // swaps in the second API's interceptor.
        updateBaseUrl(getBaseUrl(), new Api2AddHeadersInterceptor());
    }

    @Override
    public String getBaseUrl() {
        return ApiInterface.super.getBaseUrl();
    }

    public void getFqaConfig(long productId, Api2Observer<FqaConfigBean> observer) {
        subscribeAsk(commonService.getFqaConfig(productId), observer);
    }

    public void getEvaluationStatus(String deviceId, Api2Observer<Boolean> observer) {
        subscribeAsk(commonService.getEvaluationStatus(deviceId), observer);
    }

    public void getEvaluationDetail(String deviceId, Api2Observer<EvaluateBean> observer) {
        subscribeAsk(commonService.getEvaluationDetail(deviceId), observer);
    }

    public void saveEvaluation(Map<String, Object> evaluation, Api2Observer<Object> observer) {
        subscribeAsk(commonService.saveEvaluation(evaluation), observer);
    }
}
