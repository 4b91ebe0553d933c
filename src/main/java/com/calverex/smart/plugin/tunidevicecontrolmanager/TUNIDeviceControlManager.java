package com.calverex.smart.plugin.tunidevicecontrolmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.android.mqtt.IThingMqttInterceptListener;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.dp.extended.AbsExtendedDpService;
import com.calverex.smart.dp.extended.RuleChangeCallback;
import com.calverex.smart.dp.extended.bean.DpTranslateRule;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.AdvancedCapabilityParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.Device;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DeviceInfo;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DeviceListListenerParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DeviceListReq;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DeviceListResp;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DeviceNameParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DeviceOnline;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DeviceOnlineTypeResponse;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DeviceProperties;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DeviceProperty;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DevicePropertyCB;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DpsChanged;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DpsPublish;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.LanMessageParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.MQTTDeviceListenerParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.MQTTProtocolListenerParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.Mesh;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.MqttConnectStateResponse;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.MqttMessage;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.MqttResponse;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.OnDeviceRemovedBody;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.Online;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.Product;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.ProductInfo;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.QueryDps;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.SocketMessage;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.SocketResponse;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.SubscribeDeviceRemovedParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.SyncDeviceInfoParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.TopicListListenerParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.TranslateAdvancedCapabilityParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.TranslateAdvancedCapabilityResponse;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.UnSubscribeDeviceRemovedParams;
import com.calverex.smart.rnplugin.trctpanelmanager.business.RNPanelBusiness;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.ISubDevListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingGateway;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum;
import com.calverex.smart.sdk.optimus.lock.utils.StandardDpConverter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Device control for mini-apps: devices, their data points and their changes from the platform SDK
 * (device handles, the device cache, the MQTT channel, the gateway handles), device properties from the
 * cloud, and the cloud's data point translation rules.
 */
public class TUNIDeviceControlManager extends ThingBaseUniPlugin implements ITUNIDeviceControlManagerSpec {

    private static final String EVENT = "TUNIDeviceControlManager.";
    /** How a device is reachable (DeviceOnlineTypeResponse.onlineType). */
    private static final int OFFLINE = 0, CLOUD = 1, BLE = 4;

    /** Device handles listening for the mini-app: by device id, and gateways' sub-device listeners. */
    private final Map<String, IThingDevice> listened = new LinkedHashMap<>();
    private final Set<String> removalListened = new HashSet<>();
    /** One handle per device, whether listened for the list or for its removal only. */
    private final Map<String, IThingDevice> handles = new LinkedHashMap<>();
    private final Map<String, IThingGateway> gateways = new LinkedHashMap<>();
    /** MQTT messages heard for the mini-app: of these protocols, and from these devices. */
    private final Set<Integer> mqttProtocols = new HashSet<>();
    private final Set<String> mqttDevices = new HashSet<>();
    private final IThingMqttInterceptListener mqttListener = new IThingMqttInterceptListener() {
        @Override
        public void onMessageReceived(MqttMessageBean bean) {
            if (mqttProtocols.contains(bean.getProtocol()) || mqttDevices.contains(bean.getDevId())) {
                MqttResponse event = new MqttResponse();
                event.deviceId = bean.getDevId();
                event.protocol = bean.getProtocol();
                event.message = bean.getData();
                onMqttMessageReceived(event);
            }
        }

        @Override
        public boolean onMessageIntercept(MqttMessageBean bean) {
            return false;
        }
    };

    public TUNIDeviceControlManager(TUNIContext context) {
        super(context);
    }

