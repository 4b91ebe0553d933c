// Stand-in for the platform SDK plugin registry (com.calverex.sdk.core.PluginManager): the device plugin, the
// user plugins (the platform stand-in's signed-in user), the MQTT plugin (the topics subscribed to) and the BLE plugin (StandInBle) are served.
package com.calverex.sdk.core;

import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.sdk.user.model.IUser;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingMqttPlugin;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PluginManager {
    private static final IThingDevicePlugin DEVICE = new IThingDevicePlugin();
    private static final IUser USER = new IUser() {
        @Override
        public User getUser() {
            return StandInPlatform.user();
        }

        @Override
        public boolean isLogin() {
            return StandInPlatform.user() != null;
        }
    };
    private static final IThingUserAggregationPlugin USER_PLUGIN = () -> USER;
    private static final Set<String> TOPICS = ConcurrentHashMap.newKeySet();
    private static final IThingMqttPlugin.MqttServer MQTT_SERVER = new IThingMqttPlugin.MqttServer() {
        @Override
        public void subscribe(String topic, com.calverex.smart.sdk.api.IResultCallback callback) {
            TOPICS.add(topic);
            StandInPlatform.post(callback::onSuccess);
        }

        @Override
        public void unSubscribe(String topic, com.calverex.smart.sdk.api.IResultCallback callback) {
            boolean was = TOPICS.remove(topic);
            StandInPlatform.post(() -> {
                if (was) callback.onSuccess();
                else callback.onError("TOPIC_NOT_SUBSCRIBED", topic);
            });
        }
    };
    private static final IThingMqttPlugin MQTT = () -> MQTT_SERVER;

    @SuppressWarnings("unchecked")
    public static <T> T service(Class<T> clazz) {
        if (clazz == IThingUserAggregationPlugin.class) {
            return (T) USER_PLUGIN;
        }
        if (clazz == com.calverex.smart.interior.api.IThingBlePlugin.class) {
            return (T) com.calverex.smart.home.sdk.StandInBle.INSTANCE;
        }
        if (clazz == com.calverex.smart.interior.api.IThingUserPlugin.class) {
            return (T) (com.calverex.smart.interior.api.IThingUserPlugin) com.calverex.smart.home.sdk.ThingHomeSdk::getUserInstance;
        }
        if (clazz == com.calverex.smart.android.camera.sdk.api.IThingP2pPlugin.class) {
            return (T) (com.calverex.smart.android.camera.sdk.api.IThingP2pPlugin) com.calverex.smart.p2p.ThingP2PSdk::getP2P;
        }
        if (clazz == IThingMqttPlugin.class) {
            return (T) MQTT;
        }
        return clazz == IThingDevicePlugin.class ? (T) DEVICE : null;
    }
}
