/*
 * Specialises the panel base for one device id. It creates a device handle and reads the cached
 * bean at construction, then lets subclasses, through initDevice and needInitGateWay, decide
 * whether to attach a gateway listener. That listener relays sub-device DP, add/remove, info and
 * online/offline changes to the panel. Property reads and writes go through RNPanelBusiness after
 * checking that the device still exists, with mesh devices addressed by their id instead of 0. DP
 * queries go straight to the device handle. onDestroy releases the handle and the gateway listener
 * after the base cleanup.
 */
package com.calverex.smart.panel.base.presenter.v2;

import android.app.Activity;

import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.api.IPropertyCallback;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.panel.base.event.SelfRemove;
import com.calverex.smart.panel.base.presenter.RNPanelPresenter;
import com.calverex.smart.panel.base.utils.DeviceRNWrapUtils;
import com.calverex.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.calverex.smart.panel.common.DeviceInfoWrapUtils;
import com.calverex.smart.rnplugin.trctpanelmanager.business.RNPanelBusiness;
import com.calverex.smart.rnplugin.trctpanelmanager.utils.PanelUtil;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.ISubDevListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingGateway;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.ToastUtil;

import java.util.List;
import java.util.Map;

public abstract class BaseDeviceRNPanelPresenter extends RNPanelPresenter {
    protected IThingDevice mDevice;
    protected final String mDevId;
    /**
     * Set to true when a SelfRemove event arrives; nothing in this class resets it.
     */
    protected boolean isSelfRemove;
    /**
     * Never assigned in this class, so it is false unless a subclass sets it. It is passed into
     * the device-info wrapping.
     */
    protected boolean mIsTasteDevice;
    private final RNPanelBusiness mRNPanelBusiness;
    protected DeviceBean deviceBean;
    /**
     * Fixed at construction from the cached bean, and false if the bean was not cached then. It
     * decides the property-request addressing and the home filter in status callbacks.
     */
    protected boolean isMeshDevice;
    protected IThingGateway mGateWayDevice;

    /**
     * super runs first, so the base has already read the intent and registered its listeners.
     * updateDevice comes last, after mDevice, deviceBean and isMeshDevice are set, so the subclass
     * hooks it calls can see them.
     */
    public BaseDeviceRNPanelPresenter(Activity context, String devId) {
        super(context);
        mDevId = devId;
        mRNPanelBusiness = new RNPanelBusiness();
        mDevice = InnerDeviceCoreProxy.newDeviceInstance(devId);
        deviceBean = InnerDeviceCoreProxy.getDeviceBean(devId);
        isMeshDevice = deviceBean != null && deviceBean.isBleMesh();
        updateDevice();
    }

    protected void updateDevice() {
        initDevice();
        if (needInitGateWay()) {
            initGateWay();
        }
    }

