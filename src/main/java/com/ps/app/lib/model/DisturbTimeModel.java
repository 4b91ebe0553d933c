package com.ps.app.lib.model;

import android.content.Context;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.calverex.smart.sdk.bean.message.NodisturbDevicesBean;

import java.util.ArrayList;

/**
 * Do-not-disturb settings of alarm messages, kept by the platform's message service: the switch,
 * the rules (start, end, devices, repeat days) and the devices a rule may name.
 */
public class DisturbTimeModel extends ApiModel {

    public DisturbTimeModel(Context context) {
        super(context);
    }

    public void getDisturbSwitch(IThingDataCallback<Boolean> callback) {
        ThingHomeSdk.getMessageInstance().getDeviceDNDSetting(callback);
    }

    public void setDisturbSwitch(boolean open, IThingDataCallback<Boolean> callback) {
        ThingHomeSdk.getMessageInstance().setDeviceDNDSetting(open, callback);
    }

    public void getDisturbTimeList(IThingDataCallback<ArrayList<DeviceAlarmNotDisturbVO>> callback) {
        ThingHomeSdk.getMessageInstance().getDNDList(callback);
    }

    public void getDisturbDeviceList(IThingDataCallback<ArrayList<NodisturbDevicesBean>> callback) {
        ThingHomeSdk.getMessageInstance().getDNDDeviceList(callback);
    }

    /**
     * The arguments are handed on in the order the callers give them: start, end, devices, loops.
     */
    public void addDisturbTime(String start, String end, String devIds, String loops, IThingDataCallback<Long> callback) {
        ThingHomeSdk.getMessageInstance().addDNDWithStartTime(start, end, devIds, loops, callback);
    }

    public void removeDisturbTime(long id, IThingDataCallback<Boolean> callback) {
        ThingHomeSdk.getMessageInstance().removeDNDWithTimerId(id, callback);
    }

    public void modifyDisturbTime(long id, String start, String end, String devIds, String loops, IThingDataCallback<Boolean> callback) {
        ThingHomeSdk.getMessageInstance().modifyDNDWithTimerId(id, start, end, devIds, loops, callback);
    }
}
