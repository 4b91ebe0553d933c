// Stand-in for the platform's OTA use case service (the implementation of the app's
// com.calverex.smart.panel.ota.AbsOtaUseCaseService, which the service table names): a device's upgrade
// plugin hands on to the platform stand-in's firmware service (ThingHomeSdk.newOTAServiceInstance), the
// home's devices with a new version come from the same firmware store, and the auto-upgrade switch and the
// locally kept firmware are kept here per device. A single Bluetooth device's upgrade package is made from
// the offered firmware (its bytes name the device, firmware type and version), downloaded to the phone's cache
// and sent to the device over its local BLE link, which then runs the new version.
package com.calverex.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.calverex.smart.android.common.utils.MD5Util;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.device.bean.FirmwareUpgradeInfoBean;
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean;
import com.calverex.smart.device.ota.bean.UpgradeDevListBean;
import com.calverex.smart.panel.ota.AbsOtaUseCaseService;
import com.calverex.smart.panel.ota.api.IBleOtaUseCase;
import com.calverex.smart.panel.ota.api.ILocalDevFirmwareCache;
import com.calverex.smart.panel.ota.api.IMeshOtaUseCase;
import com.calverex.smart.panel.ota.api.IOtaLogicPlugin;
import com.calverex.smart.panel.ota.api.IOtaUseCase;
import com.calverex.smart.panel.ota.api.IWifiOtaUseCase;
import com.calverex.smart.panel.ota.listener.IOtaStatusListener;
import com.calverex.smart.panel.ota.listener.OnFirmwareDownloadListener;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingOTAService;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Firmware records come from StandInPlatform.firmware and are changed in place by
 * saveCurrentVersion, cancelWaking and startBleOta, so later listings and getOtaProgress see the
 * change. The two static maps are shared by every instance, guarded by the class lock and emptied
 * by reset. Of the per-device use cases only the BLE one is given; the Wi-Fi and mesh getters
 * return null. The BLE path runs getBleUpgradeInfo, then downloadFirmware with the url it gave,
 * then checkFirmwareFile against its size and MD5, then startBleOta. startBleOta upgrades only
 * when the device is in bleConnected and the file's bytes equal the image of a firmware with
 * status 1. It then sets that firmware's current version, sets its status to 0 and posts statuses
 * 2 and 3; otherwise it posts status 4. getDevListWithNewVersion lists only devices having a
 * firmware with status 1, 2 or 5.
 */
public class StandInOta extends AbsOtaUseCaseService {
    static final Map<String, Boolean> autoUpgrade = new HashMap<>();
    static final Map<String, FirmwareUpgradeInfoBean> localFirmware = new HashMap<>();

    static synchronized void reset() {
        autoUpgrade.clear();
        localFirmware.clear();
    }

    private final IOtaUseCase useCase = new UseCase();

    @Override
    public IWifiOtaUseCase getWifiOtaUseCase(String devId) {
        return null;
    }

    @Override
    public IBleOtaUseCase getBleOtaUseCase(String devId) {
        return new BleUseCase(devId);
    }

    @Override
    public IMeshOtaUseCase getMeshOtaUseCase(String devId) {
        return null;
    }

    @Override
    public IOtaUseCase getOtaUseCase() {
        return useCase;
    }

    static class UseCase implements IOtaUseCase, ILocalDevFirmwareCache {
        @Override
        public IOtaLogicPlugin obtainOtaLogicPlugin(String devId) {
            return new Plugin(devId);
        }

        @Override
        public ILocalDevFirmwareCache getLocalDevFirmwareCache() {
            return this;
        }

        /** The devices of the home with a firmware that offers, runs or waits for an upgrade. */
        @Override
        public void getDevListWithNewVersion(String homeId, IThingDataCallback<UpgradeDevListBean> callback) {
            List<UpgradeDevListBean.UpgradeDeviceBean> list = new ArrayList<>();
            long id;
            try {
                id = Long.parseLong(homeId);
            } catch (NumberFormatException e) {
                StandInPlatform.post(() -> callback.onError("HOME_NOT_EXIST", "no such home " + homeId));
                return;
            }
            for (DeviceBean d : StandInPlatform.homeDevices(id)) {
                List<UpgradeInfoBean> offered = new ArrayList<>();
                for (UpgradeInfoBean f : StandInPlatform.firmware(d.getDevId())) {
                    int s = f.getUpgradeStatus();
                    if (s == 1 || s == 2 || s == 5) offered.add(f);
                }
                if (offered.isEmpty()) continue;
                UpgradeDevListBean.UpgradeDeviceBean bean = new UpgradeDevListBean.UpgradeDeviceBean();
                bean.devId = d.getDevId();
                bean.name = d.getName();
                bean.icon = d.getIconUrl();
                bean.upgradeList = JSON.parseArray(JSON.toJSONString(offered), UpgradeInfoBean.class);
                list.add(bean);
            }
            UpgradeDevListBean result = new UpgradeDevListBean();
            result.list = list;
            result.status = !list.isEmpty();
            StandInPlatform.post(() -> callback.onSuccess(result));
        }

