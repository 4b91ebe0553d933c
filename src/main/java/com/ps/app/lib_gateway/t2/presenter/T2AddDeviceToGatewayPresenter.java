/*
 * Lets the view move single Bluetooth devices of the current home under the gateway whose id is
 * CheckDevice.DEVICE_ID, take them back out, and list the devices on either side.
 * queryEquipmentList offers candidates through the model, and getDeviceListFromGateway lists the
 * gateway's current children; both hand the view AddDeviceToGatewayBean wrappers through
 * getDeviceSuccess. Add and remove call ThingOSBLE.gateway() directly and silently do nothing when
 * it returns null. Results travel back only through mView, and each callback that reaches the view
 * first checks it is still attached.
 */
package com.ps.app.lib_gateway.t2.presenter;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.lib_gateway.CheckDevice;
import com.ps.app.lib_gateway.t2.bean.AddDeviceToGatewayBean;
import com.ps.app.lib_gateway.t2.model.T2AddDeviceToGatewayModel;
import com.ps.app.lib_gateway.t2.view.T2AddDeviceToGatewayView;
import com.ps.app.main.lib.presenter.TuyaDevicePresenter;
import com.calverex.sdk.os.ThingOSBLE;
import com.calverex.smart.android.ble.api.AddGwSubDeviceListener;
import com.calverex.smart.android.ble.api.IThingBleGateway;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class T2AddDeviceToGatewayPresenter extends TuyaDevicePresenter<T2AddDeviceToGatewayModel, T2AddDeviceToGatewayView> {
    // 成功个数
    private int mSuccessCount = 0;
    public T2AddDeviceToGatewayPresenter(Context context) {
        super(context);
    }

    @Override
    public T2AddDeviceToGatewayModel initModel() {
        return new T2AddDeviceToGatewayModel(mContext);
    }

    /**
     * 添加设备到网关
     */
    public void addDeviceToGateway(List<String> devIds) {
        IThingBleGateway gateway = ThingOSBLE.gateway();
        if(gateway == null)
            return;
        // Reset before each batch because onFinish compares this shared count with the number of
        // requested ids.
        mSuccessCount = 0;
        // One listener covers the whole batch: onAddSuccess counts each added id, onAddFail only
        // logs, and onFinish decides which outcome the view sees.
        gateway.addDeviceToGateway(CheckDevice.DEVICE_ID, devIds, new AddGwSubDeviceListener() {
            @Override
            public void onAddFail(String gwId, String devId, String error) {
                LogUtils.d("onAddFail");
            }

            @Override
            public void onAddSuccess(String devId) {
                LogUtils.d("onAddSuccess " + devId);
                mSuccessCount ++;
            }

            @Override
            public void onError(String s, String s1) {
                LogUtils.d("onError");
                if(mView != null){
                    // A general error reports the whole batch as failed with zero successes,
                    // whatever onAddSuccess had already counted.
                    mView.onAddDeviceToGatewayFail(devIds.size(), 0);
                }
            }

            @Override
            public void onFinish() {
                LogUtils.d("onFinish");
                if(mView != null){
                    // Any shortfall counts as failure. For three ids with two onAddSuccess calls,
                    // 2 < 3, so the view gets fail(3, 2); three successes give success(3, 3).
                    if(mSuccessCount < devIds.size()){
                        mView.onAddDeviceToGatewayFail(devIds.size(), mSuccessCount);
                    }else{
                        mView.onAddDeviceToGatewaySuccess(devIds.size(), mSuccessCount);
                    }
                }
            }
        });
    }

    /**
     * 从网关删除设备
     * @param devIds       要删除的网关下的子设备id
     */
    public void removeDeviceFromGateway(List<String> devIds) {
        IThingBleGateway gateway = ThingOSBLE.gateway();
        if (gateway == null) {
            return;
        }
        // Every removal reports through one callback, which tells the view of success only once
        // all ids succeed, and of the first failure otherwise.
        IResultCallback ll = new IResultCallback() {
            // Counts down from the number of ids. With three ids, successes take it to 2, 1, then
            // 0, and only that last success may report to the view.
            private int pending = devIds.size();
            private boolean failed;

            @Override
            public void onError(String code, String error) {
                LogUtils.d("移除失败");
                // Later errors are ignored, so the view sees at most one failure per batch.
                if (failed) {
                    return;
                }
                failed = true;
                if(mView != null){
                    mView.onRemoveDeviceFromGatewayFail(code, error);
                }
            }
            @Override
            public void onSuccess() {
                LogUtils.d("移除成功");
                // Once failed is set, even the final success stays silent, so the view never
                // receives both outcomes for one batch.
                if (--pending > 0 || failed) {
                    return;
                }
                if(mView != null){
                    mView.onRemoveDeviceFromGatewaySuccess();
                }
            }
        };
        // Removals are sent one id at a time, all sharing the one callback object and its
        // counters. An empty list sends nothing and reports nothing.
        for (String id: devIds
             ) {
            gateway.removeDeviceFromGateway(CheckDevice.DEVICE_ID, id, ll);
        }
    }

    /**
     * 获取列表
     */
    public void queryEquipmentList() {
        // The home id is read from shared preferences under homeId, and the model fetches that
        // home's details.
        long homeId = SPStaticUtils.getLong("homeId");
        if (mModel == null) {
            return;
        }
        mModel.queryEquipmentList(homeId, new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                List<DeviceBean> deviceBeans = bean.getDeviceList();
                List<AddDeviceToGatewayBean> addDeviceToGatewayBeans = new ArrayList<>();
                for (DeviceBean devices : deviceBeans) {
                    // Only single Bluetooth devices with a null parent id are offered, which
                    // leaves out devices already attached to a parent.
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

    /**
     * 获取从网关下面的子设备
     */
    public void getDeviceListFromGateway() {
        IThingBleGateway gateway = ThingOSBLE.gateway();
        if (gateway == null) {
            return;
        }
        gateway.getDeviceListFromGateway(CheckDevice.DEVICE_ID, new IThingDataCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> devList) {
                // Logs the child count before anything else, even when no view is attached.
                LogUtils.d("getDeviceListFromGateway onSuccess size:" + devList.size());
                if(mView != null){
                    // Every child the gateway returns is wrapped without filtering, and the list
                    // is built only when a view is attached to receive it.
                    List<AddDeviceToGatewayBean> addDeviceToGatewayBeans = new ArrayList<>();
                    for (DeviceBean bean: devList
                         ) {
                        AddDeviceToGatewayBean gatewayBean = new AddDeviceToGatewayBean();
                        gatewayBean.setDeviceBean(bean);
                        addDeviceToGatewayBeans.add(gatewayBean);
                    }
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
}
