// Stand-in for the platform device plugin (com.calverex.smart.interior.api.IThingDevicePlugin): product panel info of the products the platform stand-in knows.
package com.calverex.smart.interior.api;

import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductPanelInfoBean;

public class IThingDevicePlugin implements com.calverex.smart.sdk.api.IThingDeviceListManager {
    public IThingDevicePlugin getThingSmartDeviceInstance() {
        return this;
    }

    /** The panel info of a product of the seed; null for an unknown product. */
    public ProductPanelInfoBean getDeviceProductPanelInfoBeanByVer(String productId, String productVer) {
        return StandInPlatform.product(productId) == null ? null : new ProductPanelInfoBean();
    }

    public ProductPanelInfoBean getDeviceProductPanelInfoBeanLocalByVer(String productId, String productVer) {
        return getDeviceProductPanelInfoBeanByVer(productId, productVer);
    }

    public void getProductPanelInfoBean(String productId, String productVer, IThingDataCallback<ProductPanelInfoBean> callback) {
        ProductPanelInfoBean info = getDeviceProductPanelInfoBeanByVer(productId, productVer);
        StandInPlatform.post(() -> {
            if (info != null) callback.onSuccess(info);
            else callback.onError("PRODUCT_NOT_EXIST", "unknown product " + productId);
        });
    }

    public ProductBean getProductBeanByVer(String productId, String productVer) {
        return new ProductBean(productId);
    }

    /** The device cache: the platform stand-in's devices (read by the React Native panel host too). */
    public IThingDevicePlugin getDevListCacheManager() {
        return this;
    }

    public DeviceBean getDev(String devId) {
        return StandInPlatform.device(devId);
    }

    /** The devices the platform stand-in knows. */
    public com.calverex.smart.sdk.api.IThingDeviceDataManager getThingDeviceDataInstance() {
        return StandInPlatform::device;
    }

    public com.calverex.smart.sdk.api.IThingDevice newDeviceInstance(String devId) {
        return com.calverex.smart.home.sdk.ThingHomeSdk.newDeviceInstance(devId);
    }

    /** A device of the platform stand-in, answered on the main looper; an unknown one is an error. */
    public void queryDev(String devId, IThingDataCallback<DeviceBean> callback) {
        DeviceBean bean = StandInPlatform.device(devId);
        StandInPlatform.post(() -> {
            if (bean != null) callback.onSuccess(bean);
            else callback.onError("DEVICE_NOT_EXIST", "unknown device " + devId);
        });
    }

    /** A device's cached record: its data points. */
    public com.calverex.smart.interior.device.bean.DeviceRespBean getDevRespBean(String devId) {
        DeviceBean d = StandInPlatform.device(devId);
        if (d == null) return null;
        com.calverex.smart.interior.device.bean.DeviceRespBean r = new com.calverex.smart.interior.device.bean.DeviceRespBean();
        r.dps.putAll(d.getDps());
        return r;
    }

    /** The sub-devices of a gateway: the stand-in home's devices whose parent it is. */
    public java.util.List<DeviceBean> getSubDevList(String gatewayId) {
        java.util.List<DeviceBean> list = new java.util.ArrayList<>();
        DeviceBean gw = StandInPlatform.device(gatewayId);
        if (gw == null) return list;
        for (DeviceBean d : StandInPlatform.homeDevices(gw.getHomeId())) {
            if (gatewayId.equals(d.getParentId())) list.add(d);
        }
        return list;
    }

    public DeviceBean getSubDeviceBeanByNodeId(String gatewayId, String nodeId) {
        for (DeviceBean d : getSubDevList(gatewayId)) {
            if (nodeId != null && nodeId.equals(d.getNodeId())) return d;
        }
        return null;
    }

    /** A gateway handle; the stand-in devices report no sub-device changes, so its listener hears nothing. */
    public com.calverex.smart.sdk.api.IThingGateway newGatewayInstance(String devId) {
        return new com.calverex.smart.sdk.api.IThingGateway() {
            @Override
            public void registerSubDevListener(com.calverex.smart.sdk.api.ISubDevListener listener) {
            }

            @Override
            public void unRegisterSubDevListener() {
            }
        };
    }

    /** The MQTT channel: a message to a device is delivered to the stand-in platform, which answers it. */
    public com.calverex.smart.android.mqtt.IThingMqttChannel getMqttChannelInstance() {
        return new com.calverex.smart.android.mqtt.IThingMqttChannel() {
            @Override
            public void sendDeviceMqttMessage(String devId, java.util.Map<String, Object> data, int protocol, com.calverex.smart.sdk.api.IResultCallback callback) {
                boolean known = StandInPlatform.device(devId) != null;
                StandInPlatform.post(() -> {
                    if (known) callback.onSuccess();
                    else callback.onError(StandInPlatform.ERR_NO_DEVICE, "no such device");
                });
            }

            @Override
            public void registerMqttRetainChannelListener(com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener listener) {
            }

            @Override
            public void unRegisterMqttRetainChannelListener(com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener listener) {
            }
        };
    }

    /** The data point schema of a device's product, by data point code. */
    @Override
    public java.util.Map<String, com.calverex.smart.android.device.bean.SchemaBean> getDpCodeSchemaMap(String devId) {
        DeviceBean d = StandInPlatform.device(devId);
        return d == null || d.getProductBean() == null ? null : d.getProductBean().getSchemaInfo().getDpCodeSchemaMap();
    }

    /** The transfer channel (sweeper maps): see StandInSweeper. */
    public com.calverex.smart.optimus.sdk.StandInSweeper.Transfer getTransferInstance() {
        return com.calverex.smart.home.sdk.ThingHomeSdk.getTransferInstance();
    }

    /** A command to a device over the local network: it reaches a device of the stand-in that has a LAN address. */
    public void lanControl(String devId, com.alibaba.fastjson.JSONObject command, int frameType, com.calverex.smart.sdk.api.IResultCallback callback) {
        DeviceBean d = StandInPlatform.device(devId);
        boolean reached = d != null && d.getHgwBean() != null && d.getHgwBean().getIp() != null;
        StandInPlatform.post(() -> {
            if (reached) callback.onSuccess();
            else callback.onError(StandInPlatform.ERR_NO_DEVICE, "device is not local online");
        });
    }
}
