/*
 * Drives the gateway home screen. It lists the gateway's child devices with online ones first,
 * unbinds a device and reports the unbind to the server, toggles the gateway indicator light over
 * MQTT, and relays device info changes to the view. The presenter listens for home device status
 * between injectLifecycle, which registers it, and detachModel, which unregisters it, so the two
 * calls must be paired. Results come back through model or SDK callbacks, and most of them check
 * for a detached view first. A failed unbind is also written into an error report built from
 * values in shared preferences.
 */
package com.ps.app.lib_gateway.t2.presenter;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib_gateway.CheckDevice;
import com.ps.app.lib_gateway.t2.bean.AddDeviceToGatewayBean;
import com.ps.app.lib_gateway.t2.model.T2GatewayHomeModel;
import com.ps.app.lib_gateway.t2.view.T2GatewayHomeView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.bean.ErrorTipsBean;
import com.ps.app.main.lib.presenter.TuyaDevicePresenter;
import com.ps.app.main.lib.utils.ErrorTipsUtils;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHomeDeviceStatusListener;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.trello.rxlifecycle4.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description T2 网关首页
 */
public class T2GatewayHomePresenter extends TuyaDevicePresenter<T2GatewayHomeModel, T2GatewayHomeView> implements IThingHomeDeviceStatusListener {

    public T2GatewayHomePresenter(Context context) {
        super(context);
    }

    @Override
    public T2GatewayHomeModel initModel() {
        return new T2GatewayHomeModel(mContext);
    }

    @Override
    public void injectLifecycle(LifecycleProvider lifecycle) {
        super.injectLifecycle(lifecycle);
        if (mModel == null) {
            return;
        }
        // Registers this presenter so onDeviceInfoUpdate can reach the view; nothing is registered
        // when no model was created.
        mModel.registerHomeDeviceStatusListener(this);
    }

    @Override
    public void detachModel() {
        if (mModel == null) {
            return;
        }

        // The listener is removed before super.detachModel runs, through the same model that
        // registered it.
        mModel.unRegisterHomeDeviceStatusListener(this);
        super.detachModel();
    }

