/*
 * Callbacks for firmware updates: current and new versions, upgrade type and status, progress,
 * success, description and failures. Every method has an empty default body, so an implementer
 * overrides only the notices it needs.
 */
package com.ps.app.main.lib.uiview;

public interface TuyaOtaView {

    /**
     * 当前 固件版本
     *
     * @param currentVersion
     */
    default void onOtaCurrentVersion(String currentVersion) {

    }

    default void onOtaVersion(String version) {

    }

    default void onOtaUpgradeType(int type) {

    }

    /**
     * 升级状态
     *
     * @param status
     */
    default void onOtaUpgradeStatus(int status) {

    }

    default void onOtaProgress(int progress, int allProgress) {

    }

    default void onOtaSuccess(int devType) {

    }

    default void onOtaDescribe(String version, String desc) {

    }

    default void onOtaFailure(int code, String errorMsg) {

    }

    default void getVersionFailure(String errorMessage) {

    }
}
