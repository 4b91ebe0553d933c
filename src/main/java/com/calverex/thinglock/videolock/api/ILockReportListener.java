/*
 * Callback interface through which lock reports reach the app, one method per kind of report.
 * Every method except onVideoRequestRealtime receives the device id first. Several payloads are
 * typed only as Object, so receivers must check the runtime type before using them.
 */
package com.calverex.thinglock.videolock.api;

import com.calverex.thinglock.videolock.bean.FileBucketInfoBean;

import java.util.Map;

/**
 * 摄像门锁-信息上报监听
 */
public interface ILockReportListener {

    void onLockDpUpdate(String deviceId, Map<String, Object> map);

    void onLockMessageArrived(String deviceId, String dpId, FileBucketInfoBean fileBucketInfoBean);

    void alarmRequestCountdown(String deviceId, String dpId, Object countdown);

    void onVideoRequestRealtime(String eventType, String fileUrl, String fileKey);

    void onForceLockUpReport(String deviceId, String dpId, Object lockUp);

    void unlockRequestCountdown(String deviceId, String dpId, Object countdown);

    void onRemoteUnlockReport(String deviceId, String dpId, Object unlockReport);

}