        @Override
        public void checkDevsNewVersionInHome(String homeId, IThingDataCallback<com.calverex.smart.panel.ota.enums.HomeUpgradeStatus> callback) {
            getDevListWithNewVersion(homeId, new IThingDataCallback<UpgradeDevListBean>() {
                @Override
                public void onSuccess(UpgradeDevListBean result) {
                    callback.onSuccess(result.status ? com.calverex.smart.panel.ota.enums.HomeUpgradeStatus.NEW_VERSION
                            : com.calverex.smart.panel.ota.enums.HomeUpgradeStatus.ALREADY_LATEST);
                }

                @Override
                public void onError(String code, String error) {
                    callback.onError(code, error);
                }
            });
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public FirmwareUpgradeInfoBean getFirmwareInfo(String devId) {
            synchronized (StandInOta.class) {
                return localFirmware.get(devId);
            }
        }

        @Override
        public void setFirmwareInfo(String devId, FirmwareUpgradeInfoBean info) {
            synchronized (StandInOta.class) {
                localFirmware.put(devId, info);
            }
        }

        @Override
        public void saveCurrentVersion(String devId, String version, int channel) {
            synchronized (StandInOta.class) {
                FirmwareUpgradeInfoBean info = localFirmware.get(devId);
                if (info != null) info.setCurrentVersion(version);
            }
            for (UpgradeInfoBean f : StandInPlatform.firmware(devId)) {
                if (f.getType() == channel) f.setCurrentVersion(version);
            }
        }
    }

    /** One device's upgrade: the platform's firmware service of that device. */
    static class Plugin implements IOtaLogicPlugin {
        private final String devId;
        private final IThingOTAService service;

        Plugin(String devId) {
            this.devId = devId;
            this.service = ThingHomeSdk.newOTAServiceInstance(devId);
        }

        @Override
        public void setOtaStatusListener(IOtaStatusListener listener) {
            service.registerDevOTAListener(bean -> {
                if (listener != null) listener.onStatusChanged(bean.getStatus().getStatus(), bean.getFirmwareType(), devId, bean);
            });
        }

        @Override
        public void getFirmwareList(IThingDataCallback<List<UpgradeInfoBean>> callback) {
            service.getFirmwareUpgradeInfo(new IGetOtaInfoCallback() {
                @Override
                public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                    // copies: the device's own records change as it upgrades, the caller's list does not
                    callback.onSuccess(JSON.parseArray(JSON.toJSONString(upgradeInfoBeans), UpgradeInfoBean.class));
                }

                @Override
                public void onFailure(String code, String error) {
                    callback.onError(code, error);
                }
            });
        }

        @Override
        public void getFirmwareList(Map<String, String> map, IThingDataCallback<List<UpgradeInfoBean>> callback) {
            getFirmwareList(callback);
        }

        @Override
        public void getLocalDevFirmwareInfo(IThingDataCallback<List<UpgradeInfoBean>> callback) {
            getFirmwareList(callback);
        }

        @Override
        public void startUpgrade(List<UpgradeInfoBean> upgradeInfoBean) {
            if (upgradeInfoBean != null) service.startFirmwareUpgrade(upgradeInfoBean);
        }

        /** The firmware being upgraded now; firmware type -101 when none is. */
        @Override
        public void getOtaProgress(IThingDataCallback<ThingDevUpgradeStatusBean> callback) {
            ThingDevUpgradeStatusBean bean = new ThingDevUpgradeStatusBean(devId, -101, null, 0);
            for (UpgradeInfoBean f : StandInPlatform.firmware(devId)) {
                if (f.getUpgradeStatus() == 2) {
                    bean = new ThingDevUpgradeStatusBean(devId, f.getType(), com.calverex.smart.android.device.enums.ThingDevUpgradeStatusEnum.UPGRADING, 0);
                    break;
                }
            }
            ThingDevUpgradeStatusBean answer = bean;
            StandInPlatform.post(() -> callback.onSuccess(answer));
        }

        /** The stand-in's devices ask nothing while they upgrade: there is no prompt to answer. */
        @Override
        public void continueUpgrade(boolean isContinue) {
        }

        @Override
        public void cancelUpgrade() {
        }

        @Override
        public void getAutoUpgradeStatus(IThingDataCallback<Boolean> callback) {
            boolean on;
            synchronized (StandInOta.class) {
                on = Boolean.TRUE.equals(autoUpgrade.get(devId));
            }
            StandInPlatform.post(() -> callback.onSuccess(on));
        }

        @Override
        public void switchAutoUpgradeStatus(boolean isAutoUpgrade, IResultCallback callback) {
            boolean known = StandInPlatform.device(devId) != null;
            if (known) {
                synchronized (StandInOta.class) {
                    autoUpgrade.put(devId, isAutoUpgrade);
                }
            }
            StandInPlatform.post(() -> {
                if (known) callback.onSuccess();
                else callback.onError(StandInPlatform.ERR_NO_DEVICE, "no such device");
            });
        }