    private void initGateWay() {
        mGateWayDevice = InnerDeviceCoreProxy.newGatewayInstance(mDevId);
        // Home id captured once, when the listener is built. Info updates compare it, as a string,
        // with a sub-device's owner id.
        long currentId = PanelUtil.getHomeId(mContext);
        ISubDevListener mDevListener = new ISubDevListener() {

            @Override
            public void onSubDevDpUpdate(String nodeId, String dpStr) {
                L.d(TAG, "onSubDevDpUpdate() called with: cid = [" + nodeId + "], dpStr = [" + dpStr + "]");
                // The callback gives a node id, which is resolved to a sub-device under this
                // gateway; unknown nodes are dropped.
                DeviceBean subDeviceBean = InnerDeviceCoreProxy.getSubDeviceBeanByNodeId(mDevId, nodeId);
                if (subDeviceBean == null) {
                    return;
                }
                String devId = subDeviceBean.getDevId();
                DeviceBean gwBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
                // 433 Wi-Fi gateways use a separate publish channel. A removed gateway uses the
                // default channel.
                if (gwBean != null && gwBean.is433Wifi()) {
                    mManager.publishWifiSubDevDpDataChange(devId, dpStr);
                } else {
                    mManager.publishSubDevDps(devId, dpStr);
                }
            }

            @Override
            public void onSubDevRemoved(String devId) {
                L.d(TAG, "onSubDevRemoved() called with: devId = [" + devId + "]");
                // A removed device may already be missing from the cache. getDevInfo then returns
                // null, and the event carries no info.
                final DeviceBean devBean = InnerDeviceCoreProxy.getDeviceBean(devId);
                mManager.publishSubDevAddOrRemove(devId, "rm", getDevInfo(devBean));
            }

            @Override
            public void onSubDevAdded(String devId) {
                L.d(TAG, "onSubDevAdded() called with: devId = [" + devId + "]");
                final DeviceBean devBean = InnerDeviceCoreProxy.getDeviceBean(devId);
                mManager.publishSubDevAddOrRemove(devId, "add", getDevInfo(devBean));
            }

            @Override
            public void onSubDevInfoUpdate(String devId) {
                L.d(TAG, "onSubDevInfoUpdate() called with: devId = [" + devId + "]");
                final DeviceBean devBean = InnerDeviceCoreProxy.getDeviceBean(devId);
                final String devHomeId = devBean == null ? null : devBean.getOwnerId();
                // A null owner id never equals the home id string, so uncached devices are
                // filtered out. Example: home 123 matches owner id "123".
                if (String.valueOf(currentId).equals(devHomeId)) {
                    mManager.publishSubInfoUpdate(devId, getDevInfo(devBean));
                }
            }

            @Override
            public void onSubDevStatusChanged(List<String> onlineMap, List<String> offlineList) {
                L.d(TAG, "onSubDevStatusChanged() called with: onlineList = [" + onlineMap + "], offlineList = [" + offlineList + "]");
                // Online and offline nodes are handled the same way: each resolved sub-device gets
                // an info update. Mesh gateways also require the home match, while other gateways
                // publish for any resolved sub-device.
                for (String nodeId : onlineMap) {
                    DeviceBean subDeviceBean = InnerDeviceCoreProxy.getSubDeviceBeanByNodeId(mDevId, nodeId);
                    if (isMeshDevice) {
                        if (subDeviceBean != null && String.valueOf(currentId).equals(subDeviceBean.getOwnerId())) {
                            mManager.publishSubInfoUpdate(subDeviceBean.getDevId(), getDevInfo(subDeviceBean));
                        }
                    } else {
                        if (subDeviceBean != null) {
                            mManager.publishSubInfoUpdate(subDeviceBean.getDevId(), getDevInfo(subDeviceBean));
                        }
                    }
                }
                for (String nodeId : offlineList) {
                    DeviceBean subDeviceBean = InnerDeviceCoreProxy.getSubDeviceBeanByNodeId(mDevId, nodeId);
                    if (isMeshDevice) {
                        if (subDeviceBean != null && String.valueOf(currentId).equals(subDeviceBean.getOwnerId())) {
                            mManager.publishSubInfoUpdate(subDeviceBean.getDevId(), getDevInfo(subDeviceBean));
                        }
                    } else {
                        if (subDeviceBean != null) {
                            mManager.publishSubInfoUpdate(subDeviceBean.getDevId(), getDevInfo(subDeviceBean));
                        }
                    }
                }
            }
        };
        // If newGatewayInstance returns null, no listener is attached and onDestroy skips
        // unregistering.
        if (mGateWayDevice != null) {
            mGateWayDevice.registerSubDevListener(mDevListener);
        }
    }

    @Override
    public void gotoMoreActivity() {
        PanelUtil.gotoMoreActivity(mContext, isTasteDeviceMoreClick(), getMenuType(), mDevId, getTitle(), -1L);
    }


    public abstract void initDevice();

    public abstract boolean isTasteDeviceMoreClick();

    /**
     * 是否需要初始化网关
     */
    protected abstract boolean needInitGateWay();

