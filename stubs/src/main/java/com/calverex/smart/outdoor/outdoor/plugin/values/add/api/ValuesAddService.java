// Stand-in for the platform's outdoor value-added service API (com.calverex.smart.outdoor.outdoor.plugin.values.add.api
// .ValuesAddService): the alarm-way choice the panel module calls and a device's value-added status in the cloud and
// as last kept on the phone; the service table names its implementation.
package com.calverex.smart.outdoor.outdoor.plugin.values.add.api;

import android.app.Activity;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.api.service.MicroService;

import java.util.Map;

public abstract class ValuesAddService extends MicroService {
    public abstract void selectAlarmMode(Activity activity, Map<String, Boolean> param, ValuesAddCallback callback);

    public abstract void getDeviceValueAddCloudStatus(String devId, Map<String, String> extras,
            Business.ResultListener<DeviceValuesAddStatusBean> resultListener);

    public abstract String getDeviceValuesAddLocalStatus(String devId);

    public abstract void updateDeviceValuesAddPopup(String devId, String status, boolean disturbStatus,
            Business.ResultListener<Boolean> resultListener);
}
