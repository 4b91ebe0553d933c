/*
 * Decides whether a mesh device counts as online, and copies a scanned mesh device into a
 * SigMeshSearchDeviceBean. isMeshOnline checks in order: virtual devices and products with
 * attribute bit 0x1000 are online; devices whose category fails the four-character test use their
 * own isOnline flag; the rest need a found parent that is online plus their own cloud-online flag.
 * Every method is static and no state is shared.
 */
package com.calverex.smart.panel.base.utils;

import android.text.TextUtils;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.calverex.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * mesh
 *
 */
public final class ParseMeshUtils {

    public static final String TAG = "ParseMeshUtils";

    private ParseMeshUtils() {
    }

    /**
     * Returns the text before the first comma, or the whole string if it has no comma, so
     * "1234,56" gives "1234"; null or empty input gives an empty string.
     */
    public static String getDeviceMainVenderId(String pcc) {
        L.d(TAG, "getDeviceMainVenderId " + pcc);
        if (!TextUtils.isEmpty(pcc)) {
            String[] pccArr = pcc.split(",");
            return pccArr[0];
        }
        return "";
    }

    /**
     * Copies the listed fields one by one into a new bean; any other fields of the new bean stay
     * as its constructor leaves them.
     */
    public static SigMeshSearchDeviceBean toSigMesh(SearchDeviceBean searchDeviceBean) {
        SigMeshSearchDeviceBean meshSearchDeviceBean = new SigMeshSearchDeviceBean();
        meshSearchDeviceBean.setScanRecord(searchDeviceBean.getScanRecord());
        meshSearchDeviceBean.setDevice(searchDeviceBean.getDevice());
        meshSearchDeviceBean.setMacAdress(searchDeviceBean.getMacAdress());
        meshSearchDeviceBean.setMeshAddress(searchDeviceBean.getMeshAddress());
        meshSearchDeviceBean.setMeshName(searchDeviceBean.getMeshName());
        meshSearchDeviceBean.setType(searchDeviceBean.getType());
        meshSearchDeviceBean.setProductId(searchDeviceBean.getProductId());
        meshSearchDeviceBean.setRssi(searchDeviceBean.getRssi());
        meshSearchDeviceBean.setVersion(searchDeviceBean.getVersion());
        meshSearchDeviceBean.setSessionKey(searchDeviceBean.getSessionKey());
        meshSearchDeviceBean.setStatus(searchDeviceBean.getStatus());
        meshSearchDeviceBean.setVendorId(searchDeviceBean.getVendorId());
        return meshSearchDeviceBean;
    }

    /**
     * 根据SDK，判断是否为低功耗Mesh
     *
     * @param data
     * @return
     */
    public static boolean isMeshLowPowerDevice(DeviceBean data) {
        if (!TextUtils.isEmpty(data.getCategory())) {
            String mainVendorId = getDeviceMainVenderId(data.getCategory());
            if (!TextUtils.isEmpty(mainVendorId)) {
                // Only a four-character main vendor id is examined; its fourth then first
                // characters form the key, so "4ab0" gives "0" + "4" = "04" and returns true.
                if (mainVendorId.length() == 4) {
                    // 取第4位和第1位拼接
                    String realMainVendorId = mainVendorId.substring(3, 4) + mainVendorId.substring(0, 1);
                    if (TextUtils.equals(realMainVendorId, "04")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断二代mesh网关在线时wifi在线
     *
     * @param data
     * @return
     */
    public static boolean isMeshLowPowerDeviceWifiOnlie(DeviceBean data) {
        // False when there is no parent id or no parent bean is found; otherwise both the parent's
        // online flag and this device's cloud-online flag must be true.
        if (!TextUtils.isEmpty(data.getParentId())) {
            DeviceBean parentBean = InnerDeviceCoreProxy.getDeviceBean(data.getParentId());
            if (null != parentBean) {
                return parentBean.getIsOnline() && data.isCloudOnline();
            }
        }

        return false;
    }

    public static boolean isMeshOnline(DeviceBean devBean) {
        // These checks run first, so virtual and attribute-bit devices are online whatever their
        // flags or category say.
        if (devBean.isVirtual() || isLowPowerDevice(devBean)) {
            // 虚拟设备和低功耗设备视为在线
            return true;
        }
        if (!isMeshLowPowerDevice(devBean)) {
            // 普通设备只取isOnline字段
            return devBean.getIsOnline();
        }
        return isMeshLowPowerDeviceWifiOnlie(devBean);
    }

    /**
     * 判断是否是低功耗设备
     *
     * @param data
     * @return
     */
    private static boolean isLowPowerDevice(DeviceBean data) {
        // A missing product bean gives false, so no attribute bit is read.
        return data.getProductBean() != null && (data.getProductBean().getAttribute() & 0x1000) != 0;
    }
}