    /**
     * 获取网关设备列表
     */
    public void queryEquipmentList(){
        // The model returns the device list as a JSON string, which is parsed here into DeviceBean
        // objects.
        mModel.queryEquipmentList(new IThingDataCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d(s);
                if(mView == null){
                    return;
                }
                List<DeviceBean> deviceBeans = JSON.parseArray(s, DeviceBean.class);
                List<DeviceBean> offLines = new ArrayList<>();
                List<DeviceBean> onLines = new ArrayList<>();
                if(deviceBeans != null && deviceBeans.size() > 0){
                    for (DeviceBean device: deviceBeans
                    ) {
                        // Each parsed id is replaced by the SDK's cached DeviceBean, which carries
                        // the online flag. Ids missing from the cache are dropped from both lists.
                        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(device.getDevId());
                        if(deviceBean != null){
                            // 在线设备放前面
                            if(deviceBean.getIsOnline()){
                                onLines.add(deviceBean);
                            }else{
                                offLines.add(deviceBean);
                            }
                        }
                    }
                }
                // 按时间降序排序
                for (int i = 0; i < onLines.size(); i++) {

                    // Sorts online devices by time, largest first, by swapping entries i and j
                    // whenever a later entry has a larger time. For times [5, 9, 7], i=0 swaps 9
                    // forward to give [9, 5, 7]; i=1 swaps 7 and 5 to give [9, 7, 5].
                    DeviceBean device1 = onLines.get(i);
                    for (int j = i + 1; j < onLines.size(); j++) {

                        DeviceBean device2 = onLines.get(j);
                        // time 大的排前面
                        if(device1.time < device2.time){
                            // 换位置
                            onLines.remove(device2);
                            // Removing device2 and inserting it at i shifts device1 to i+1.
                            // Removing device1 and inserting it at j then completes a swap of
                            // positions i and j.
                            onLines.add(i, device2);

                            onLines.remove(device1);
                            onLines.add(j, device1);

                            // device1 must track the value now at i so that later j entries are
                            // compared against the new front value.
                            device1 = device2;

                        }
                    }
                }
                // Offline devices follow all online ones in their parsed order, unsorted.
                List<DeviceBean> allDevs = new ArrayList<>();
                allDevs.addAll(onLines);
                allDevs.addAll(offLines);
                mView.getGatewayDeviceSuccess(allDevs);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (mView != null) {
                    mView.getGatewayDeviceFailed(errorMsg);
                }
            }
        });
    }

    /**
     * 解绑设备
     */
    public void removeDevice(DeviceBean deviceBean) {
        // Shows the loading view before the request; each callback hides it again once a view is
        // attached.
        mView.showTransLoadingView();
        mModel.removeDevice(deviceBean.getDevId(), new IResultCallback() {
            @Override
            public void onError(String errCode, String errMsg) {
                LogUtils.i("removeDevice onError  code  " + errCode + "  error" + errMsg);
                if(mView == null){
                    return;
                }
                mView.hideTransLoadingView();
                ToastUtils.getDefaultMaker().show(errMsg);
                // The failure is recorded as an unbind log under code 14001, with the SDK code and
                // message joined as its input.
                addTempError("解除绑定失败", deviceBean.getName(),
                        "14001", "unbind", errCode + errMsg);
            }

            @Override
            public void onSuccess() {
                LogUtils.i("removeDevice onSuccess");
                if(mView == null){
                    return;
                }
                mView.hideTransLoadingView();
                // After the SDK unbind succeeds, the unbind is reported through loadUnbind, whose
                // result is only logged. The view is told at once without waiting for that report.
                loadUnbind(deviceBean.getDevId());
                mView.removeSuccess();
            }
        });
    }

    /**
     * 激活设备
     */
    public void deviceActive(String devId){
        if(mModel == null){
            return;
        }
        // The result is only logged; the view is never told whether activation worked.
        mModel.deviceActive(devId, new ApiObserver<>(mContext, new ApiResultListener<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                LogUtils.d("onSuccess");
            }

            @Override
            public void onError(int errorCode, String error) {
                LogUtils.d("onError = "+ error);
            }

            @Override
            public void onFinish() {

            }
        }));
    }
    /**
     * 设备解绑上传
     */
    public void loadUnbind(String devId){
        if(mModel == null){
            return;
        }
        // As with activation, the outcome of this report is only logged and nothing reaches the
        // view.
        mModel.loadUnbind(devId, new ApiObserver<>(mContext, new ApiResultListener<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                LogUtils.d("onSuccess");
            }

            @Override
            public void onError(int errorCode, String error) {
                LogUtils.d("onError = "+ error);
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * 添加临时异常
     */
    private void addTempError(String msg, String productName, String code, String logType, String input) {

        // Builds a report from the app name and version, plus country code, country abbreviation,
        // server region, username and uid from shared preferences. It holds a single log entry
        // stamped with the current time in milliseconds.
        ErrorTipsBean errorTipsBean = new ErrorTipsBean();
        errorTipsBean.setLogType(logType);
        errorTipsBean.setAppName(AppUtils.getAppName());
        errorTipsBean.setAppVersion(AppUtils.getAppVersionName());
        errorTipsBean.setCountryCode(SPStaticUtils.getString("countryCode"));
        errorTipsBean.setCountryAbbr(SPStaticUtils.getString("countryAbbr"));
        errorTipsBean.setRegion(SPStaticUtils.getString("server"));
        errorTipsBean.setUsername(SPStaticUtils.getString("username"));
        errorTipsBean.setUid(SPStaticUtils.getString("uid"));
        errorTipsBean.setProductName(productName);
        List<ErrorTipsBean.LogsBean> logsBeans = new ArrayList<>();
        ErrorTipsBean.LogsBean logsBean = new ErrorTipsBean.LogsBean();
        logsBean.setCode(code);
        logsBean.setMsg(msg);
        logsBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
        logsBean.setInput(input);
        logsBeans.add(logsBean);
        errorTipsBean.setLogs(logsBeans);

        // On every call the report is passed to addTempError, then addErrorToSp and
        // uploadErrorList are called, in that order.
        ErrorTipsUtils.addTempError(errorTipsBean);
        ErrorTipsUtils.addErrorToSp();
        ErrorTipsUtils.uploadErrorList();
    }

    //---------------------- 家庭设备状态监听
    @Override
    public void onDeviceStatusChanged(String s, boolean b) {
    }

    /**
     * Status and data point changes are ignored here; only info updates reach the view.
     */
    @Override
    public void onDeviceDpUpdate(String s, String s1) {
    }

    @Override
    public void onDeviceInfoUpdate(String s) {
        if(mView == null){
            return;
        }
        // Passes the changed device id straight to the view.
        mView.onDevInfoUpdate(s);
    }

    /**
     * 获取设备列表
     */
    public void queryList() {
        // Uses the same filter as the add-device screen: single Bluetooth devices with a null
        // parent id, taken from the home stored under homeId.
        long homeId = SPStaticUtils.getLong("homeId");
        if(mModel == null){
            return;
        }
        mModel.queryEquipmentList(homeId, new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                List<DeviceBean> deviceBeans = bean.getDeviceList();
                List<AddDeviceToGatewayBean> addDeviceToGatewayBeans = new ArrayList<>();
                for (DeviceBean devices : deviceBeans) {
                    if (devices.isSingleBle() && null == devices.getParentId()) {
                        AddDeviceToGatewayBean addDeviceToGatewayBean = new AddDeviceToGatewayBean();
                        addDeviceToGatewayBean.setDeviceBean(devices);
                        addDeviceToGatewayBeans.add(addDeviceToGatewayBean);
                    }
                }
                if(mView != null){
                    mView.getDeviceSuccess(addDeviceToGatewayBeans);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if(mView == null){
                    return;
                }
                mView.getDeviceFail(errorCode, errorMsg);
                LogUtils.d("errorCode = " + errorCode + ",error = " + errorMsg);
            }
        });
    }

    // -----------------------设置灯光 --------------------------

    public void setLed(boolean isOn){
        HashMap<String, Object> map = new HashMap<>();
        // The request map asks for the gateway indicator: opType 1, reqType gwIndicatorSw, and
        // opCode 1 to turn it on or 0 to turn it off.
        map.put("opType", 1);
        int opCode = 0;
        if(isOn){
            opCode = 1;
        }
        map.put("opCode", opCode);
        map.put("reqType", "gwIndicatorSw");
        // Sent straight through the SDK MQTT channel to the gateway CheckDevice.DEVICE_ID, with 64
        // passed unchanged. The result is only logged, and the view is not told.
        ThingHomeSdk.getMqttChannelInstance().sendDeviceMqttMessage(CheckDevice.DEVICE_ID, map, 64, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                Log.d("ldlsfdsf", "设置灯光失败");
            }

            @Override
            public void onSuccess() {
                Log.d("ldlsfdsf", "设置灯光成功");
            }
        });
    }
}