        /** A firmware waiting for its sleeping device to wake goes back to offered. */
        @Override
        public void cancelWaking(int type, IResultCallback callback) {
            boolean found = false;
            for (UpgradeInfoBean f : StandInPlatform.firmware(devId)) {
                if (f.getType() == type && f.getUpgradeStatus() == 5) {
                    f.setUpgradeStatus(1);
                    found = true;
                }
            }
            boolean cancelled = found;
            StandInPlatform.post(() -> {
                if (cancelled) callback.onSuccess();
                else callback.onError("NO_WAITING_TASK", "no upgrade waits for the device");
            });
        }

        @Override
        public void onDestroy() {
            service.onDestroy();
        }
    }

    /** One single Bluetooth device's upgrade through the phone. */
    static class BleUseCase implements IBleOtaUseCase {
        private final String devId;

        BleUseCase(String devId) {
            this.devId = devId;
        }

        static byte[] image(String devId, int type, String version) {
            return ("firmware " + devId + " " + type + " " + version).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        }

        @Override
        public void getBleUpgradeInfo(IThingDataCallback<List<BLEUpgradeBean>> callback) {
            if (StandInPlatform.device(devId) == null) {
                StandInPlatform.post(() -> callback.onError(StandInPlatform.ERR_NO_DEVICE, "no such device"));
                return;
            }
            List<BLEUpgradeBean> list = new ArrayList<>();
            for (UpgradeInfoBean f : StandInPlatform.firmware(devId)) {
                BLEUpgradeBean b = JSON.parseObject(JSON.toJSONString(f), BLEUpgradeBean.class);
                byte[] image = image(devId, f.getType(), f.getVersion());
                b.setUrl("ota/" + devId + "/" + f.getType() + "/" + f.getVersion() + ".bin");
                b.setFileSize(image.length);
                b.setMd5(MD5Util.md5AsBase64(new String(image, java.nio.charset.StandardCharsets.UTF_8)));
                list.add(b);
            }
            StandInPlatform.post(() -> callback.onSuccess(list));
        }

        /** The package named by the url ("ota/<device>/<type>/<version>.bin"), written to the phone's cache. */
        @Override
        public void downloadFirmware(android.content.Context context, String url, long fileSize, OnFirmwareDownloadListener listener) {
            String[] part = url == null ? new String[0] : url.replaceFirst("\\.bin$", "").split("/");
            if (part.length != 4 || !part[1].equals(devId) || StandInPlatform.device(devId) == null) {
                StandInPlatform.post(() -> listener.onDownloadError(404, "no such package " + url));
                return;
            }
            java.io.File file = new java.io.File(context.getCacheDir(), url);
            try {
                file.getParentFile().mkdirs();
                java.nio.file.Files.write(file.toPath(), image(devId, Integer.parseInt(part[2]), part[3]));
            } catch (java.io.IOException | NumberFormatException e) {
                StandInPlatform.post(() -> listener.onDownloadError(500, e.getMessage()));
                return;
            }
            StandInPlatform.post(() -> {
                listener.onDownloadProgress(100);
                listener.onDownloadFinish(file.getPath());
            });
        }

        @Override
        public boolean checkFirmwareFile(String file, BLEUpgradeBean info) {
            java.io.File f = new java.io.File(file);
            try {
                return f.length() == info.getFileSize() && MD5Util.md5AsBase64(f).equals(info.getMd5());
            } catch (java.io.IOException e) {
                return false;
            }
        }

        /** The device takes the package over its BLE link and runs the version it carries, if that is the one offered. */
        @Override
        public void startBleOta(String file, BLEUpgradeBean info, IOtaStatusListener listener) {
            boolean linked;
            synchronized (StandInPlatform.class) {
                linked = StandInPlatform.bleConnected.contains(devId);
            }
            byte[] sent;
            try {
                sent = java.nio.file.Files.readAllBytes(new java.io.File(file).toPath());
            } catch (java.io.IOException e) {
                sent = new byte[0];
            }
            UpgradeInfoBean done = null;
            for (UpgradeInfoBean f : StandInPlatform.firmware(devId)) {
                if (linked && f.getUpgradeStatus() == 1 && java.util.Arrays.equals(sent, image(devId, f.getType(), f.getVersion()))) {
                    f.setCurrentVersion(f.getVersion());
                    f.setUpgradeStatus(0);
                    done = f;
                }
            }
            int type = info.getType();
            if (done == null) {
                StandInPlatform.post(() -> listener.onStatusChanged(4, type, devId, null));
                return;
            }
            StandInPlatform.post(() -> {
                listener.onStatusChanged(2, type, devId, new ThingDevUpgradeStatusBean(devId, type,
                        com.calverex.smart.android.device.enums.ThingDevUpgradeStatusEnum.UPGRADING, 50));
                listener.onStatusChanged(3, type, devId, null);
            });
        }

        @Override
        public void onDestroy() {
        }
    }
}
