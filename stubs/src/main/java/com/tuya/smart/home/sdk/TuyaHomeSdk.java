// Stand-in for the old-name SDK entry point (com.tuya.smart.home.sdk.TuyaHomeSdk): a thin layer that hands
// every call on to the new-name ThingHomeSdk (one in-memory platform), turning beans into old-name beans.
package com.tuya.smart.home.sdk;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.api.ITuyaHomeDeviceStatusListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class TuyaHomeSdk {
    private static final Map<ITuyaHomeChangeListener, IThingHomeChangeListener> homeChangeAdapters = new IdentityHashMap<>();

    public static DataManager getDataInstance() {
        return new DataManager();
    }

    public static Home newHomeInstance(long homeId) {
        return new Home(homeId);
    }

    public static HomeManager getHomeManagerInstance() {
        return new HomeManager();
    }

    public static com.tuya.smart.sdk.api.ITuyaOta newOTAInstance(String devId) {
        return new TuyaHandles.Ota(devId);
    }

    public static TuyaHandles.Mesh getMeshInstance() {
        return new TuyaHandles.Mesh();
    }

    public static TuyaHandles.BleManager getBleManager() {
        return new TuyaHandles.BleManager();
    }

    public static TuyaActivatorHandles.Activator getActivatorInstance() {
        return new TuyaActivatorHandles.Activator();
    }

    public static TuyaActivatorHandles.BleActivators getActivator() {
        return new TuyaActivatorHandles.BleActivators();
    }

    public static TuyaHandles.Member getMemberInstance() {
        return new TuyaHandles.Member();
    }

    public static TuyaHandles.DeviceShare getDeviceShareInstance() {
        return new TuyaHandles.DeviceShare();
    }

    public static TuyaHandles.Message getMessageInstance() {
        return new TuyaHandles.Message();
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new Device(devId);
    }

    public static ITuyaUser getUserInstance() {
        return new ITuyaUser() {
            @Override
            public void loginWithEmail(String countryCode, String email, String passwd, ILoginCallback callback) {
                ThingHomeSdk.getUserInstance().loginWithEmail(countryCode, email, passwd, login(callback));
            }

            @Override
            public void loginOrRegisterWithUid(String countryCode, String uid, String passwd, ILoginCallback callback) {
                ThingHomeSdk.getUserInstance().loginOrRegisterWithUid(countryCode, uid, passwd, login(callback));
            }

            private com.calverex.smart.android.user.api.ILoginCallback login(ILoginCallback callback) {
                return new com.calverex.smart.android.user.api.ILoginCallback() {
                    @Override
                    public void onSuccess(com.calverex.smart.android.user.bean.User user) {
                        callback.onSuccess(User.of(user));
                    }

                    @Override
                    public void onError(String code, String error) {
                        callback.onError(code, error);
                    }
                };
            }

            @Override
            public boolean isLogin() {
                return ThingHomeSdk.getUserInstance().isLogin();
            }

            @Override
            public User getUser() {
                return User.of(ThingHomeSdk.getUserInstance().getUser());
            }

            @Override
            public void logout(ILogoutCallback callback) {
                ThingHomeSdk.getUserInstance().logout(callback);
            }

            @Override
            public void uploadUserAvatar(java.io.File file, com.tuya.smart.sdk.api.IBooleanCallback callback) {
                com.calverex.smart.android.user.bean.User user = ThingHomeSdk.getUserInstance().getUser();
                boolean ok = user != null && file != null && file.isFile();
                // Unlike the real SDK, which uploads the image to the cloud, this stub uploads
                // nothing: it sets the user's head picture to the file's local file: URI and posts
                // the result later through StandInPlatform.post.
                if (ok) user.setHeadPic(file.toURI().toString());
                com.calverex.smart.home.sdk.StandInPlatform.post(() -> {
                    if (ok) callback.onSuccess();
                    else callback.onError(user == null ? com.calverex.smart.home.sdk.StandInPlatform.ERR_SESSION : "FILE_NOT_FOUND", "avatar not set");
                });
            }
        };
    }

    /** The old-name device handle: the new-name one under the old name. */
    public static class Device extends ThingHomeSdk.Device implements ITuyaDevice {
        public Device(String devId) {
            super(devId);
        }
    }

    /** The old-name device cache (ITuyaHomeDataManager). */
    public static class DataManager {
        public DeviceBean getDeviceBean(String devId) {
            return DeviceBean.of(ThingHomeSdk.getDataInstance().getDeviceBean(devId));
        }

        public List<DeviceBean> getHomeDeviceList(long homeId) {
            return DeviceBean.of(ThingHomeSdk.getDataInstance().getHomeDeviceList(homeId));
        }
    }

    /** The old-name home handle (ITuyaHome). */
    public static class Home {
        private final long homeId;

        Home(long homeId) {
            this.homeId = homeId;
        }

        public void getHomeDetail(ITuyaHomeResultCallback callback) {
            ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
                @Override
                public void onSuccess(com.calverex.smart.home.sdk.bean.HomeBean bean) {
                    callback.onSuccess(HomeBean.of(bean));
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    callback.onError(errorCode, errorMsg);
                }
            });
        }

        public void registerHomeDeviceStatusListener(ITuyaHomeDeviceStatusListener listener) {
            ThingHomeSdk.newHomeInstance(homeId).registerHomeDeviceStatusListener(listener);
        }

        public void unRegisterHomeDeviceStatusListener(ITuyaHomeDeviceStatusListener listener) {
            ThingHomeSdk.newHomeInstance(homeId).unRegisterHomeDeviceStatusListener(listener);
        }
    }

    /** The old-name home list manager (ITuyaHomeManager). */
    public static class HomeManager {
        public void queryHomeList(ITuyaGetHomeListCallback callback) {
            ThingHomeSdk.getHomeManagerInstance().queryHomeList(new IThingGetHomeListCallback() {
                @Override
                public void onSuccess(List<com.calverex.smart.home.sdk.bean.HomeBean> homeBeans) {
                    List<HomeBean> list = new ArrayList<>();
                    for (com.calverex.smart.home.sdk.bean.HomeBean h : homeBeans) list.add(HomeBean.of(h));
                    callback.onSuccess(list);
                }

                @Override
                public void onError(String errorCode, String error) {
                    callback.onError(errorCode, error);
                }
            });
        }

        public void registerTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
            IThingHomeChangeListener adapter = new IThingHomeChangeListener() {
                @Override
                public void onHomeAdded(long homeId) {
                    listener.onHomeAdded(homeId);
                }

                @Override
                public void onHomeInvite(long homeId, String homeName) {
                    listener.onHomeInvite(homeId, homeName);
                }

                @Override
                public void onHomeRemoved(long homeId) {
                    listener.onHomeRemoved(homeId);
                }

                @Override
                public void onHomeInfoChanged(long homeId) {
                    listener.onHomeInfoChanged(homeId);
                }

                @Override
                public void onSharedDeviceList(List<com.calverex.smart.sdk.bean.DeviceBean> sharedDeviceList) {
                    listener.onSharedDeviceList(DeviceBean.of(sharedDeviceList));
                }

                @Override
                public void onServerConnectSuccess() {
                    listener.onServerConnectSuccess();
                }
            };
            synchronized (homeChangeAdapters) {
                unRegisterTuyaHomeChangeListener(listener);
                homeChangeAdapters.put(listener, adapter);
            }
            ThingHomeSdk.getHomeManagerInstance().registerThingHomeChangeListener(adapter);
        }

        public void unRegisterTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
            synchronized (homeChangeAdapters) {
                ThingHomeSdk.getHomeManagerInstance().unRegisterThingHomeChangeListener(homeChangeAdapters.remove(listener));
            }
        }
    }
}
