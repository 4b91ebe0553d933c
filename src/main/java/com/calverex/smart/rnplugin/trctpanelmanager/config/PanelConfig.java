/*
 * Holds the identity of the panel being opened: a device id or a group id, two flags and a
 * creation time, set once through the nested Builder and read through getters. getPanelType
 * classifies the target on its first call by looking up the group or device bean, then caches the
 * result in mType, so later changes to those beans are not reflected.
 */
package com.calverex.smart.rnplugin.trctpanelmanager.config;

import android.text.TextUtils;

import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

public class PanelConfig {

    /**
     * Boxed so that null means not yet computed; getPanelType fills it once.
     */
    private Integer mType;

    private String mDeviceID;
    private long mGroupID;

    private boolean mIsVDevice;
    private boolean mIsShareData;

    private long mCreateTime;


    /**
     * 生成 panel config
     *
     * @param deviceID    当前设备id
     * @param groupID     组id
     * @param isVDevice   是否虚拟设备
     */
    private PanelConfig(String deviceID, long groupID,
                        boolean isVDevice,
                        boolean isShareData,
                        long createTime) {
        mDeviceID = deviceID;
        mGroupID = groupID;
        mIsVDevice = isVDevice;
        mIsShareData = isShareData;
        mCreateTime = createTime;

    }

    /**
     * mesh device = 1
     * mesh group = 2
     * other group = 3
     * other device = 4
     */
    public int getPanelType() {
        if (mType == null) {
            mType = 0;
            // Any group id above zero takes the group path; the Builder default of -1 sends a
            // config without a group id down the device path.
            if (mGroupID > 0) {
                GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(mGroupID);
                // Type 2 needs a found group with a non-empty mesh id whose group type is 1, or is
                // 3 while not standard; any other group, including a missing one, is 3. Example:
                // group type 3, standard, mesh id set gives 3.
                mType = groupBean != null && !TextUtils.isEmpty(groupBean.getMeshId())
                        && (groupBean.getGroupType() == 1 || isSigMeshLegacyGroup(groupBean)) ? 2 : 3;
            } else {
                DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(mDeviceID);
                // Type 1 only when the bean exists, is BLE mesh, and has both a mesh id and a node
                // id; a null bean gives 4.
                mType = deviceBean == null || !deviceBean.isBleMesh() || TextUtils.isEmpty(deviceBean.getMeshId())
                        || TextUtils.isEmpty(deviceBean.getNodeId()) ? 4 : 1;
            }
        }
        return mType;
    }

    private boolean isSigMeshLegacyGroup(GroupBean groupBean) {
        return groupBean.getGroupType() == 3 && !groupBean.isStandard();
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    public long getGroupID() {
        return mGroupID;
    }

    public boolean isVDevice() {
        return mIsVDevice;
    }

    public boolean isShareData() {
        return mIsShareData;
    }

    public long getCreateTIme() {
        return mCreateTime;
    }

    public static class Builder {
        String mDeviceID;
        long mGroupID = -1L;
        boolean mIsVDevice;
        boolean mIsShareData;
        long mCreateTime = 0;

        public Builder setDeviceID(String deviceID) {
            mDeviceID = deviceID;
            return this;
        }

        public Builder setGroupID(long groupID) {
            mGroupID = groupID;
            return this;
        }

        public Builder setIsVDevice(boolean isVDevice) {
            mIsVDevice = isVDevice;
            return this;
        }

        public Builder setIsShareData(boolean isShareData) {
            mIsShareData = isShareData;
            return this;
        }

        public Builder setCreateTime(long createTime) {
            mCreateTime = createTime;
            return this;
        }

        public PanelConfig build() {
            PanelConfig panelConfig = new PanelConfig(mDeviceID, mGroupID, mIsVDevice, mIsShareData, mCreateTime);
            return panelConfig;
        }
    }

}
