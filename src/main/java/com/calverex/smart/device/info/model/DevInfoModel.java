/*
 * Builds the device-info rows for one device id in the shared itemBean list and reports that same
 * list through resultSuccess with SUCCESS_GET_DATA. getData adds the virtual-id row and reports at
 * once. It then asks the detail manager for details, and in the callback reads the cached
 * DeviceBean and appends rows in a fixed order: ICCID, network strength, IP, MAC, timezone, NB
 * signal, connect ability, online status, channel, vendor name and Wi-Fi signal. After these it
 * reports again. The helper methods append rows to itemBean or update one already in it. onDestroy
 * releases the manager.
 */
package com.calverex.smart.device.info.model;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.device.info.R;
import com.calverex.smart.device.info.api.bean.BaseDeviceInfo;
import com.calverex.smart.device.info.api.bean.IThingItem;
import com.calverex.smart.device.info.sdk.ThingDeviceInfoKit;
import com.calverex.smart.device.info.sdk.api.IDeviceDetailInfoManager;
import com.calverex.smart.device.info.sdk.bean.ConnectAbility;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.StringUtils;

import java.util.ArrayList;

public class DevInfoModel extends BaseModel implements IDevInfoModel {
    private static final String TAG = "DevInfoModel";
    /**
     * itemBean is never cleared, so each getData call appends to the rows already in it.
     */
    private final ArrayList<IThingItem> itemBean;
    private IDeviceDetailInfoManager deviceDetailInfoManager;
    public static final int SUCCESS_GET_DATA = 2;
    public static final int FAILURE_GET_DATA = 1;

