// Stand-in for the platform SDK entry point (com.calverex.smart.home.sdk.ThingHomeSdk): every handle works
// on the one in-memory platform of StandInPlatform; callbacks come on the main looper.
package com.calverex.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.home.sdk.api.IThingHomeDeviceStatusListener;
import com.calverex.smart.home.sdk.api.IThingHomeManager;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingUser;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThingHomeSdk {
    static final String ERR_OFFLINE = "DEVICE_OFFLINE";

    public static void setDebugMode(boolean debug) {
    }

    public static IThingHomeDataManager getDataInstance() {
        return new IThingHomeDataManager() {
            @Override
            public DeviceBean getDeviceBean(String devId) {
                return StandInPlatform.device(devId);
            }

            @Override
            public List<DeviceBean> getHomeDeviceList(long homeId) {
                return StandInPlatform.homeDevices(homeId);
            }

            @Override
            public HomeBean getHomeBean(long homeId) {
                return StandInPlatform.homeBean(homeId);
            }
        };
    }

    public static IThingHome newHomeInstance(long homeId) {
        return new IThingHome() {
            @Override
            public void getHomeDetail(IThingHomeResultCallback callback) {
                HomeBean bean = StandInPlatform.homeBean(homeId);
                StandInPlatform.post(() -> {
                    if (bean == null) {
                        callback.onError(StandInPlatform.ERR_SESSION, "no such home for this user");
                    } else {
                        callback.onSuccess(bean);
                    }
                });
            }

            @Override
            public void registerHomeDeviceStatusListener(IThingHomeDeviceStatusListener listener) {
                StandInPlatform.add(StandInPlatform.homeListeners, homeId, listener);
            }

            @Override
            public void registerHomeStatusListener(com.calverex.smart.home.sdk.api.IThingHomeStatusListener listener) {
                StandInPlatform.add(StandInPlatform.homeStatusListeners, homeId, listener);
            }

            @Override
            public void unRegisterHomeDeviceStatusListener(IThingHomeDeviceStatusListener listener) {
                synchronized (StandInPlatform.class) {
                    List<IThingHomeDeviceStatusListener> l = StandInPlatform.homeListeners.get(homeId);
                    if (l != null) l.remove(listener);
                }
            }

            @Override
            public void unRegisterHomeStatusListener(com.calverex.smart.home.sdk.api.IThingHomeStatusListener listener) {
                synchronized (StandInPlatform.class) {
                    List<com.calverex.smart.home.sdk.api.IThingHomeStatusListener> l = StandInPlatform.homeStatusListeners.get(homeId);
                    if (l != null) l.remove(listener);
                }
            }
        };
    }

    public static IThingHomeManager getHomeManagerInstance() {
        return new IThingHomeManager() {
            @Override
            public void queryHomeList(IThingGetHomeListCallback callback) {
                List<HomeBean> homes = new ArrayList<>();
                for (long id : StandInPlatform.homeIds()) homes.add(StandInPlatform.homeBean(id));
                boolean in = StandInPlatform.user() != null;
                StandInPlatform.post(() -> {
                    if (in) callback.onSuccess(homes);
                    else callback.onError(StandInPlatform.ERR_SESSION, "not signed in");
                });
            }

            @Override
            public void registerThingHomeChangeListener(IThingHomeChangeListener listener) {
                if (listener != null && !StandInPlatform.homeChangeListeners.contains(listener)) {
                    StandInPlatform.homeChangeListeners.add(listener);
                }
            }

            @Override
            public void unRegisterThingHomeChangeListener(IThingHomeChangeListener listener) {
                StandInPlatform.homeChangeListeners.remove(listener);
            }
        };
    }

    public static com.calverex.smart.sdk.api.IThingOTAService newOTAServiceInstance(String devId) {
        return new ThingHandles.OtaService(devId);
    }

    public static ThingHandles.BleManager getBleManager() {
        return new ThingHandles.BleManager();
    }

    public static ThingHandles.BleOperator getBleOperator() {
        return new ThingHandles.BleOperator();
    }

    public static ThingHandles.Activator getActivatorInstance() {
        return new ThingHandles.Activator();
    }

    public static StandInActivator.BleActivators getActivator() {
        return new StandInActivator.BleActivators();
    }

    public static ThingHandles.Request getRequestInstance() {
        return new ThingHandles.Request();
    }

    public static ThingHandles.MqttChannel getMqttChannelInstance() {
        return new ThingHandles.MqttChannel();
    }

    public static ThingHandles.SceneService getSceneServiceInstance() {
        return new ThingHandles.SceneService();
    }

    public static ThingHandles.Message getMessageInstance() {
        return new ThingHandles.Message();
    }

    public static ThingHandles.Member getMemberInstance() {
        return new ThingHandles.Member();
    }

    public static ThingHandles.DeviceShare getDeviceShareInstance() {
        return new ThingHandles.DeviceShare();
    }

    /** The gateway's Wi-Fi as its seed "wifi" entry gives it ({"ssid", "signal"}). */
    public static com.calverex.smart.sdk.api.wifibackup.api.IThingWifiBackup getWifiBackupManager(String devId) {
        return callback -> {
            DeviceBean d = StandInPlatform.device(devId);
            com.alibaba.fastjson.JSONObject w = StandInPlatform.seedDevice(devId).getJSONObject("wifi");
            StandInPlatform.post(() -> {
                if (d == null || !Boolean.TRUE.equals(d.getIsOnline()) || w == null) {
                    callback.onError(d == null ? StandInPlatform.ERR_NO_DEVICE : ERR_OFFLINE, "no Wi-Fi info");
                } else {
                    callback.onSuccess(JSON.parseObject(w.toJSONString(), com.calverex.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean.class));
                }
            });
        };
    }

    /** Push registration: a token is bound to the signed-in user; signed out, it is refused. */
    public static com.calverex.smart.home.sdk.api.IThingPush getPushInstance() {
        return (token, pushProvider, callback) -> {
            boolean ok;
            synchronized (StandInPlatform.class) {
                ok = StandInPlatform.user() != null && token != null;
                if (ok) StandInPlatform.pushTokens.put(pushProvider, token);
            }
            StandInPlatform.post(() -> {
                if (ok) callback.onSuccess();
                else callback.onError(StandInPlatform.ERR_SESSION, "not signed in");
            });
        };
    }

    /** The transfer channel (sweeper maps): see StandInSweeper. */
    public static com.calverex.smart.optimus.sdk.StandInSweeper.Transfer getTransferInstance() {
        return new com.calverex.smart.optimus.sdk.StandInSweeper.Transfer();
    }

    /** The cloud timers: see StandInTimers. */
    public static StandInTimers getTimerInstance() {
        return new StandInTimers();
    }

    public static IThingDevice newDeviceInstance(String devId) {
        return new Device(devId);
    }

    public static IThingUser getUserInstance() {
        return new IThingUser() {
            @Override
            public void loginWithEmail(String countryCode, String email, String passwd, ILoginCallback callback) {
                login(email, passwd, false, callback);
            }

            @Override
            public void loginOrRegisterWithUid(String countryCode, String uid, String passwd, ILoginCallback callback) {
                login(uid, passwd, true, callback);
            }

            private void login(String account, String passwd, boolean register, ILoginCallback callback) {
                User user = StandInPlatform.login(account, passwd, register);
                StandInPlatform.post(() -> {
                    if (user != null) callback.onSuccess(user);
                    else callback.onError("USER_NAME_OR_PASSWORD_ERROR", "wrong account or password");
                });
            }

            @Override
            public boolean isLogin() {
                return StandInPlatform.user() != null;
            }

            @Override
            public User getUser() {
                return StandInPlatform.user();
            }

            @Override
            public void logout(ILogoutCallback callback) {
                StandInPlatform.logout();
                StandInPlatform.post(callback::onSuccess);
            }
        };
    }

    /** A handle on one device of the stand-in platform; the listeners it registers go with it. */
    public static class Device implements IThingDevice {
        protected final String devId;
        private IDevListener devListener;
        private IDeviceListener deviceListener;

        public Device(String devId) {
            this.devId = devId;
        }

        /** The signal of the device's Wi-Fi, as the gateway Wi-Fi info (the seed's "wifi") gives it. */
        @Override
        public void requestWifiSignal(com.calverex.smart.sdk.api.WifiSignalListener listener) {
            getWifiBackupManager(devId).getCurrentWifiInfo(new com.calverex.smart.sdk.api.IThingDataCallback<com.calverex.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean>() {
                @Override
                public void onSuccess(com.calverex.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean wifi) {
                    listener.onSignalValueFind(String.valueOf(wifi.signal));
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    listener.onError(errorCode, errorMessage);
                }
            });
        }

        /** Data points by their codes go out by their ids, as the product's schema names them. */
        @Override
        public void publishCommands(Map<String, Object> dpCodes, IResultCallback callback) {
            publishDps(com.calverex.smart.sdk.optimus.lock.utils.StandardDpConverter.convertCodeToIdString(dpCodes,
                    com.calverex.smart.sdk.optimus.lock.utils.StandardDpConverter.getSchemaMap(devId)), callback);
        }

        @Override
        public void publishDps(String dps, IResultCallback callback) {
            DeviceBean d = StandInPlatform.device(devId);
            Map<String, Object> map = null;
            try {
                map = JSON.parseObject(dps);
            } catch (RuntimeException ignored) {
            }
            String err = d == null ? StandInPlatform.ERR_NO_DEVICE : !Boolean.TRUE.equals(d.getIsOnline()) ? ERR_OFFLINE
                    : map == null || map.isEmpty() ? "DP_FORMAT_ERROR" : null;
            if (err == null) {
                // a lock answers some commands itself instead of reporting them as sent
                map = com.calverex.smart.optimus.sdk.StandInLock.heard(devId, map);
                map = com.calverex.smart.optimus.sdk.StandInLdsRawDevice.heard(devId, map);
                map = com.calverex.smart.optimus.sdk.StandInLdsDevice.heard(devId, map);
                map = com.calverex.smart.optimus.sdk.StandInRgDevice.heard(devId, map);
                map = com.calverex.smart.optimus.sdk.StandInHandCleaner.heard(devId, map);
                map = StandInFryer.heard(devId, map);
                map = StandInPurifier.heard(devId, map);
                if (!map.isEmpty()) StandInPlatform.report(devId, map);
            }
            StandInPlatform.post(() -> {
                if (callback == null) return;
                if (err == null) callback.onSuccess();
                else callback.onError(err, "publish failed: " + err);
            });
        }

        /** The device reports the stored values of the asked data points again. */
        @Override
        public void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> dpIds, IResultCallback callback) {
            DeviceBean d = StandInPlatform.device(devId);
            Map<String, Object> dps = new java.util.LinkedHashMap<>();
            if (d != null) {
                for (Integer id : dpIds) {
                    if (d.getDps().containsKey(String.valueOf(id))) dps.put(String.valueOf(id), d.getDps().get(String.valueOf(id)));
                }
                if (!dps.isEmpty()) StandInPlatform.report(devId, dps);
            }
            StandInPlatform.post(() -> {
                if (d != null) callback.onSuccess();
                else callback.onError(StandInPlatform.ERR_NO_DEVICE, "no such device");
            });
        }

        @Override
        public void registerDevListener(IDevListener listener) {
            unRegisterDevListener();
            devListener = listener;
            StandInPlatform.add(StandInPlatform.devListeners, devId, listener);
        }

        @Override
        public void unRegisterDevListener() {
            synchronized (StandInPlatform.class) {
                List<IDevListener> l = StandInPlatform.devListeners.get(devId);
                if (l != null) l.remove(devListener);
            }
            devListener = null;
        }

        @Override
        public void registerDeviceListener(IDeviceListener listener) {
            unRegisterDeviceListener();
            deviceListener = listener;
            StandInPlatform.add(StandInPlatform.deviceListeners, devId, listener);
        }

        @Override
        public void unRegisterDeviceListener() {
            synchronized (StandInPlatform.class) {
                List<IDeviceListener> l = StandInPlatform.deviceListeners.get(devId);
                if (l != null) l.remove(deviceListener);
            }
            deviceListener = null;
        }

        @Override
        public void removeDevice(IResultCallback callback) {
            boolean ok = StandInPlatform.remove(devId);
            StandInPlatform.post(() -> {
                if (ok) callback.onSuccess();
                else callback.onError(StandInPlatform.ERR_NO_DEVICE, "no such device");
            });
        }

        @Override
        public void renameDevice(String name, IResultCallback callback) {
            boolean ok = StandInPlatform.rename(devId, name);
            StandInPlatform.post(() -> {
                if (ok) callback.onSuccess();
                else callback.onError(StandInPlatform.ERR_NO_DEVICE, "rename failed");
            });
        }

        @Override
        public void onDestroy() {
            unRegisterDevListener();
            unRegisterDeviceListener();
        }
    }
}
