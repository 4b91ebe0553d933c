package com.ps.app.main.lib.uiview;

import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

import java.util.Map;

/**
 * A screen that follows one device: its state when opened, then the device's reports. Every
 * callback defaults to nothing, so a screen takes only what it shows.
 */
public interface TuyaDeviceView extends BaseView {

    /**
     * The device as the platform knows it when the screen opens (null if the device is unknown).
     */
    default void intDevice(DeviceBean deviceBean) {
        intDevice(com.tuya.smart.sdk.bean.DeviceBean.of(deviceBean));
    }

    /**
     * The same, for screens written against the old-name SDK bean.
     */
    default void intDevice(com.tuya.smart.sdk.bean.DeviceBean deviceBean) {
    }

    default void onDpUpdate(String devId, Map<String, Object> dpStr) {
    }

    default void onRemoved(String devId) {
    }

    default void onStatusChanged(String devId, boolean online) {
    }

    default void onNetworkStatusChanged(String devId, boolean status) {
    }

    default void onDevInfoUpdate(String devId) {
    }

    default void renameDeviceSuccess() {
    }

    /**
     * A command to the device failed (publish or rename).
     */
    default void onFailed(String code, String error) {
    }

    default void removeSuccess() {
    }

    default void removeFailed(String error) {
    }

    default void resetSuccess() {
    }

    default void resetFailed(String error) {
    }

    default void removeShareSuccess() {
    }

    default void removeShareFailed(String error) {
    }

    default void onCloudTransportSuccess() {
    }

    default void onCloudTransportFail(String error) {
    }

    default void showLoadingView() {
        showTransLoadingView();
    }

    default void hideLoadingView() {
        hideTransLoadingView();
    }

    /**
     * A page of the device's clean records and how many there are in all.
     */
    default void sweeperHistoryDataSuccess(List<SweeperHistoryBean> list, int total) {
    }

    default void sweeperHistoryDataFail(String error) {
    }

    default void deleteRobotLogSucceed() {
    }

    default void deleteRobotLogFail(String error) {
    }
}
