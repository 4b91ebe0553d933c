/*
 * The SD card playback model as the presenter uses it. Connecting, day and month queries, playing,
 * pausing, speed, mute, snapshots, recording and downloads return an Observable. Flags and
 * capability checks answer at once. Pushed events such as frame info and sleep reach the presenter
 * only through the listener passed to setListener.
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

/** The SD card playback model: the camera's recordings by day, the player, recording and downloads; each job answers through an Observable. */
public interface IPlayBackModel {
    Observable<Result<Boolean, Integer>> connectDevice();
    Observable<Boolean> deleteByDay(String day);
    void deleteCurrentTimePieceBean();
    Observable<Result<Boolean, Integer>> disConnectDevice();
    void formatSDCard();
    void generateMonitor(Object surface);
    String getCurrentPlayDay();
    int getCurrentSpeed();
    TimePieceBean getCurrentTimePieceBean();
    Observable<ArrayList<PlayBackSupportEventBean>> getEventInfoList();
    float getMaxScaleFactor();
    /**
     * Takes the end time as an int, whereas the download calls take long start and end times.
     */
    Observable<Result<Boolean, TimePieceBean>> getNextTimePiece(int endTime);
    Observable<PlayBackMonthDataBean> getPlayBackCalendarDataFromMonth(int year, int month);
    VideoPlayStatus.PlayStatus getPlayStatus();
    /**
     * In the answer, isEmpty is true when no piece came back, even if isSuccess is true.
     * isFromCurrentData tells whether that piece is the one already shown.
     */
    Observable<PlayBackDataQueryResult<TimePieceBean>> getPlaybackDataByDay(String day, boolean isManual, List<PlayBackSupportEventBean> filterTypes);
    /**
     * Returns the list directly rather than through an Observable, so the caller gets it without
     * waiting on a stream.
     */
    List<TimePieceBean> getPlaybackDataByDayFromCache(String day);
    QuickPlayBackConfigBean getQuickPlayConfig();
    int getSdkProvider();
    List<PlayVideoSpeed.Speed> getSupportSpeed();
    Observable<Result<Boolean, Boolean>> hasPermission();
    boolean inOnline();
    boolean isAutoSeekNextTimeSegment();
    boolean isConnect();
    boolean isDPSupportByCode(String code);
    boolean isDeviceSleep();
    boolean isDownloading();
    boolean isInitCamera();
    boolean isLowPowerDevice();
    boolean isMuting();
    boolean isRecording();
    boolean isShare();
    boolean isSupportDeleteByDay();
    boolean isSupportDownload();
    boolean isSupportEventFilter();
    boolean isSupportPlayMode();
    boolean isSupportPlaySpeed();
    boolean isSupportScaleButton();
    boolean isXvrSubDevice();
    /**
     * Answers with a VideoPlayStatus rather than a plain Result, so the new play state comes back
     * together with its success flag.
     */
    Observable<VideoPlayStatus> playBackPauseOrResume(boolean isPause);
    void querySDCardStatus();
    void requestSDFormatPercent();
    Observable<PlayVideoSpeed> resetPlayBackSpeed(boolean onlyUI);
    void setCurrentPlayDay(String day, int startTime);
    void setListener(IModelListener listener);
    Observable<Result<Boolean, Boolean>> setMute(boolean mute);
    void setMutePause(boolean pause);
    Observable<Result<Boolean, String>> snapShoot(Context context, int scaleFactor, String savePath);
    /**
     * Progress and results arrive as PlayBackDownLoadStatus values, whose value is the percent
     * while the state is PROGRESS. stopPlayBackDownload answers with the same type.
     */
    Observable<PlayBackDownLoadStatus> startPlayBackDownload(long startTime, long endTime);
    Observable<VideoPlayStatus> startPlayback(TimePieceBean timePieceBean);
    Observable<Result<Boolean, String>> startVideoRecord(Context context, int scaleFactor, String savePath, String fileName);
    int stateSDCard();
    Observable<PlayBackDownLoadStatus> stopPlayBackDownload();
    Observable<Result<Boolean, Integer>> stopPlayback();
    Observable<Result<Boolean, String>> stopVideoRecord();
    Observable<PlayVideoSpeed> switchPlayBackSpeed();
    void wakeUpDevice(boolean byUser);
    void wakeupLowPowerDevice();
    IThingSmartCameraP2P<Object> getP2pCamera();
}
