// Stand-in for the device-info kit's result bean (com.calverex.smart.device.info.sdk.bean.DeviceDetailInfo):
// the fields that DeviceDetailInfoModel merges and DevInfoModel shows.
package com.calverex.smart.device.info.sdk.bean;

public class DeviceDetailInfo {
    public String devId, iccid, netStrength, lanIp, ip, mac, channel, timezone, vendorName;
    public Integer rsrp, wifiSignal;
    public ConnectAbility connectAbility;
}