    /** The device of the id, or null after answering the error. */
    private DeviceBean device(String deviceId, ITUNIChannelCallback<ThingPluginResult> error) {
        if (TextUtils.isEmpty(deviceId)) {
            TUNIResultUtil.error(error, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return null;
        }
        DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(deviceId);
        if (bean == null) {
            TUNIResultUtil.error(error, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL, deviceId);
        }
        return bean;
    }

    private static DeviceInfo info(DeviceBean bean) {
        DeviceInfo info = new DeviceInfo();
        info.deviceId = bean.getDevId();
        info.name = bean.getName();
        info.icon = bean.getIconUrl();
        info.productId = bean.getProductId();
        info.uuid = bean.getUuid();
        info.mac = bean.getMac();
        info.category = bean.getProductBean() == null ? bean.getCategory() : bean.getProductBean().getCategory();
        info.parentId = bean.getParentId();
        info.meshId = bean.getMeshId();
        info.nodeId = bean.getNodeId();
        info.verSw = bean.getVerSw();
        info.timezoneId = bean.getTimezoneId();
        info.isOnline = Boolean.TRUE.equals(bean.getIsOnline());
        info.isShare = bean.getIsShare();
        info.homeId = bean.getHomeId();
        info.dps = new LinkedHashMap<>(bean.getDps());
        info.dpCodes = StandardDpConverter.convertIdToCodeMap(info.dps, StandardDpConverter.getSchemaMap(bean.getDevId()));
        return info;
    }

    /** The SDK's answer as the call's result (true on success). */
    private static IResultCallback sent(ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> error) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String message) {
                TUNIResultUtil.error(error, TUNIPluginError.METHOD_UNKNOWN, message, code, message);
            }

