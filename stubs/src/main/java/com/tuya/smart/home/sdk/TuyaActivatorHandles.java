// Stand-in for the old-name SDK's pairing handles (TuyaHomeSdk.getActivatorInstance / getActivator): each
// hands on to the new-name pairing of ThingHomeSdk, turning beans and listeners into old-name ones.
package com.tuya.smart.home.sdk;

import com.calverex.smart.home.sdk.StandInActivator;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.IBleActivatorListener;
import com.tuya.smart.sdk.api.IMultiModeActivatorListener;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.bean.BleActivatorBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.MultiModeActivatorBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

public class TuyaActivatorHandles {

    public static class Activator {
        public void getActivatorToken(long homeId, ITuyaActivatorGetToken callback) {
            ThingHomeSdk.getActivatorInstance().getActivatorToken(homeId, new IThingActivatorGetToken() {
                @Override
                public void onSuccess(String token) {
                    callback.onSuccess(token);
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    callback.onFailure(errorCode, errorMsg);
                }
            });
        }

        public ITuyaActivator newActivator(ActivatorBuilder b) {
            // Only TY_EZ keeps its own mode here: every other activator model is passed on as
            // THING_AP, while the real SDK runs each model in its own way.
            IThingActivator a = ThingHomeSdk.getActivatorInstance().newActivator(new com.calverex.smart.home.sdk.builder.ActivatorBuilder()
                    .setSsid(b.getSsid()).setPassword(b.getPassword()).setToken(b.getToken()).setTimeOut(b.getTimeOut())
                    .setActivatorModel(b.getActivatorModel() == ActivatorModelEnum.TY_EZ
                            ? com.calverex.smart.sdk.enums.ActivatorModelEnum.THING_EZ : com.calverex.smart.sdk.enums.ActivatorModelEnum.THING_AP)
                    .setListener(new IThingSmartActivatorListener() {
                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            b.getListener().onError(errorCode, errorMsg);
                        }

                        @Override
                        public void onActiveSuccess(com.calverex.smart.sdk.bean.DeviceBean devResp) {
                            b.getListener().onActiveSuccess(DeviceBean.of(devResp));
                        }

                        @Override
                        public void onStep(String step, Object data) {
                            b.getListener().onStep(step, data instanceof com.calverex.smart.sdk.bean.DeviceBean
                                    ? DeviceBean.of((com.calverex.smart.sdk.bean.DeviceBean) data) : data);
                        }
                    }));
            return new ITuyaActivator() {
                @Override
                public void start() {
                    a.start();
                }

                @Override
                public void stop() {
                    a.stop();
                }

                @Override
                public void onDestroy() {
                    a.onDestroy();
                }
            };
        }
    }

    public static class BleActivators {
        public MultiMode newMultiModeActivator() {
            return new MultiMode();
        }

        public SingleBle newBleActivator() {
            return new SingleBle();
        }
    }

    public static class MultiMode {
        public void startActivator(MultiModeActivatorBean bean, IMultiModeActivatorListener listener) {
            com.calverex.smart.sdk.bean.MultiModeActivatorBean b = new com.calverex.smart.sdk.bean.MultiModeActivatorBean();
            b.deviceType = bean.deviceType;
            b.uuid = bean.uuid;
            b.address = bean.address;
            b.mac = bean.mac;
            b.ssid = bean.ssid;
            b.pwd = bean.pwd;
            b.token = bean.token;
            b.homeId = bean.homeId;
            b.timeout = bean.timeout;
            ThingHomeSdk.getActivator().newMultiModeActivator().startActivator(b, new com.calverex.smart.sdk.api.IMultiModeActivatorListener() {
                @Override
                public void onSuccess(com.calverex.smart.sdk.bean.DeviceBean deviceBean) {
                    listener.onSuccess(DeviceBean.of(deviceBean));
                }

                @Override
                public void onFailure(int code, String msg, Object handle) {
                    listener.onFailure(code, msg, handle);
                }
            });
        }
    }

    public static class SingleBle {
        public void startActivator(BleActivatorBean bean, IBleActivatorListener listener) {
            com.calverex.smart.sdk.bean.BleActivatorBean b = new com.calverex.smart.sdk.bean.BleActivatorBean();
            b.homeId = bean.homeId;
            b.address = bean.address;
            b.deviceType = bean.deviceType;
            b.uuid = bean.uuid;
            b.productId = bean.productId;
            ThingHomeSdk.getActivator().newBleActivator().startActivator(b, new com.calverex.smart.sdk.api.IBleActivatorListener() {
                @Override
                public void onSuccess(com.calverex.smart.sdk.bean.DeviceBean deviceBean) {
                    listener.onSuccess(DeviceBean.of(deviceBean));
                }

                @Override
                public void onFailure(int code, String msg, Object handle) {
                    listener.onFailure(code, msg, handle);
                }
            });
        }
    }
}
