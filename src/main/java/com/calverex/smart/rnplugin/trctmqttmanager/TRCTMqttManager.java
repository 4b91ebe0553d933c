/*
 * Bridges the MQTT channel to React Native. JS can send device messages, register listeners that
 * forward incoming messages as "receiveMqttData" events, and subscribe to or unsubscribe from
 * topics. Listeners are stored in two maps, one keyed by protocol and one by device plus protocol,
 * so registering the same key again replaces the earlier listener. initialize adds this module as
 * a lifecycle listener, which lets onHostDestroy unregister every stored listener from the
 * channel.
 */
package com.calverex.smart.rnplugin.trctmqttmanager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.interior.api.IThingMqttPlugin;
import com.calverex.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.calverex.smart.panel.base.utils.PanelActivityParameterUtil;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public class TRCTMqttManager extends ReactContextBaseJavaModule implements ITRCTMqttManagerSpec, LifecycleEventListener {

    private static final String TAG = "TRCTMqttManager";
    private String mDeviceId;

    /**
     * Listeners created by receiverMqttData, at most one per protocol number.
     */
    private volatile HashMap<Integer, IThingMqttRetainChannelListener> mqttListenerMap = new HashMap<>();
    /**
     * Listeners created by receiverMqttDataWithDevId, keyed as devId + "—" + protocol.
     */
    private volatile HashMap<String, IThingMqttRetainChannelListener> mqttListenerStringMap = new HashMap<>();

    public TRCTMqttManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTMqttManager";
    }

    @Override
    @ReactMethod
    public void sendMqttData(int protocol, ReadableMap data, Callback success, Callback failure) {

        // The default target comes from getDeviceID, which prefers a parent device id when the
        // panel's device has one.
        sendMqttDataWithDevId(getDeviceID(), protocol, data, success, failure);
    }

    @Override
    @ReactMethod
    public void sendMqttDataWithDevId(String devId, int protocol, ReadableMap data, final Callback success, final Callback failure) {
            if (data != null) {
                InnerDeviceCoreProxy.getMqttChannelInstance().sendDeviceMqttMessage(devId, data.toHashMap(), protocol, new IResultCallback() {
                    // Index 0 guards success and index 1 guards failure. Each React Native
                    // callback can be invoked only once, so a repeated result of the same kind is
                    // dropped.
                    int[] isCalledBack = new int[]{0, 0};

                    @Override
                    public void onError(String code, String error) {
                        if (failure != null && isCalledBack[1] == 0) {
                            failure.invoke(TRCTCommonUtil.toErrorResult(error));
                            isCalledBack[1] = 1;
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (success != null && isCalledBack[0] == 0) {
                            success.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
                            isCalledBack[0] = 1;
                        }
                    }
                });
            }
    }

    @Override
    @ReactMethod
    public void receiverMqttData(int protocol) {
        // Only one listener per protocol stays registered, so calling this twice does not deliver
        // each message twice.
        if (mqttListenerMap.containsKey(protocol)) {
            // 当前存在对应 MQTT 协议号的数据监听器，先销毁之前存在的数据监听器
            InnerDeviceCoreProxy.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mqttListenerMap.get(protocol));
            mqttListenerMap.remove(mqttListenerMap.remove(protocol));
        }
        // 创建数据监听器
        IThingMqttRetainChannelListener mqttDataListener = new IThingMqttRetainChannelListener() {

            @Override
            public void onMessageReceived(MqttMessageBean mqttMessageBean) {

                // 接收指定协议号的 MQTT 数据
                if (mqttMessageBean.getProtocol() == protocol && mqttMessageBean.getData() != null) {

                    WritableMap map = Arguments.createMap();

                    // The emitted event has the shape {protocol, data}.
                    map.putInt("protocol", mqttMessageBean.getProtocol());
                    // Assumes a present payload has a data object. Messages without a payload
                    // are skipped.
                    map.putMap("data", TRCTCommonUtil.parseToWritableMap(mqttMessageBean.getData().getJSONObject("data")));
                    // 发送数据到 RN 层
                    receiveMqttData(map);

                }
            }
        };
        // 注册数据监听器
        InnerDeviceCoreProxy.getMqttChannelInstance().registerMqttRetainChannelListener(mqttDataListener);
        // 保存 MQTT 数据监听器
        mqttListenerMap.put(protocol, mqttDataListener);
    }

    @Override
    @ReactMethod
    public void receiverMqttDataWithDevId(String devId, int protocol) {
        // The key joins the id and protocol with an em dash; for example, device "abc" with
        // protocol 5 gives "abc—5".
        String devAndProtocol = devId + "—" + protocol;
        if (mqttListenerStringMap.containsKey(devAndProtocol)) {
            // 当前存在对应 MQTT 协议号的数据监听器，先销毁之前存在的数据监听器
            InnerDeviceCoreProxy.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mqttListenerStringMap.get(devAndProtocol));
            mqttListenerStringMap.remove(devAndProtocol);
        }
        // 创建数据监听器
        IThingMqttRetainChannelListener thingMqttRetainChannelListener = new IThingMqttRetainChannelListener() {
            @Override
            public void onMessageReceived(MqttMessageBean mqttMessageBean) {

                JSONObject dataJson = mqttMessageBean.getData();
                if (dataJson == null) return;
                JSONObject data = dataJson.getJSONObject("data");
                if (data == null) return;
                // The device id comes from the payload's data.devId and falls back to the
                // message's data id when it is empty.
                String deviceId = data.getString("devId");
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = mqttMessageBean.getDataId();
                }
                // 接收指定协议号的 MQTT 数据
                if(mqttMessageBean.getProtocol() == protocol && TextUtils.equals(deviceId,devId)){
                    WritableMap map = Arguments.createMap();
                    map.putInt("protocol", mqttMessageBean.getProtocol());
                    map.putMap("data", TRCTCommonUtil.parseToWritableMap(mqttMessageBean.getData().getJSONObject("data")));
                    // 发送数据到 RN 层
                    receiveMqttData(map);
                }

            }
        };
        // 注册数据监听器
        InnerDeviceCoreProxy.getMqttChannelInstance().registerMqttRetainChannelListener(thingMqttRetainChannelListener);
        // 保存 MQTT 数据监听器
        mqttListenerStringMap.put(devAndProtocol, thingMqttRetainChannelListener);
    }


    @Override
    @ReactMethod
    public void subscribeTopic(String topic, Callback successCallback, Callback errorCallback) {
        // Failure reports {errorCode, errorMsg} and success reports {result: true};
        // unSubscribeTopic below uses the same shapes.
        PluginManager.service(IThingMqttPlugin.class).getMqttServerInstance().subscribe(topic, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                WritableMap map = Arguments.createMap();
                map.putString("errorCode", code);
                map.putString("errorMsg", error);
                errorCallback.invoke(map);
            }

            @Override
            public void onSuccess() {
                WritableMap map = Arguments.createMap();
                map.putBoolean("result", true);
                successCallback.invoke(map);
            }
        });
    }

    @Override
    @ReactMethod
    public void unSubscribeTopic(String topic, Callback successCallback, Callback errorCallback) {
        PluginManager.service(IThingMqttPlugin.class).getMqttServerInstance().unSubscribe(topic, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                WritableMap map = Arguments.createMap();
                map.putString("errorCode", code);
                map.putString("errorMsg", error);
                errorCallback.invoke(map);
            }

            @Override
            public void onSuccess() {
                WritableMap map = Arguments.createMap();
                map.putBoolean("result", true);
                successCallback.invoke(map);
            }
        });
    }

    @Override
    public void receiveMqttData(ReadableMap readableMap) {

        // Emitting can throw a RuntimeException before the JS side is ready. The exception is
        // logged and the event is dropped.
        if (getReactApplicationContext() != null) {
            try {
                getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("receiveMqttData", readableMap);
            } catch (RuntimeException e) {
                L.e(TAG, "java.lang.RuntimeException: Trying to invoke Javascript before CatalystInstance has been set!");
            }
        }
    }

    /**
     * The resolved id is cached while an activity exists. If the panel's device has a parent id,
     * the parent id is used instead. With no current activity, the cache is reset to "", so a
     * later call resolves the id again.
     */
    public String getDeviceID() {
        if (TextUtils.isEmpty(mDeviceId) && getCurrentActivity() != null) {
            mDeviceId = PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity());
            DeviceBean devBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(mDeviceId);
            if(devBean!=null&& !TextUtils.isEmpty(devBean.getParentDevId())){
                mDeviceId = devBean.getParentDevId();
            }
        } else if (getCurrentActivity() == null) {
            mDeviceId = "";
        }
        return mDeviceId;
    }

    @Override
    public void initialize() {
        if (getReactApplicationContext() != null) {
            // Without this registration, onHostDestroy would never be called and the listeners
            // would stay registered on the channel.
            getReactApplicationContext().addLifecycleEventListener(this);
        }
    }

    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
        // Unregisters listeners from both maps.
        if (mqttListenerMap.size() > 0) {
            for (Map.Entry<Integer, IThingMqttRetainChannelListener> entry : mqttListenerMap.entrySet()) {
                InnerDeviceCoreProxy.getMqttChannelInstance().unRegisterMqttRetainChannelListener(entry.getValue());
            }
        }
        if (mqttListenerStringMap.size() > 0) {
            for (Map.Entry<String, IThingMqttRetainChannelListener> entry : mqttListenerStringMap.entrySet()) {
                InnerDeviceCoreProxy.getMqttChannelInstance().unRegisterMqttRetainChannelListener(entry.getValue());
            }
        }
    }
}
