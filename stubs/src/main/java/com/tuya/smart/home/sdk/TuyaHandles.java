// Stand-in for the old-name SDK's other handles (OTA, mesh, BLE, members, sharing, messages): each hands
// on to the new-name handle of ThingHomeSdk, turning beans into old-name beans.
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.device.enums.ThingDevUpgradeStatusEnum;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingOTAService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.bean.MessageHasNew;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TuyaHandles {
    static List<UpgradeInfoBean> old(List<com.calverex.smart.android.device.bean.UpgradeInfoBean> list) {
        return JSON.parseArray(JSON.toJSONString(list), UpgradeInfoBean.class);
    }

    static class Ota implements ITuyaOta {
        private final IThingOTAService service;
        private IOtaListener listener;

        Ota(String devId) {
            service = ThingHomeSdk.newOTAServiceInstance(devId);
            service.registerDevOTAListener(s -> {
                IOtaListener l = listener;
                if (l == null) return;
                if (s.getStatus() == ThingDevUpgradeStatusEnum.UPGRADING) l.onProgress(s.getFirmwareType(), s.getProgress());
                else if (s.getStatus() == ThingDevUpgradeStatusEnum.SUCCESS) l.onSuccess(s.getFirmwareType());
                else if (s.getStatus() == ThingDevUpgradeStatusEnum.TIMEOUT) l.onTimeout(s.getFirmwareType());
                else l.onFailure(s.getFirmwareType(), "UPGRADE_FAILED", "upgrade failed");
            });
        }

        @Override
        public void getOtaInfo(IGetOtaInfoCallback callback) {
            service.getFirmwareUpgradeInfo(new com.calverex.smart.sdk.api.IGetOtaInfoCallback() {
                @Override
                public void onSuccess(List<com.calverex.smart.android.device.bean.UpgradeInfoBean> list) {
                    callback.onSuccess(old(list));
                }

                @Override
                public void onFailure(String code, String error) {
                    callback.onFailure(code, error);
                }
            });
        }

        @Override
        public void setOtaListener(IOtaListener listener) {
            this.listener = listener;
        }

        @Override
        public void startOta() {
            service.getFirmwareUpgradeInfo(new com.calverex.smart.sdk.api.IGetOtaInfoCallback() {
                @Override
                public void onSuccess(List<com.calverex.smart.android.device.bean.UpgradeInfoBean> list) {
                    List<com.calverex.smart.android.device.bean.UpgradeInfoBean> offered = new ArrayList<>();
                    for (com.calverex.smart.android.device.bean.UpgradeInfoBean b : list) if (b.getUpgradeStatus() == 1) offered.add(b);
                    service.startFirmwareUpgrade(offered);
                }

                @Override
                public void onFailure(String code, String error) {
                    if (listener != null) listener.onFailure(0, code, error);
                }
            });
        }

        @Override
        public void onDestroy() {
            listener = null;
            service.onDestroy();
        }
    }

    /** Mesh firmware: the offered upgrades of a device, with the seed entry's "url". */
    public static class Mesh {
        public void requestUpgradeInfo(String devId, IRequestUpgradeInfoCallback callback) {
            ThingHomeSdk.newOTAServiceInstance(devId).getFirmwareUpgradeInfo(new com.calverex.smart.sdk.api.IGetOtaInfoCallback() {
                @Override
                public void onSuccess(List<com.calverex.smart.android.device.bean.UpgradeInfoBean> list) {
                    ArrayList<BLEUpgradeBean> out = new ArrayList<>();
                    com.alibaba.fastjson.JSONArray seeds = StandInPlatform.seedDevice(devId).getJSONArray("ota");
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getUpgradeStatus() != 1) continue;
                        BLEUpgradeBean b = new BLEUpgradeBean();
                        b.setType(list.get(i).getType());
                        b.setVersion(list.get(i).getVersion());
                        b.setCurrentVersion(list.get(i).getCurrentVersion());
                        b.setUpgradeStatus(list.get(i).getUpgradeStatus());
                        b.setUpgradeType(list.get(i).getUpgradeType());
                        // The url comes from the seed device's "ota" array at the same index i as
                        // the upgrade list, not from the cloud as in the real SDK, so the two
                        // lists must stay in the same order.
                        b.setUrl(seeds.getJSONObject(i).getString("url"));
                        out.add(b);
                    }
                    callback.onSuccess(out);
                }

                @Override
                public void onFailure(String code, String error) {
                    callback.onError(code, error);
                }
            });
        }
    }

    /** BLE links and BLE firmware upgrades from a downloaded file. */
    public static class BleManager extends com.calverex.smart.home.sdk.ThingHandles.BleManager {
        public void startBleConfig(long homeId, String uuid, java.util.Map<String, Object> info, com.tuya.smart.android.ble.api.ITuyaBleConfigListener listener) {
            startBleConfig(homeId, uuid, info, new com.calverex.smart.android.ble.api.IThingBleConfigListener() {
                @Override
                public void onSuccess(com.calverex.smart.sdk.bean.DeviceBean deviceBean) {
                    listener.onSuccess(com.tuya.smart.sdk.bean.DeviceBean.of(deviceBean));
                }

                @Override
                public void onFail(String code, String msg, Object handle) {
                    listener.onFail(code, msg, handle);
                }
            });
        }

        public void startBleOta(String uuid, int type, String version, String binPackagePath, OnBleUpgradeListener listener) {
            DeviceBean target = null;
            for (long homeId : StandInPlatform.homeIds()) {
                for (DeviceBean d : StandInPlatform.homeDevices(homeId)) if (uuid != null && uuid.equals(d.getUuid())) target = d;
            }
            com.calverex.smart.android.device.bean.UpgradeInfoBean fw = null;
            if (target != null && isBleLocalOnline(target.getDevId())) {
                for (com.calverex.smart.android.device.bean.UpgradeInfoBean b : StandInPlatform.firmware(target.getDevId())) {
                    if (b.getType() == type && b.getUpgradeStatus() == 1 && String.valueOf(version).equals(b.getVersion())) fw = b;
                }
            }
            boolean ok = fw != null && binPackagePath != null && new File(binPackagePath).isFile();
            if (ok) {
                fw.setCurrentVersion(version);
                fw.setUpgradeStatus(0);
            }
            String err = target == null ? "device not found" : fw == null ? "no such upgrade or not connected" : "no firmware file";
            StandInPlatform.post(() -> {
                if (!ok) {
                    listener.onFail("BLE_OTA_FAILED", err);
                    return;
                }
                // Unlike the real SDK, which sends the firmware file to the device over BLE and
                // reports its actual progress, this stub only checks that the file exists, marks
                // the matching firmware entry as installed, and always reports 50, then 100, then
                // success.
                listener.onUpgrade(50);
                listener.onUpgrade(100);
                listener.onSuccess();
            });
        }
    }

    public static class Member {
        public void queryMemberList(long homeId, ITuyaGetMemberListCallback callback) {
            ThingHomeSdk.getMemberInstance().queryMemberList(homeId, new IThingDataCallback<List<com.calverex.smart.home.sdk.bean.MemberBean>>() {
                @Override
                public void onSuccess(List<com.calverex.smart.home.sdk.bean.MemberBean> result) {
                    callback.onSuccess(JSON.parseArray(JSON.toJSONString(result), MemberBean.class));
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    callback.onError(errorCode, errorMessage);
                }
            });
        }

        public void addMember(MemberWrapperBean wrapper, ITuyaDataCallback<MemberBean> callback) {
            ThingHomeSdk.getMemberInstance().addMember(wrapper, new IThingDataCallback<com.calverex.smart.home.sdk.bean.MemberBean>() {
                @Override
                public void onSuccess(com.calverex.smart.home.sdk.bean.MemberBean result) {
                    callback.onSuccess(JSON.parseObject(JSON.toJSONString(result), MemberBean.class));
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    callback.onError(errorCode, errorMessage);
                }
            });
        }
    }

    public static class DeviceShare {
        public void queryShareDevFromInfo(String devId, ITuyaResultCallback<SharedUserInfoBean> callback) {
            ThingHomeSdk.getDeviceShareInstance().queryShareDevFromInfo(devId, new com.calverex.smart.home.sdk.callback.IThingResultCallback<com.alibaba.fastjson.JSONObject>() {
                @Override
                public void onSuccess(com.alibaba.fastjson.JSONObject result) {
                    callback.onSuccess(result.toJavaObject(SharedUserInfoBean.class));
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    callback.onError(errorCode, errorMessage);
                }
            });
        }

        public void removeReceivedDevShare(String devId, IResultCallback callback) {
            ThingHomeSdk.getDeviceShareInstance().removeReceivedDevShare(devId, callback);
        }
    }

    /** Message centre: the stand-in platform keeps no messages, so nothing is new. */
    public static class Message {
        public void requestMessageNew(ITuyaDataCallback<MessageHasNew> callback) {
            boolean in = StandInPlatform.user() != null;
            StandInPlatform.post(() -> {
                if (in) callback.onSuccess(new MessageHasNew());
                else callback.onError(StandInPlatform.ERR_SESSION, "not signed in");
            });
        }
    }
}