            @Override
            public void onSuccess() {
                TUNIResultUtil.success(success, true);
            }
        };
    }

    /** As sent, with no data in the result. */
    private static IResultCallback done(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String message) {
                TUNIResultUtil.error(error, TUNIPluginError.METHOD_UNKNOWN, message, code, message);
            }

            @Override
            public void onSuccess() {
                TUNIResultUtil.success(success);
            }
        };
    }

    @Override
    public void getDeviceInfo(Device options, ITUNIChannelCallback<ThingPluginResult<DeviceInfo>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        DeviceBean bean = device(options.deviceId, failCallBack);
        if (bean != null) {
            TUNIResultUtil.success(resultBack, info(bean));
        }
    }

    @Override
    public void getSubDeviceInfoList(Mesh options, ITUNIChannelCallback<ThingPluginResult<List<DeviceInfo>>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        if (device(options.meshId, failCallBack) == null) {
            return;
        }
        List<DeviceInfo> list = new ArrayList<>();
        for (DeviceBean sub : PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager().getSubDevList(options.meshId)) {
            list.add(info(sub));
        }
        TUNIResultUtil.success(resultBack, list);
    }

    /** The properties the cloud keeps on a device (bizType 0) or a group (bizType 1), handed to then; else the error. */
    public static void readProperties(int bizType, String id, java.util.function.Consumer<Map<String, Object>> then, ITUNIChannelCallback<ThingPluginResult> error) {
        new RNPanelBusiness().getDeviceProperty(bizType, id, new Business.ResultListener<Map>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Map bizResult, String apiName) {
                TUNIResultUtil.error(error, TUNIPluginError.ATOP_REQUEST_ERROR, apiName, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Map bizResult, String apiName) {
                then.accept(bizResult);
            }
        });
    }

    /** Has the cloud keep a property (code and value, a value not text as JSON) on a device or a group; then runs once it is kept. */
    public static void saveProperty(int bizType, String id, String code, Object value, Runnable then, ITUNIChannelCallback<ThingPluginResult> error) {
        String text = value instanceof String ? (String) value : JSON.toJSONString(value);
        new RNPanelBusiness().saveDeviceProperty(bizType, id, code, text, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                TUNIResultUtil.error(error, TUNIPluginError.ATOP_REQUEST_ERROR, apiName, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                then.run();
            }
        });
    }

    @Override
    public void getDeviceProperty(Device options, ITUNIChannelCallback<ThingPluginResult<DeviceProperties>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        if (device(options.deviceId, failCallBack) == null) {
            return;
        }
        readProperties(0, options.deviceId, map -> {
            DeviceProperties properties = new DeviceProperties();
            properties.properties = map;
            TUNIResultUtil.success(resultBack, properties);
        }, failCallBack);
    }

    @Override
    public void setDeviceProperty(DeviceProperty options, ITUNIChannelCallback<ThingPluginResult<DevicePropertyCB>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        if (device(options.deviceId, failCallBack) == null) {
            return;
        }
        if (TextUtils.isEmpty(options.code)) {
            TUNIResultUtil.error(failCallBack, TUNIPluginError.LACK_OF_PARAM, "code");
            return;
        }
        saveProperty(0, options.deviceId, options.code, options.value, () -> {
            DevicePropertyCB cb = new DevicePropertyCB();
            cb.result = true;
            TUNIResultUtil.success(resultBack, cb);
        }, failCallBack);
    }

    @Override
    public void getProductInfo(Product options, ITUNIChannelCallback<ThingPluginResult<ProductInfo>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        if (TextUtils.isEmpty(options.productId)) {
            TUNIResultUtil.error(failCallBack, TUNIPluginError.LACK_OF_PARAM, "productId");
            return;
        }
        // the product as a device of the home made of it holds it, with its schema
        DeviceBean own = ownDevice();
        DeviceBean made = null;
        for (DeviceBean d : ThingHomeSdk.getDataInstance().getHomeDeviceList(own == null ? 0 : own.getHomeId())) {
            if (options.productId.equals(d.getProductId())) made = d;
        }
        com.calverex.smart.sdk.bean.ProductBean product = made == null ? null : made.getProductBean();
        if (product == null) {
            TUNIResultUtil.error(failCallBack, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL, "product " + options.productId);
            return;
        }
        ProductInfo info = new ProductInfo();
        info.productId = options.productId;
        info.category = product.getCategory();
        info.schema = new ArrayList<>(product.getSchemaInfo().getSchemaMap().values());
        TUNIResultUtil.success(resultBack, info);
    }

    /** The mini-app's own device (the host's deviceId), or null. */
    private DeviceBean ownDevice() {
        Bundle extras = getUniContext() == null ? null : getUniContext().getExtraBundle();
        return extras == null ? null : ThingHomeSdk.getDataInstance().getDeviceBean(extras.getString("deviceId"));
    }

    /** Hands what the platform tells of a listened device on to the mini-app. */
    private class Listener implements IDevListener {
        @Override
        public void onDpUpdate(String devId, String dpStr) {
            if (!listened.containsKey(devId)) {
                return;
            }
            DpsChanged event = new DpsChanged();
            event.deviceId = devId;
            event.dps = JSON.parseObject(dpStr);
            event.dpCodes = StandardDpConverter.convertIdToCodeMap(event.dps, StandardDpConverter.getSchemaMap(devId));
            onDpDataChange(event);
        }

        @Override
        public void onRemoved(String devId) {
            if (listened.containsKey(devId) || removalListened.contains(devId)) {
                OnDeviceRemovedBody event = new OnDeviceRemovedBody();
                event.deviceId = devId;
                onDeviceRemoved(event);
            }
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            if (listened.containsKey(devId)) {
                Online event = new Online();
                event.deviceId = devId;
                event.online = online;
                onDeviceOnlineStatusUpdate(event);
            }
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {
        }

        @Override
        public void onDevInfoUpdate(String devId) {
            if (listened.containsKey(devId)) {
                onDeviceInfoUpdated(id(devId));
            }
        }
    }

    private static Device id(String devId) {
        Device device = new Device();
        device.deviceId = devId;
        return device;
    }

    /** The device's handle with the plugin's listener on it. */
    private IThingDevice listen(String devId) {
        IThingDevice handle = handle(devId);
        listened.put(devId, handle);
        return handle;
    }

    /** The device's one handle with the plugin's listener on it, made when first needed. */
    private IThingDevice handle(String devId) {
        IThingDevice handle = handles.get(devId);
        if (handle == null) {
            handle = ThingHomeSdk.newDeviceInstance(devId);
            handle.registerDevListener(new Listener());
            handles.put(devId, handle);
        }
        return handle;
    }

    @Override
    public void registerDeviceListListener(DeviceListListenerParams options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        if (options.deviceIdList == null || options.deviceIdList.isEmpty()) {
            TUNIResultUtil.error(failCallBack, TUNIPluginError.LACK_OF_PARAM, "deviceIdList");
            return;
        }
        for (String devId : options.deviceIdList) {
            if (device(devId, failCallBack) == null) {
                return;
            }
        }
        for (String devId : options.deviceIdList) {
            listen(devId);
        }
        TUNIResultUtil.success(resultBack);
    }

    @Override
    public void unregisterDeviceListListener(ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        for (String devId : listened.keySet()) {
            if (!removalListened.contains(devId)) {
                handles.remove(devId).onDestroy();
            }
        }
        listened.clear();
        TUNIResultUtil.success(resultBack);
    }

    private static int onlineType(DeviceBean bean) {
        if (!Boolean.TRUE.equals(bean.getIsOnline())) {
            return OFFLINE;
        }
        return bean.isBluetooth() ? BLE : CLOUD;
    }

    @Override
    public void getDeviceOnlineType(Device options, ITUNIChannelCallback<ThingPluginResult<DeviceOnlineTypeResponse>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        DeviceBean bean = device(options.deviceId, failCallBack);
        if (bean != null) {
            DeviceOnlineTypeResponse response = new DeviceOnlineTypeResponse();
            response.onlineType = onlineType(bean);
            TUNIResultUtil.success(resultBack, response);
        }
    }

    @Override
    public void validDeviceOnlineType(DeviceOnline options, ITUNIChannelCallback<ThingPluginResult<Boolean>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        DeviceBean bean = device(options.deviceId, failCallBack);
        if (bean != null) {
            TUNIResultUtil.success(resultBack, (onlineType(bean) & options.onlineType) != 0);
        }
    }

    @Override
    public void getDeviceListByDevIds(DeviceListReq options, ITUNIChannelCallback<ThingPluginResult<DeviceListResp>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        if (options.deviceIds == null) {
            TUNIResultUtil.error(failCallBack, TUNIPluginError.LACK_OF_PARAM, "deviceIds");
            return;
        }
        DeviceListResp response = new DeviceListResp();
        response.deviceInfos = new ArrayList<>();
        for (String devId : options.deviceIds) {
            DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
            if (bean != null) response.deviceInfos.add(info(bean));
        }
        TUNIResultUtil.success(resultBack, response);
    }

    @Override
    public void publishDps(DpsPublish options, ITUNIChannelCallback<ThingPluginResult<Boolean>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        publishDpsWithPipeType(options, resultBack, failCallBack);
    }

    /** Data points by code: the device's schema gives their ids. */
    @Override
    public void publishCommands(DpsPublish options, ITUNIChannelCallback<ThingPluginResult<Boolean>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        if (device(options.deviceId, failCallBack) == null) {
            return;
        }
        if (options.dps == null || options.dps.isEmpty()) {
            TUNIResultUtil.error(failCallBack, TUNIPluginError.LACK_OF_PARAM, "dps");
            return;
        }
        ThingHomeSdk.newDeviceInstance(options.deviceId).publishCommands(options.dps, sent(resultBack, failCallBack));
    }

    /** Data points by id, over the channel the mode names (the SDK's publish modes, by their order). */
    @Override
    public void publishDpsWithPipeType(DpsPublish options, ITUNIChannelCallback<ThingPluginResult<Boolean>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        if (device(options.deviceId, failCallBack) == null) {
            return;
        }
        if (options.dps == null || options.dps.isEmpty()) {
            TUNIResultUtil.error(failCallBack, TUNIPluginError.LACK_OF_PARAM, "dps");
            return;
        }
        ThingDevicePublishModeEnum[] modes = ThingDevicePublishModeEnum.values();
        ThingDevicePublishModeEnum mode = options.mode == null || options.mode < 0 || options.mode >= modes.length ? null : modes[options.mode];
        IThingDevice handle = ThingHomeSdk.newDeviceInstance(options.deviceId);
        if (mode == null) {
            handle.publishDps(JSON.toJSONString(options.dps), sent(resultBack, failCallBack));
        } else {
            handle.publishDps(JSON.toJSONString(options.dps), mode, sent(resultBack, failCallBack));
        }
    }

    @Override
    public void queryDps(QueryDps options, ITUNIChannelCallback<ThingPluginResult<Boolean>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        if (device(options.deviceId, failCallBack) == null) {
            return;
        }
        List<Integer> ids = new ArrayList<>();
        try {
            for (String id : options.dpIds) ids.add(Integer.valueOf(id));
        } catch (RuntimeException e) {
            TUNIResultUtil.error(failCallBack, TUNIPluginError.INCORRECT_PARAM, "dpIds");
            return;
        }
        ThingHomeSdk.newDeviceInstance(options.deviceId).getInitiativeQueryDpsInfoWithDpsArray(ids, sent(resultBack, failCallBack));
    }

    @Override
    public void sendMqttMessage(MqttMessage options, ITUNIChannelCallback<ThingPluginResult<Boolean>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        if (device(options.deviceId, failCallBack) == null) {
            return;
        }
        ThingHomeSdk.getMqttChannelInstance().sendDeviceMqttMessage(options.deviceId,
                options.message == null ? new LinkedHashMap<>() : options.message, options.protocol, sent(resultBack, failCallBack));
    }

    /** The MQTT channel is up while a user is signed in. */
    @Override
    public void getMqttConnectState(ITUNIChannelCallback<ThingPluginResult<MqttConnectStateResponse>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        MqttConnectStateResponse response = new MqttConnectStateResponse();
        response.connectState = ThingHomeSdk.getUserInstance().isLogin();
        TUNIResultUtil.success(resultBack, response);
    }

    @Override
    public void subscribeDeviceRemoved(SubscribeDeviceRemovedParams options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        if (device(options.deviceId, failCallBack) != null) {
            removalListened.add(options.deviceId);
            handle(options.deviceId);
            TUNIResultUtil.success(resultBack);
        }
    }

    @Override
    public void unSubscribeDeviceRemoved(UnSubscribeDeviceRemovedParams options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        if (removalListened.remove(options.deviceId) && !listened.containsKey(options.deviceId)) {
            IThingDevice handle = handles.remove(options.deviceId);
            if (handle != null) handle.onDestroy();
        }
        TUNIResultUtil.success(resultBack);
    }

    @Override
    public void publishMqttMessage(MqttMessage options, ITUNIChannelCallback<ThingPluginResult<Boolean>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        sendMqttMessage(options, resultBack, failCallBack);
    }

    /** Adds (or takes out) what the mini-app's MQTT messages are heard by; the channel listener is on while any is left. */
    private <T> void mqttListening(Set<T> heard, T key, boolean on, ITUNIChannelCallback<ThingPluginResult> resultBack) {
        if (on) heard.add(key);
        else heard.remove(key);
        if (mqttProtocols.isEmpty() && mqttDevices.isEmpty()) {
            ThingHomeSdk.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mqttListener);
        } else {
            ThingHomeSdk.getMqttChannelInstance().registerMqttRetainChannelListener(mqttListener);
        }
        TUNIResultUtil.success(resultBack);
    }

    @Override
    public void registerMQTTProtocolListener(MQTTProtocolListenerParams options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        mqttListening(mqttProtocols, options.protocol, true, resultBack);
    }

    @Override
    public void unregisterMQTTProtocolListener(MQTTProtocolListenerParams options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        mqttListening(mqttProtocols, options.protocol, false, resultBack);
    }

    @Override
    public void registerMQTTDeviceListener(MQTTDeviceListenerParams options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        if (device(options.deviceId, failCallBack) != null) {
            mqttListening(mqttDevices, options.deviceId, true, resultBack);
        }
    }

    @Override
    public void unregisterMQTTDeviceListener(MQTTDeviceListenerParams options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        mqttListening(mqttDevices, options.deviceId, false, resultBack);
    }

    /** The app's MQTT channel carries device messages only; it subscribes to no topic by name. */
    @Override
    public void registerTopicListListener(TopicListListenerParams options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        TUNIResultUtil.error(failCallBack, TUNIPluginError.UNDEFINED_SERVICE_ERROR, "MQTT topics");
    }

    @Override
    public void unregisterTopicListListener(ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        TUNIResultUtil.success(resultBack);
    }

    /** Hands a gateway's sub-device changes on to the mini-app. */
    private class SubListener implements ISubDevListener {
        @Override
        public void onSubDevDpUpdate(String nodeId, String dpStr) {
            onSubDeviceDpUpdate(id(nodeId));
        }

        @Override
        public void onSubDevRemoved(String devId) {
            onSubDeviceRemoved(id(devId));
        }

        @Override
        public void onSubDevAdded(String devId) {
            onSubDeviceAdded(id(devId));
        }

        @Override
        public void onSubDevInfoUpdate(String devId) {
            onSubDeviceInfoUpdate(id(devId));
        }

        @Override
        public void onSubDevStatusChanged(List<String> onlineNodeIds, List<String> offlineNodeIds) {
        }
    }

    @Override
    public void registerGateWaySubDeviceListener(Device options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        if (device(options.deviceId, failCallBack) == null) {
            return;
        }
        if (!gateways.containsKey(options.deviceId)) {
            IThingGateway gateway = PluginManager.service(IThingDevicePlugin.class).newGatewayInstance(options.deviceId);
            gateway.registerSubDevListener(new SubListener());
            gateways.put(options.deviceId, gateway);
        }
        TUNIResultUtil.success(resultBack);
    }

    @Override
    public void unregisterGateWaySubDeviceListener(Device options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        IThingGateway gateway = gateways.remove(options.deviceId);
        if (gateway != null) {
            gateway.unRegisterSubDevListener();
        }
        TUNIResultUtil.success(resultBack);
    }

    @Override
    public void registerZigbeeGateWaySubDeviceListener(Device options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        registerGateWaySubDeviceListener(options, resultBack, failCallBack);
    }

    @Override
    public void unregisterZigbeeGateWaySubDeviceListener(Device options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        unregisterGateWaySubDeviceListener(options, resultBack, failCallBack);
    }

    @Override
    public void renameDeviceName(DeviceNameParams options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        if (device(options.deviceId, failCallBack) == null) {
            return;
        }
        if (TextUtils.isEmpty(options.name)) {
            TUNIResultUtil.error(failCallBack, TUNIPluginError.LACK_OF_PARAM, "name");
            return;
        }
        ThingHomeSdk.newDeviceInstance(options.deviceId).renameDevice(options.name, done(resultBack, failCallBack));
    }

    @Override
    public void removeDevice(Device options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        if (device(options.deviceId, failCallBack) != null) {
            ThingHomeSdk.newDeviceInstance(options.deviceId).removeDevice(done(resultBack, failCallBack));
        }
    }

    @Override
    public void resetFactory(Device options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        if (device(options.deviceId, failCallBack) != null) {
            ThingHomeSdk.newDeviceInstance(options.deviceId).resetFactory(done(resultBack, failCallBack));
        }
    }

    /** The device is read again from the platform; a listening mini-app hears its information. */
    @Override
    public void syncDeviceInfo(SyncDeviceInfoParams options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        if (device(options.deviceId, failCallBack) == null) {
            return;
        }
        PluginManager.service(IThingDevicePlugin.class).queryDev(options.deviceId, new com.calverex.smart.sdk.api.IThingDataCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean result) {
                TUNIResultUtil.success(resultBack);
                if (listened.containsKey(options.deviceId)) {
                    onDeviceInfoUpdated(id(options.deviceId));
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                TUNIResultUtil.error(failCallBack, TUNIPluginError.METHOD_UNKNOWN, errorMessage, errorCode, errorMessage);
            }
        });
    }

    private static AbsExtendedDpService dpService() {
        return MicroServiceManager.getInstance().findServiceByInterface(AbsExtendedDpService.class.getName());
    }

    /** The cloud's translation rules of the device's data points are fetched; the call ends when they are in. */
    @Override
    public void requestAdvancedCapability(AdvancedCapabilityParams options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        DeviceBean bean = device(options.deviceId, failCallBack);
        if (bean == null) {
            return;
        }
        AbsExtendedDpService service = dpService();
        if (service == null || options.dpCodes == null || options.dpCodes.isEmpty()) {
            TUNIResultUtil.error(failCallBack, service == null ? TUNIPluginError.DEVICEKIT_SERVICE_NULL : TUNIPluginError.LACK_OF_PARAM, "dpCodes");
            return;
        }
        service.addObserver(new RuleChangeCallback() {
            @Override
            public void onRuleChanged(String bizId, DpTranslateRule rule, DpTranslateRule old) {
            }

            @Override
            public void onComplete(String bizId) {
                if (options.deviceId.equals(bizId)) {
                    RuleChangeCallback observer = this;
                    // the service is still going through its observers: leave after it
                    new Handler(Looper.getMainLooper()).post(() -> service.removeObserver(observer));
                    TUNIResultUtil.success(resultBack);
                }
            }
        });
        service.queryCapability(new ArrayList<>(options.dpCodes), options.deviceId, "device", bean.getHomeId());
    }

    /** No local-network link to devices is kept by the app's SDK. */
    @Override
    public void publishLanMessage(LanMessageParams options, ITUNIChannelCallback<ThingPluginResult<Boolean>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        TUNIResultUtil.error(failCallBack, TUNIPluginError.UNDEFINED_SERVICE_ERROR, "local network");
    }

    @Override
    public void dpTranslateAdvancedCapability(TranslateAdvancedCapabilityParams options, ITUNIChannelCallback<ThingPluginResult<TranslateAdvancedCapabilityResponse>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        AbsExtendedDpService service = dpService();
        DpTranslateRule rule = service == null || options.deviceId == null || options.dpCode == null ? null : service.getRuleById(options.deviceId, options.dpCode);
        if (rule == null) {
            TUNIResultUtil.error(failCallBack, TUNIPluginError.INCORRECT_PARAM, "no rule for " + options.dpCode);
            return;
        }
        TranslateAdvancedCapabilityResponse response = new TranslateAdvancedCapabilityResponse();
        response.value = rule.translate(rule.getOriginId(), null, options.value);
        TUNIResultUtil.success(resultBack, response);
    }

    /** No local socket to devices is kept by the app's SDK. */
    @Override
    public void publishSocketMessage(SocketMessage options, ITUNIChannelCallback<ThingPluginResult<Boolean>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack) {
        TUNIResultUtil.error(failCallBack, TUNIPluginError.UNDEFINED_SERVICE_ERROR, "local socket");
    }

    /** The mini-app's own device (the host's deviceId), or an empty one. */
    @Override
    public DeviceInfo getConstants() {
        DeviceBean own = ownDevice();
        return own == null ? new DeviceInfo() : info(own);
    }

    private void send(String name, Object event) {
        TUNIEventBus.sendEvent(getUniContext(), EVENT + name, event);
    }

    @Override
    public void onDeviceRemoved(OnDeviceRemovedBody data) {
        send("onDeviceRemoved", data);
    }

    @Override
    public void onDpDataChange(DpsChanged data) {
        send("onDpDataChange", data);
    }

    @Override
    public void onSocketMessageReceived(SocketResponse data) {
        send("onSocketMessageReceived", data);
    }

    @Override
    public void onDeviceOnlineStatusUpdate(Online data) {
        send("onDeviceOnlineStatusUpdate", data);
    }

    @Override
    public void onDeviceInfoUpdated(Device data) {
        send("onDeviceInfoUpdated", data);
    }

    @Override
    public void onMqttConnectState(MqttConnectStateResponse data) {
        send("onMqttConnectState", data);
    }

    @Override
    public void onMqttMessageReceived(MqttResponse data) {
        send("onMqttMessageReceived", data);
    }

    @Override
    public void onSubDeviceInfoUpdate(Device data) {
        send("onSubDeviceInfoUpdate", data);
    }

    @Override
    public void onSubDeviceDpUpdate(Device data) {
        send("onSubDeviceDpUpdate", data);
    }

    @Override
    public void onSubDeviceAdded(Device data) {
        send("onSubDeviceAdded", data);
    }

    @Override
    public void onSubDeviceRemoved(Device data) {
        send("onSubDeviceRemoved", data);
    }

    @Override
    public void onContainerDestroy() {
        for (IThingDevice handle : handles.values()) {
            handle.onDestroy();
        }
        handles.clear();
        listened.clear();
        for (IThingGateway gateway : gateways.values()) {
            gateway.unRegisterSubDevListener();
        }
        gateways.clear();
        mqttProtocols.clear();
        mqttDevices.clear();
        mqttListening(mqttDevices, null, false, null);
    }
}
