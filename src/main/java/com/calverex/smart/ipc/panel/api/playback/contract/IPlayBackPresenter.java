/*
 * What the SD card playback page asks of its presenter. Most commands return void, so the page
 * learns their results through callbacks such as those of IPlayBackView rather than return values.
 * Queries such as getPlayStatus, isRecording, isDownloading and the isSupport checks answer
 * directly.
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

/** The SD card playback page's presenter: what the page asks of it. */
public interface IPlayBackPresenter {
    String initStartTime(int startTime, boolean destroyCamera);
    boolean inOnline();
    void deleteCurrentDayData();
    void switchPlayBackSpeed();
    List<PlayVideoSpeed.Speed> getSupportSpeed();
    /**
     * Takes long start and end times, matching the model's startPlayBackDownload.
     */
    void startDownload(long startTime, long endTime);
    boolean isSupportEventFilter();
    void queryEventInfo();
    void requestSDFormatPercent();
    void playBackPauseOrResume(boolean isPause);
    VideoPlayStatus.PlayStatus checkPlayStatus();
    /**
     * The only call here that answers through a callback. The BaseConsumer receives a
     * VideoStatusBean holding the recording flag, quick-play support and the play state at the
     * time of the tap.
     */
    void videoViewClick(boolean autoSwitch, BaseConsumer<VideoStatusBean> callback);
    VideoPlayStatus.PlayStatus getPlayStatus();
    boolean isRecording();
    QuickPlayBackConfigBean getQuickPlayConfig();
    void getPlayBackCalendarDataFromMonth(boolean showCalendar, int year, int month);
    void snapshot(Context context, int mScaleFactor, String savePath);
    void retryPlay();
    void formatSdCard();
    boolean isDownloading();
    void onResume();
    void onPause();
    void stopDownLoad();
    void onDestroy();
    boolean hasControlPermission();
    boolean isSupportPlaySpeed();
    int getSdkProvider();
    boolean isSupportDownload();
    boolean isSupportDeleteByDay();
    boolean isSupportScaleButton();
    void switchMute();
    void stopPlayBack();
    void startPlayBack(String day, boolean isManual);
    void startPlayBackWithEventFilter(String day, boolean isManual, List<PlayBackSupportEventBean> filterTypes);
    void seekPlayVideo(TimePieceBean timePieceBean);
    void stopRecordVideo(boolean discard);
    void startVideoRecord(Context context, int mScaleFactor, String savePath, String fileName);
    boolean isInBusy();
    boolean isXvrSubDevice();
    boolean isReconnect();
    boolean isCameraInit();
    IThingSmartCameraP2P<Object> getP2PCamera();
    void generateMonitor(Object surface);
    void setLowPowerDevice(boolean lowPowerDevice);
}
