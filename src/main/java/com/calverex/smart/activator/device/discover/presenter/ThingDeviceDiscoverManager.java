/*
 * Runs one app-wide device discovery scan and holds what it finds until the discovery screen shows
 * it. startScan stops the previous scan, clears the cache and builds a scan over Bluetooth, Matter
 * and Lightning, leaving out kinds already marked as shown. The shared callback dedupes found
 * devices by unique id into discoverDeviceList; for a third-party Matter device it instead stops
 * the scan and keeps that one device. An observer registered after startScan gets listUpdate or
 * foundThirdMatter, and popResponseView calls ThingDeviceDiscoverActivity.startDiscoverAction
 * while something found is not yet dismissed. operateNotAdd sets the hasPop flags and trims the
 * running scan, which changes later scans.
 */
package com.calverex.smart.activator.device.discover.presenter;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanKey;
import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder;
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback;
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;
import com.calverex.smart.activator.core.kit.utils.ThingActivatorLogKt;
import com.calverex.smart.activator.device.discover.activity.ThingDeviceDiscoverActivity;
import com.calverex.smart.activator.device.discover.inter.IResponse;
import com.calverex.smart.activator.ui.kit.constant.ConstKt;
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState;
import com.calverex.smart.activator.ui.kit.utils.ActivatorStateFromConstant;
import com.calverex.smart.activator.ui.kit.utils.AutoScanActivatorHelper;
import com.calverex.smart.activator.ui.kit.utils.BluetoothUtils;
import com.calverex.smart.activator.ui.kit.utils.PermissionUtil;
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.ThingSdk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ThingDeviceDiscoverManager {

    /**
     * Receives scan results: listUpdate means discoverDeviceList changed, and foundThirdMatter
     * hands over the single third-party Matter device after the scan was stopped for it.
     * registerDataChangedListener can also replay either call.
     */
    public interface ScanDeviceObserver {
        void listUpdate();
        void foundThirdMatter(ThingActivatorScanDeviceBean device);
    }

    private static final String TAG = "ThingDeviceDiscoverManager";
    /**
     * 120000 ms, two minutes, used as the timeout for every scan started here.
     */
    private static final long SCAN_TIMEOUT = 120000;
    private static volatile ThingDeviceDiscoverManager mInstance;
    private ScanDeviceObserver mChangedListener;
    /**
     * Key of the running main scan; null means no scan, and deviceFound then drops every result.
     * stopScan and the third-party Matter path reset it to null.
     */
    private ThingActivatorScanKey mScanKey;
    private ThingActivatorScanKey mLightningScanKey;

    private IResponse response;
    /**
     * Set only by operateNotAdd, never reset here and kept by clearCache. hasPopBle and
     * hasPopLightning keep their kinds out of later startScan calls; hasPopThingMatter makes
     * deviceFound drop Thing Matter devices.
     */
    private boolean hasPopBle = false;
    private boolean hasPopLightning = false;
    private boolean hasPopThingMatter = false;
    /**
     * Unique ids of dismissed third-party Matter devices; filled only by operateNotAdd, never
     * cleared, without duplicates.
     */
    private final List<String> hasPopThirdMatterList = new ArrayList<>();

    /**
     * The one third-party Matter device of the current scan; it is never put into
     * discoverDeviceList.
     */
    private ThingActivatorScanDeviceBean currentThirdMatterDevice;
    private final ThingActivatorScanCallback thingActivatorScanCallback = new ThingActivatorScanCallback() {

        @Override
        public void deviceFound(ThingActivatorScanDeviceBean device) {

            ThingActivatorLogKt.logi("deviceFound --- device = " + device
                    + " --- ,mChangedListener = " + mChangedListener, TAG);

            // Dismissed Thing Matter devices are dropped here, because startScan keeps MATTER in
            // the scan types whatever hasPopThingMatter is.
            if (Boolean.TRUE.equals(device.isThingMatter()) && hasPopThingMatter) {

                ThingActivatorLogKt.logi("isThingMatter !!! && hasPopThingMatter, device = "
                        + device.getName(), TAG);

                return;
            }

            // A null key means the scan was stopped, so results arriving after stopScan are
            // ignored.
            if (mScanKey != null) {

                // Matter info that is not Thing Matter marks a third-party Matter device.
                if (device.getMatterInfoExtra() != null && !device.getMatterInfoExtra().isThingMatter()) {

                    ThingActivatorLogKt.logi("is third matter device ", TAG);

                    // A third-party device is only offered when nothing else was found: with one
                    // BLE device already listed it is skipped and the scan keeps going.
                    if (hasPopThirdMatterList.contains(device.getUniqueId()) || !discoverDeviceList.isEmpty()) {

                        ThingActivatorLogKt.logi("is already show ,device name = "
                                + device.getName(), TAG);
                        return;
                    }

                    currentThirdMatterDevice = device;

                    // Stopping also nulls mScanKey, so later deviceFound calls of this scan return
                    // early and this stays the only third-party device.
                    stopScan();

                    if (mChangedListener != null) {
                        mChangedListener.foundThirdMatter(currentThirdMatterDevice);
                    }

                } else {

                    ThingActivatorLogKt.logi("discoverDeviceIdList =  "
                            + discoverDeviceIdList, TAG);

                    // The id set drops repeats; a repeated device still triggers listUpdate below.
                    if (!discoverDeviceIdList.contains(device.getUniqueId())) {

                        ThingActivatorLogKt.logi("add new device list =  "
                                + discoverDeviceIdList, TAG);

                        discoverDeviceList.add(device);
                        discoverDeviceIdList.add(device.getUniqueId());
                    }

                    if (mChangedListener != null) {
                        mChangedListener.listUpdate();
                    }
                }

                // Fires for every accepted result, third-party Matter included; scanFinish clears
                // response so nothing fires after the scan ends.
                if (response != null) {
                    response.onResponse();
                }

            } else {
                ThingActivatorLogKt.logi("is already stop scan !!", TAG);
            }
        }

        @Override
        public void deviceRepeat(ThingActivatorScanDeviceBean device) {}

        @Override
        public void deviceUpdate(ThingActivatorScanDeviceBean device) {
            ThingActivatorLogKt.logi("deviceUpdate --- device = " + device, TAG);
            // Only devices already listed are refreshed; unknown ids are ignored.
            updateDeviceInfo(device);
        }

        @Override
        public void scanFailure(ThingActivatorScanFailureBean error) {
        }

        @Override
        public void scanFinish() {
            ThingActivatorLogKt.logi(" ---- scanFinsh ----", TAG);
            response = null;
        }
    };

    /**
     * Holds exactly the unique ids of discoverDeviceList entries, for quick duplicate checks; both
     * are filled together and cleared together.
     */
    private Set<String> discoverDeviceIdList = new HashSet<>();
    private List<ThingActivatorScanDeviceBean> discoverDeviceList = new ArrayList<>();

    private ThingDeviceDiscoverManager() {}

    /**
     * Double-checked locking over the volatile mInstance, so concurrent first calls still create
     * only one manager.
     */
    public static ThingDeviceDiscoverManager getInstance() {
        if (mInstance == null) {
            synchronized (ThingDeviceDiscoverManager.class) {
                if (mInstance == null) {
                    mInstance = new ThingDeviceDiscoverManager();
                }
            }
        }
        return mInstance;
    }

    public List<ThingActivatorScanDeviceBean> getCurrentData() {

        ThingActivatorLogKt.logi("discoverDeviceList = " + discoverDeviceList, TAG);
        // Returns the live list itself, so later results and clearCache change what the caller
        // holds.
        return discoverDeviceList;
    }

    public ThingActivatorScanDeviceBean getCurrentThirdMatterDevice() {

        return currentThirdMatterDevice;
    }

    /**
     * Call after startScan, since startScan clears the listener through clearCache. Held results
     * are replayed at once: listUpdate if any device is listed, otherwise foundThirdMatter if one
     * is held.
     */
    public void registerDataChangedListener(ScanDeviceObserver mChangedListener) {

        this.mChangedListener = mChangedListener;

        if (!discoverDeviceList.isEmpty()) {

            this.mChangedListener.listUpdate();

        } else if (currentThirdMatterDevice != null) {

            this.mChangedListener.foundThirdMatter(currentThirdMatterDevice);
        }
    }

    public void startScan(IResponse response) {

        startScan(response, ConstKt.getBlueScanDefaultTypeList());
    }

    public synchronized void startScan(IResponse response, List<ScanType> typeList) {

        // The old scan is stopped and its results, third-party device and listener dropped first,
        // so results of two scans never mix.
        stopScan();
        clearCache();

        this.response = response;

        ThingActivatorLogKt.logi("startScan: hasPopBle = " + hasPopBle
                + " ,hasPopLightning = " + hasPopLightning
                + " ,hasPopThingMatter = " + hasPopThingMatter
                + " ,hasPopThirdMatterList = " + hasPopThirdMatterList, TAG);

        ThingActivatorScanBuilder builder = new ThingActivatorScanBuilder();

        List<ThingActivatorScanType> scanTypeList = new ArrayList<>();

        // Bluetooth is scanned only while not dismissed, with the hardware present, Bluetooth on
        // and BLE supported; a null or empty typeList falls back to the default device types.
        if (!hasPopBle && BluetoothUtils.isSupportBluetooth() && isSupportStartBleScan()) {

            scanTypeList.add(ThingActivatorScanType.BLUETOOTH);

            if (typeList != null && !typeList.isEmpty()) {

                builder.setBlueScanDeviceTypeList(typeList);

            } else {

                builder.setBlueScanDeviceTypeList(ConstKt.getBlueScanDefaultTypeList());
            }
        }

        // Matter needs the home-page flag, the same Bluetooth conditions and an available Wi-Fi
        // module.
        if (ActivatorStateFromConstant.INSTANCE.isSupportScanMatterInHomePage()
                && isSupportStartBleScan()
                && AutoScanActivatorHelper.obtainWifiState(ThingSdk.getApplication())
                instanceof HardwareModuleState.Available) {

            scanTypeList.add(ThingActivatorScanType.MATTER);
        }

        // Lightning is scanned only while not dismissed and only when the SDK returns at least one
        // Lightning device id; those ids become the search list.
        if (!hasPopLightning) {

            List<String> lightningDeviceId = SDKOperateManager.INSTANCE.getLightningDeviceId();

            if (!lightningDeviceId.isEmpty()) {

                scanTypeList.add(ThingActivatorScanType.LIGHTNING);
                builder.setLightningIdList(lightningDeviceId);
            }
        }

        // If no condition held the type list is empty, yet the scan is still started and its key
        // stored.
        builder.setScanTypeList(scanTypeList);
        builder.setMillisTimeOut(SCAN_TIMEOUT);

        ThingActivatorLogKt.logi("startScan ,builder = " + builder, TAG);

        mScanKey = ThingActivatorCoreKit.INSTANCE.getScanDeviceManager().startScan(builder, thingActivatorScanCallback);
    }

    /**
     * Bluetooth-only scan for SINGLE_QR devices through the same callback and cache; the hasPop
     * flags are not consulted.
     */
    public void startFilterQRTypeScan(IResponse response) {

        this.stopScan();
        this.clearCache();
        this.response = response;

        // Needs Bluetooth present and enabled and fine location granted; otherwise no scan starts
        // and mScanKey stays null, while response is still kept.
        if (BluetoothUtils.isSupportBluetooth() && BluetoothUtils.isBluetoothEnabled()
                && PermissionUtil.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, ThingSdk.getApplication())) {
            List<ScanType> typeList = new ArrayList<>();
            typeList.add(ScanType.SINGLE_QR);
            mScanKey = ThingActivatorCoreKit.INSTANCE.getScanDeviceManager().startBlueToothDeviceSearch(SCAN_TIMEOUT, typeList, thingActivatorScanCallback);
        }

    }

    private boolean isSupportStartBleScan() {

        boolean isSupportBle = BluetoothUtils.isBluetoothEnabled()
                && PermissionUtil.isBleSupported(ThingSdk.getApplication());

        ThingActivatorLogKt.logi("isSupportBle = " + isSupportBle, TAG);
        return isSupportBle;
    }

    /**
     * Replaces the first entry with the same unique id, keeping its position; the id set needs no
     * change.
     */
    private void updateDeviceInfo(ThingActivatorScanDeviceBean deviceBean) {

        for (int i = 0; i < discoverDeviceList.size(); i++) {

            if (TextUtils.equals(discoverDeviceList.get(i).getUniqueId(), deviceBean.getUniqueId())) {
                discoverDeviceList.set(i, deviceBean);
                break;
            }
        }
    }

    public void stopScan() {

        ThingActivatorLogKt.logi("---------- stopScan ---------", TAG);

        // mScanKey can be null here, as on the first startScan; it is passed on unchanged.
        ThingActivatorCoreKit.INSTANCE.getScanDeviceManager().stopScan(mScanKey);

        mScanKey = null;
    }

    public void popResponseView(Activity activity) {

        ThingActivatorLogKt.logi("popResponseView : discoverDeviceIdList = "
                + discoverDeviceIdList
                + " , currentThirdMatterDevice = " + currentThirdMatterDevice, TAG);

        if (activity == null) {
            return;
        }

        // Nothing to show when no device was listed and no third-party Matter device is held.
        if (discoverDeviceIdList.isEmpty() && currentThirdMatterDevice == null) {
            return;
        }

        ThingActivatorLogKt.logi("popResponseView: hasPopBle = " + hasPopBle
                + " ,hasPopLightning = " + hasPopLightning
                + " ,hasPopThingMatter = " + hasPopThingMatter
                + " ,hasThirdMatterDevice = " + hasThirdMatterDevice(), TAG);

        // Opens when any kind is not yet dismissed or the held third-party device is new; the
        // flags are not matched against the found devices' kinds, so with hasPopThingMatter still
        // false a found BLE device opens it even after hasPopBle was set.
        if (!hasPopBle || !hasPopLightning || !hasPopThingMatter || hasThirdMatterDevice()) {

            ThingDeviceDiscoverActivity.startDiscoverAction(activity);
        }
    }

    private boolean hasThirdMatterDevice() {

        // True only for a held third-party device whose id is not yet in hasPopThirdMatterList.
        return !(currentThirdMatterDevice == null
                || hasPopThirdMatterList.contains(currentThirdMatterDevice.getUniqueId()));

    }

    /**
     * The listener is dropped too, which is why observers register after startScan; the hasPop
     * flags and hasPopThirdMatterList stay.
     */
    public synchronized void clearCache() {

        ThingActivatorLogKt.logi("clearCache ---- ,discoverDeviceIdList = " + discoverDeviceIdList, TAG);

        mChangedListener = null;
        currentThirdMatterDevice = null;

        discoverDeviceIdList.clear();
        discoverDeviceList.clear();
    }

    /**
     * Separate Lightning search under its own key; it adds no devices but tags already listed ones
     * with the LIGHTNING mode, which operateNotAdd reads.
     */
    public void startLightningScan() {
        ThingActivatorLogKt.logw("---- startLightningScan ---- ", TAG);
        List<String> searchIds = new ArrayList<>();
        long spaceId = SDKOperateManager.INSTANCE.getSpaceId();

        List<String> lightningRouter = SDKOperateManager.INSTANCE.getLigtningRouterDeviceIds(spaceId);

        ThingActivatorLogKt.logw("---- startLightningScan ---- ，lightningRouter = " + lightningRouter.size(), TAG);

        // Router ids of the current space are preferred; only without any router are all Lightning
        // device ids of the space used. With no ids, no search starts and mLightningScanKey keeps
        // its old value.
        if (!lightningRouter.isEmpty()) {
            searchIds.addAll(lightningRouter);
        } else {
            List<String> allLightningIds = SDKOperateManager.INSTANCE.getLightningDeviceIds(spaceId);
            if (!allLightningIds.isEmpty()) searchIds.addAll(allLightningIds);
        }

        ThingActivatorLogKt.logw("---- startLightningScan ---- ，searchIds = " + searchIds.size(), TAG);
        if (!searchIds.isEmpty())
            mLightningScanKey = ThingActivatorCoreKit.INSTANCE.getScanDeviceManager().startLightningDeviceSearch(searchIds, SCAN_TIMEOUT, new ThingActivatorScanCallback() {
                @Override
                public void deviceFound(ThingActivatorScanDeviceBean device) {
                    // Only the first listed device with the same unique id is tagged; devices not
                    // yet listed are ignored.
                    for (ThingActivatorScanDeviceBean currentData : getCurrentData()) {
                        if (TextUtils.equals(currentData.getUniqueId(), device.getUniqueId())) {
                            currentData.getSupprotActivatorTypeList().add(ThingDeviceActiveModeEnum.LIGHTNING);
                            break;
                        }
                    }
                }

                @Override
                public void deviceRepeat(ThingActivatorScanDeviceBean device) {

                }

                @Override
                public void deviceUpdate(ThingActivatorScanDeviceBean device) {

                }

                @Override
                public void scanFailure(ThingActivatorScanFailureBean error) {

                }

                @Override
                public void scanFinish() {

                }
            });
    }

    public void stopLightningScan() {
        L.d(TAG, "stopLightningScan: ");
        // The key is not cleared afterwards, so another call passes the same key again.
        if (mLightningScanKey != null)
            ThingActivatorCoreKit.INSTANCE.getScanDeviceManager().stopScan(mLightningScanKey);
    }

    /**
     * True when the device reports any scan device type and its activator modes include any of ten
     * Bluetooth-based modes; a null device gives false.
     */
    private Boolean isBleTypeDevice(ThingActivatorScanDeviceBean device) {
        if (device != null && !device.getScanDeviceTypeList().isEmpty()) {
            List<ThingDeviceActiveModeEnum> supportTypeList = device.getSupprotActivatorTypeList();
            return supportTypeList.contains(ThingDeviceActiveModeEnum.SINGLE_BLE) ||
                    supportTypeList.contains(ThingDeviceActiveModeEnum.BLE_WIFI) ||
                    supportTypeList.contains(ThingDeviceActiveModeEnum.MESH_GW) ||
                    supportTypeList.contains(ThingDeviceActiveModeEnum.MESH_SUB) ||
                    supportTypeList.contains(ThingDeviceActiveModeEnum.ZIGBEE_SUB) ||
                    supportTypeList.contains(ThingDeviceActiveModeEnum.SIGMESH_SUB) ||
                    supportTypeList.contains(ThingDeviceActiveModeEnum.BLE_CAT1) ||
                    supportTypeList.contains(ThingDeviceActiveModeEnum.MULT_BLE) ||
                    supportTypeList.contains(ThingDeviceActiveModeEnum.MULT_MODE) ||
                    supportTypeList.contains(ThingDeviceActiveModeEnum.BEACON);
        }

        return false;
    }

    // Marks the kinds of found devices as already shown and stops their part of the running scan.
    public synchronized void operateNotAdd() {
        // Walks the live list; each first-time flag is set by the first matching device, and that
        // kind is stopped in the running scan.
        List<ThingActivatorScanDeviceBean> deviceList = discoverDeviceList;
        List<ThingActivatorScanDeviceBean> lightningList = new ArrayList<>();
        for (ThingActivatorScanDeviceBean device : deviceList) {

            if (!hasPopBle && isBleTypeDevice(device)) {

                hasPopBle = true;
                ThingActivatorLogKt.logi("stop part bluetooth scan", TAG);
                ThingActivatorCoreKit.INSTANCE.getScanDeviceManager()
                        .stopPartScan(mScanKey, ThingActivatorScanType.BLUETOOTH);
            }

            // Not guarded by hasPopLightning: every Lightning-capable device is collected for the
            // status cancel below, and the partial stop is issued for each.
            if (device.getSupprotActivatorTypeList().contains(ThingDeviceActiveModeEnum.LIGHTNING)) {

                hasPopLightning = true;
                lightningList.add(device);
                ThingActivatorLogKt.logi("stop part lightning scan", TAG);
                ThingActivatorCoreKit.INSTANCE.getScanDeviceManager()
                        .stopPartScan(mScanKey, ThingActivatorScanType.LIGHTNING);
            }

            // A listed device with Matter info is always Thing Matter, since deviceFound keeps
            // third-party ones out of the list, so this dismisses Thing Matter.
            if (!hasPopThingMatter && device.getMatterInfoExtra() != null) {

                hasPopThingMatter = true;
                ThingActivatorLogKt.logi("stop part matter scan", TAG);
                ThingActivatorCoreKit.INSTANCE.getScanDeviceManager()
                        .stopPartScan(mScanKey, ThingActivatorScanType.MATTER);
            }
        }

        // Records the held third-party id once, which makes hasThirdMatterDevice false and makes
        // deviceFound skip that device in later scans.
        if (currentThirdMatterDevice != null) {
            if (!hasPopThirdMatterList.contains(currentThirdMatterDevice.getUniqueId())) {
                hasPopThirdMatterList.add(currentThirdMatterDevice.getUniqueId());
            }

            ThingActivatorLogKt.logi("third MatterList = " + hasPopThirdMatterList, TAG);
        }

        // The Lightning-capable devices just dismissed go to the active manager to cancel their
        // Lightning status.
        if (!lightningList.isEmpty()) {
            ThingActivatorCoreKit.INSTANCE.getActiveManager().canelLightningDeviceStatus(lightningList);
        }
    }

}