    public DevInfoModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        itemBean = new ArrayList<>();
    }

    @Override
    public void getData(String mDevId) {
        itemBean.add(new BaseDeviceInfo("virtual_dev_id", ThingSdk.getApplication().getString(R.string.virtual_dev_id), mDevId));
        // 提前发送一个success，让页面有数据出来
        resultSuccess(SUCCESS_GET_DATA, itemBean);
        deviceDetailInfoManager = ThingDeviceInfoKit.getNewDeviceDetailInfoManager();
        // If the details or the cached bean are null, the callback returns without a second report
        // and the page keeps only the id row.
        deviceDetailInfoManager.getDeviceDetailInfo(mDevId, deviceDetailInfo -> {
            DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(mDevId);
            if (deviceDetailInfo == null || deviceBean == null) {
                return;
            }
            // 是否是NB设备
            if ((1L << 3 == (deviceBean.getProductBean().getCapability() & 1L << 3)) && !deviceBean.isVirtual() && deviceDetailInfo.iccid != null) {
                itemBean.add(new BaseDeviceInfo("iccid", "ICCID",deviceDetailInfo.iccid));
            }
            if (deviceDetailInfo.netStrength != null) {
                itemBean.add(new BaseDeviceInfo("wifi_strength",ThingSdk.getApplication().getString(R.string.thing_wifi_strength),deviceDetailInfo.netStrength));
            }
            // ip地址
            if (!TextUtils.isEmpty(deviceDetailInfo.lanIp)) {
                // lanIp wins over ip. At most one ip_address row is added, and both values are
                // masked by ipDesensitization.
                itemBean.add(new BaseDeviceInfo("ip_address",ThingSdk.getApplication().getString(R.string.thing_ip_addr),StringUtils.ipDesensitization(deviceDetailInfo.lanIp)));
            } else if (!TextUtils.isEmpty(deviceDetailInfo.ip)) {
                itemBean.add(new BaseDeviceInfo("ip_address",ThingSdk.getApplication().getString(R.string.thing_ip_addr),StringUtils.ipDesensitization(deviceDetailInfo.ip)));
            }
            if (!TextUtils.isEmpty(deviceDetailInfo.mac)) {
                itemBean.add(new BaseDeviceInfo("mac_address", ThingSdk.getApplication().getString(R.string.thing_mac_addr), deviceDetailInfo.mac));
            }
            if (deviceDetailInfo.timezone != null) {
                itemBean.add(new BaseDeviceInfo("timezone_id", ThingSdk.getApplication().getString(R.string.thing_panel_device_tz), deviceDetailInfo.timezone));
            }
            addNBSignal(deviceBean, deviceDetailInfo.rsrp);
            addDeviceConnectAbility(deviceDetailInfo.connectAbility, deviceBean);
            // addOnlineStatus runs twice here. Each call builds a new item, and the one from the
            // second call is the one added.
            if (addOnlineStatus(deviceBean) != null) {
                itemBean.add(addOnlineStatus(deviceBean));
            }
            if (deviceDetailInfo.channel != null) {
                itemBean.add(new BaseDeviceInfo("zig_channel_communication", ThingSdk.getApplication().getString(R.string.thing_device_channels_of_communicationl), deviceDetailInfo.channel));
            }
            if (deviceDetailInfo.vendorName != null) {
                itemBean.add(new BaseDeviceInfo("is_tripartite_matter", ThingSdk.getApplication().getString(R.string.device_info_vendor_name), deviceDetailInfo.vendorName));
            }
            // Runs last so a row already titled with the wifi_signal_strength text, such as the NB
            // signal row, is overwritten rather than duplicated.
            addSignal(deviceDetailInfo.wifiSignal);
            // update
            resultSuccess(SUCCESS_GET_DATA, itemBean);
        });
    }

    private void addDeviceConnectAbility(ConnectAbility connectAbility, DeviceBean deviceBean) {
        // Only single-BLE devices get a connect-ability row. abilityRes stays 0 for any other enum
        // value, and the check at the end then skips the row.
        if (deviceBean != null && deviceBean.isSingleBle()) {
            int abilityRes = 0;
            switch (connectAbility) {
                case PHONE_AND_GATEWAY:
                    abilityRes = R.string.thing_device_connect_ability_gateway_and_phone;
                    break;
                case GATEWAY:
                    abilityRes = R.string.thing_device_connect_ability_only_gateway;
                    break;

                case PHONE:
                    abilityRes = R.string.thing_device_connect_ability_only_phone;
                    break;
                default:
                    break;
            }
            if (abilityRes > 0) {
                itemBean.add(new BaseDeviceInfo("dev_connect_ability",ThingSdk.getApplication().getString(R.string.thing_device_connect_ability),ThingSdk.getApplication().getString(abilityRes)));
            }
        }
    }

    private IThingItem addOnlineStatus(DeviceBean deviceBean) {
        // Applies to beacon, single BLE, BLE mesh and sig mesh devices, except those where
        // isBleMeshWifi is true. All others return null.
        if (deviceBean != null && !deviceBean.isBleMeshWifi() && (deviceBean.isBeacon() || deviceBean.isSingleBle() || deviceBean.isBlueMesh() || deviceBean.isSigMesh())) {
            String link = null;
            boolean isBeacon = deviceBean.isBeacon();
            // Bit 12 of the attribute mask is read as the hidden flag; for example, attribute 4096
            // sets it.
            boolean isHidden = (deviceBean.getAttribute() & (1L << 12)) > 0;
            if (deviceBean.getIsOnline()) {
                // The device counts as locally online if any of the BLE, SIGMESH or THING_MESH
                // channels is online, or if getIsLocalOnline is true.
                boolean isLocalOnline = deviceBean.getCommunicationOnline(CommunicationEnum.BLE) || deviceBean.getCommunicationOnline(CommunicationEnum.SIGMESH) || deviceBean.getCommunicationOnline(CommunicationEnum.THING_MESH)
                        || deviceBean.getIsLocalOnline();
                boolean isCloudOnline;
                // A BLE mesh device uses its own cloud flag. Other devices also need their parent
                // in the cache and online.
                if (deviceBean.isBlueMesh()) {
                    isCloudOnline = deviceBean.isCloudOnline();
                } else {
                    DeviceBean parent = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceBean.getParentId());
                    isCloudOnline = parent != null && parent.getIsOnline() && deviceBean.isCloudOnline();
                }
                // 单点蓝牙本地在线时只显示本地在线
                if (deviceBean.isSingleBle()) {
                    // A single-BLE device that is local and cloud online ends up with cloud false,
                    // so it shows only the local-online text.
                    isCloudOnline = !isLocalOnline && isCloudOnline;
                }
                if (isLocalOnline && isCloudOnline) {
                    link = ThingSdk.getApplication().getString(isBeacon ? R.string.thing_beacon_status_local_cloud_online : R.string.panel_mesh_ble_status_local_cloud_online);
                } else if (isLocalOnline) {
                    link = ThingSdk.getApplication().getString(isBeacon ? R.string.thing_beacon_status_local_online : R.string.thing_mesh_ble_status_local_online);
                } else if (isCloudOnline) {
                    link = ThingSdk.getApplication().getString(isBeacon ? R.string.thing_beacon_status_cloud_online : R.string.thing_mesh_ble_status_cloud_online);
                } else {
                    link = ThingSdk.getApplication().getString(R.string.thing_device_list_ble_not_connected);
                }
            } else {
                String substring = ThingSdk.getApplication().getString(R.string.thing_device_list_ble_not_connected);
                link = substring;
            }
            // A virtual or hidden beacon gets no row, even though a status text was already
            // chosen.
            if (isBeacon && (deviceBean.isVirtual() || isHidden)) {
                return null;
            } else {
                // A null return from this method means no online-status row is added.
                if (!TextUtils.isEmpty(link)) {
                    return new BaseDeviceInfo("dev_is_online",ThingSdk.getApplication().getString(R.string.thing_device_detail_mesh_online),link);
                }
            }
        }
        return null;
    }

    private void addNBSignal(DeviceBean deviceBean, Integer rsrp) {
        // The caller has already checked that deviceBean is not null. The row needs the NB
        // capability bit, an online and non-virtual device, and an rsrp value.
        if ((1L << 3 == (deviceBean.getProductBean().getCapability() & (1L << 3)))
                && deviceBean.getIsOnline() && !deviceBean.isVirtual() && rsrp != null) {

            String nbSignal = "";
            // For example, -100 is strong, -120 is medium because it is below -115 but at least
            // -125, and -130 is weak. The -120 case gives "-120dBm(" followed by the medium text
            // and ")".
            if (rsrp >= -115) {
                nbSignal = "(" + mContext.getString(R.string.thing_signal_strong) + ")";
            } else if (rsrp >= -125) {
                nbSignal = "(" + mContext.getString(R.string.thing_signal_medium) + ")";
            } else {
                nbSignal = "(" + mContext.getString(R.string.thing_signal_weak) + ")";
            }
            String value =  rsrp+"dBm"+nbSignal;

            // Uses the wifi_signal_strength title, the same text addSignal looks for when it
            // decides whether to update a row or add one.
            itemBean.add(new BaseDeviceInfo("signal_strength",ThingSdk.getApplication().getString(R.string.wifi_signal_strength),value));
        }
    }

    /**
     * Values from 1 to 98 become a percentage and values of 0 or below become dBm. For example, 50
     * gives "50%" and -60 gives "-60dBm". A value of 99 or more leaves desc null, so nothing is
     * shown. The first row whose title equals the localized signal text is updated; otherwise a
     * new row is added, unless the list is empty.
     */
    public void addSignal(Integer value) {
        if (value != null) {
            String desc = null;
            try {
                if (value < 99 && value > 0) {
                    desc = value + "%";
                } else if (value <= 0) {
                    desc = value + "dBm";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(desc)) {
                return;
            }
            boolean isContain = false;
            for (int i = 0; i < itemBean.size(); i++) {
                if (itemBean.get(i) instanceof BaseDeviceInfo) {
                    BaseDeviceInfo itemBack = (BaseDeviceInfo) itemBean.get(i);

                    if (itemBack.getTitle().equals(ThingSdk.getApplication().getString(R.string.wifi_signal_strength))) {
                        isContain = true;
                        itemBack.setSubTitle(desc);
                        break;
                    }
                }
            }

            if (!isContain && itemBean.size() > 0) {
                itemBean.add(new BaseDeviceInfo("signal_strength",ThingSdk.getApplication().getString(R.string.wifi_signal_strength),desc));
            }
        }
    }

    @Override
    public void onDestroy() {
        // The manager is null until getData has run, so this check covers a page closed before
        // loading.
        if (deviceDetailInfoManager != null) {
            deviceDetailInfoManager.onDestroy();
        }
    }

}
