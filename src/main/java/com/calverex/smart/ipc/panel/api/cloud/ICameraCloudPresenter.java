/*
 * Contract that the cloud-storage playback page calls. attachMV hands the presenter its view and
 * model. The page then sends its requests through it: loading, retry, day selection, playback by
 * time range or piece, mute, snapshot, record, download, delete and speed. Many getters mirror
 * ICameraCloudModel's.
 */
package com.calverex.smart.ipc.panel.api.cloud;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectEventBean;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDeleteStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDownLoadStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudRecordStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;

import java.util.List;

/** The cloud-storage playback page's presenter: what the page asks of it. */
public interface ICameraCloudPresenter {
    void getShareControlPermission();
    void loadData();
    void retry();
    void getCloudStorageUrl(long timeStamp);
    void playByTimeRangeData(TimeRangeBean bean);
    void playByTimePieceData(TimePieceBean bean);
    boolean isRecording();
    /**
     * The view and model arrive together through this call rather than through a constructor in
     * the contract.
     */
    void attachMV(ICameraCloudView mView, ICameraCloudModel mModel);
    /**
     * Hands out the handler that, under the model's contract, receives the model's answers as
     * messages.
     */
    SafeHandler getHandler();
    String getDevId();
    void switchMuteValue();
    int getSdkProvider();
    void pauseOrResumeVideo();
    void resumeVideo();
    void pauseVideo();
    /**
     * Typed Object like the model's generateMonitor, so the view is passed on without a type check
     * in the contract.
     */
    void generateMonitor(Object p2PView);
    List<CloudDayBean> getCloudDays();
    void snapshotClick();
    void handleRecordClick();
    void onResume();
    void onPause();
    void onDestroy();
    String getEncryptKey();
    /**
     * The start time is an int here, while the play timestamps elsewhere in both contracts are
     * long.
     */
    void setTimeRangeBeanStartTime(int startTime);
    long getCurrentPlayTimestamp();
    List<TimeRangeBean> getTimeRangeList();
    void queryAITagList();
    AIDetectConfigBean getAIDetectConfigBean();
    String getSelectedAiCodes();
    void goAIDetectConfig();
    void aiTagItemClick(AIDetectEventBean bean);
    void selectCloudDay(CloudDayBean bean);
    CloudVideoPlayStatus.PlayStatus getPlayState();
    void videoViewClick(boolean flag);
    void stopCloudRecordLocalMP4();
    boolean isRequestMotionDetect();
    CloudDayBean getCurrentCloudBean();
    void startCloudDataDownload(long startTime, long endTime);
    boolean isDownloading();
    /**
     * Unlike the model's deleteSelectCloudData, whose void call takes no listener, the outcome of
     * deleting today reaches the listener given.
     */
    void deleteToday(CloudDeleteStatus.IDeleteStatusListener listener);
    /**
     * Same as deleteToday but for a start–end range, with its outcome reported to the listener
     * passed.
     */
    void deleteSelectRange(long startTime, long endTime, CloudDeleteStatus.IDeleteStatusListener listener);
    void cancelDownload();
    /**
     * Takes no multiple, unlike the model's setPlayCloudDataSpeed(int), so the presenter supplies
     * the value itself.
     */
    void setPlayCloudDataSpeed();
    void getCloudUrls(long startTime, long endTime);
    boolean getPermission();
}