    @Override
    public void getDeviceProperty(final IPropertyCallback<Map> callback) {
        // Fails fast with the removed-device error when the cached bean is gone, before any
        // request is sent.
        if (!isDevExist()) {
            callback.onError("11002", "device is removed");
            return;
        }
        // Adapts the business result to the panel callback. Failure passes the response's error
        // code and message, and success passes the property map.
        Business.ResultListener<Map> resultListener = new Business.ResultListener<Map>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Map map, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Map map, String s) {
                if (callback != null) {
                    callback.onSuccess(map);
                }
            }
        };
        getDeviceProperty(mDevId, isMeshDevice, resultListener);
    }

    @Override
    public void saveDeviceProperty(String code, String value, final IResultCallback callback) {
        if (!isDevExist()) {
            callback.onError("11002", "device is removed");
            return;
        }
        Business.ResultListener<Boolean> resultListener = new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean map, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean map, String s) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        };
        saveDeviceProperty(mDevId, code, value, isMeshDevice, resultListener);
    }


    /**
     * Mesh devices are addressed with the device id as the first argument, while other devices
     * pass 0 there.
     */
    public void getDeviceProperty(String devId, boolean isMeshDevice, Business.ResultListener<Map> resultListener) {
        if (isMeshDevice) {
            mRNPanelBusiness.getDeviceProperty(devId, devId, resultListener);
        } else {
            mRNPanelBusiness.getDeviceProperty(0, devId, resultListener);
        }
    }

    /**
     * Same addressing as the read: mesh devices pass devId twice, others pass 0 and devId.
     */
    public void saveDeviceProperty(String devId, String propertyId, String propertyValue, boolean isMeshDevice, Business.ResultListener<Boolean> resultListener) {
        if (isMeshDevice) {
            mRNPanelBusiness.saveDeviceProperty(devId, devId, propertyId, propertyValue, resultListener);
        } else {
            mRNPanelBusiness.saveDeviceProperty(0, devId, propertyId, propertyValue, resultListener);
        }
    }

    @Override
    public void getDp(String data, IResultCallback callback) {
        mDevice.getDp(data, callback);
    }

    @Override
    public void getDpsInfo(List<Integer> dps, IResultCallback callback) {
        mDevice.getInitiativeQueryDpsInfoWithDpsArray(dps, callback);
    }

    @Override
    public String getTitle() {
        // Read from the cache on each call, so a rename is picked up; an uncached device gives an
        // empty title.
        DeviceBean bean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        if (bean == null) {
            return "";
        }
        return bean.getName();
    }

    @Override
    public WritableMap getDevInfo(DeviceBean bean) {
        if (bean == null) return null;

        // When isUseNewWrapUtils accepts this key, the newer wrapper is used with 0L as its extra
        // argument; otherwise the older one is used. Both receive the taste and mesh flags.
        if (DeviceInfoWrapUtils.isUseNewWrapUtils("demotionDeviceInfo")) {
            return DeviceInfoWrapUtils.wrapRNDeviceBeanToWritableMap(bean, mIsTasteDevice, 0L, isMeshDevice);
        }
        return DeviceRNWrapUtils.wrapRNDeviceBean(bean, mIsTasteDevice, isMeshDevice);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDevice != null) {
            mDevice.onDestroy();
        }
        if (mGateWayDevice != null) {
            mGateWayDevice.unRegisterSubDevListener();
        }
        ToastUtil.cancel();
        L.i("Panel-no-callback", "BaseDeviceRNPanelPresenter onDestroy");
    }


    /**
     * Channel-specific sends and alarm navigation are no-ops here; their callbacks are never
     * invoked.
     */
    @Override
    public void sendByInternet(String data, IResultCallback callback) {
    }

    @Override
    public void sendByIntranet(String data, IResultCallback callback) {
    }

    @Override
    public void gotoAlarmActivity(String devId) {
    }

    /**
     * Event-bus handler; the base constructor registers this object on the bus.
     */
    public void onEvent(SelfRemove selfRemove) {
        isSelfRemove = true;
    }

    private boolean isDevExist() {
        DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        return deviceBean != null;
    }
}
