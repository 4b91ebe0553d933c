/*
 * The device info presenter's model: loads a device's data by id.
 */
package com.calverex.smart.device.info.model;

public interface IDevInfoModel {
    void getData(String devId);

    void onDestroy();
}
