/*
 * Holds the device or group identity of a panel, created through Builder and immutable apart from
 * a cached panel type. getPanelType works out a type code from 1 to 5 on its first call, using the
 * device core cache. It decides by whether the group id is positive, the group's mesh id and type,
 * whether the device id is empty, and whether the device is BLE mesh. The result is stored in
 * mType, so later calls ignore any changes in the cache.
 */
package com.calverex.smart.panel.reactnative.config;

import android.text.TextUtils;

import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

/**
 * the panel config
 *
 */
@Deprecated
public class PanelConfig {

  private final String mDeviceID;

  private final long mGroupID;

  private final boolean mIsVDevice;

  private final boolean mIsShareData;

  /**
   * Null until getPanelType first runs, after which it keeps that value.
   */
  private Integer mType;

  private PanelConfig(String deviceId, long groupId, boolean isVDevice, boolean isShareData) {
    this.mDeviceID = deviceId;
    this.mGroupID = groupId;
    this.mIsVDevice = isVDevice;
    this.mIsShareData = isShareData;
  }

  /**
   * With a positive group id the type is 2 if the cached group has a non-empty mesh id and is
   * either type 1 or a non-standard type 3, and 3 otherwise. Without one, an empty device id gives
   * 5, a cached BLE-mesh device gives 1, and any other case gives 4. For example, a group with a
   * mesh id and a standard type 3 gives 3.
   */
  public int getPanelType() {
    if (mType == null) {
      mType = 0;
      if (mGroupID > 0) {
        GroupBean groupBean =
            BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(mGroupID);

        mType = (groupBean != null && !TextUtils.isEmpty(groupBean.getMeshId())
            && (groupBean.getGroupType() == 1 || isSigMeshLegacyGroup(groupBean))) ? 2 : 3;

      } else {

        // is ble mesh
        DeviceBean deviceBean =
            BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(mDeviceID);
        if (TextUtils.isEmpty(mDeviceID)) {
          this.mType = 5;
        } else {
          this.mType = deviceBean != null && deviceBean.isBleMesh() ? 1 : 4;

        }

      }
      return mType;
    }
    return mType;
  }

  private Boolean isSigMeshLegacyGroup(GroupBean groupBean) {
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

  public static class Builder {

    String mDeviceID;

    /**
     * The default of -1 means no group, and 0 also fails the "> 0" check in getPanelType, so both
     * use the device branch.
     */
    long mGroupID = -1;

    boolean mIsVDevice;

    boolean mIsShareData;

    public Builder setDeviceID(String deviceId) {
      this.mDeviceID = deviceId;
      return this;
    }

    public Builder setGroupID(long groupId) {
      this.mGroupID = groupId;
      return this;
    }

    public Builder setIsVDevice(boolean isVDevice) {
      this.mIsVDevice = isVDevice;
      return this;
    }

    public Builder setIsShareData(boolean isShareData) {
      this.mIsShareData = isShareData;
      return this;
    }

    /**
     * Nothing is validated, so building with no device id and no group gives a config whose panel
     * type is 5.
     */
    public PanelConfig build() {
      return new PanelConfig(mDeviceID, mGroupID, mIsVDevice, mIsShareData);
    }
  }

}
