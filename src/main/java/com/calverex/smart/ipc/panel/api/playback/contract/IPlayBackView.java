/*
 * What the presenter can show on the SD card playback page: loading, status for play, recording,
 * download, speed, mute, snapshot and SD card format, the calendar and day lists, and the camera's
 * online and sleep state. Two members return values: isActivityFinishing, a boolean about the
 * page, and onDeleteDataResult, a String.
 */
package com.calverex.smart.ipc.panel.api.playback.contract;

import android.content.Context;

import com.calverex.smart.asynclib.rx.Observable;
import com.calverex.smart.asynclib.rx.data.Result;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.ipc.panel.api.base.basemvp.callback.BaseConsumer;
import com.calverex.smart.ipc.panel.api.playback.bean.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The SD card playback page: what the presenter shows. */
public interface IPlayBackView {
    void hideLoading();
    boolean isActivityFinishing();
    void noShareControl();
    String onDeleteDataResult(boolean success);
    void onDevSleepStatus(boolean sleep);
    void onDeviceOnlineStatus(CameraDevOnlineStatus status);
    void onDownLoadResult(PlayBackDownLoadStatus status);
    void onMaxScaleFactor(float factor);
    void onMuteStatus(boolean success, boolean mute);
    void onPlayBackCalendarDataFromMonth(Map<String, List<String>> monthDays);
    void onPlayBackDateList(List<String> days);
    void onPlayBackSpeed(PlayVideoSpeed speed);
    void onPlayVideoStatus(VideoPlayStatus status);
    void onRecVideoFrameInfo(boolean showOsd, long timestamp);
    void onRecordStatus(PlayBackRecordStatus status);
    void onSdcardFormat(boolean success, String errorCode);
    /**
     * Takes an int percent, whereas IModelListener.onSdcardFormatPercent passes an Object.
     */
    void onSdcardFormatPercent(boolean success, int percent);
    void onSnapShootResult(boolean success, String path);
    void onSupportEventInfo(boolean support, List<PlayBackSupportEventBean> events);
    void onWakeUpDev(boolean wakeUp);
    void showLoading();
}
