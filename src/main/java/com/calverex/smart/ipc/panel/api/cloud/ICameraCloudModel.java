/*
 * Contract for the cloud-storage playback model. It requests the storage state, recorded days,
 * time pieces, and motion or AI events. It plays, snapshots, records, downloads and deletes
 * stretches of the recording. It also holds the current day, play timestamp, mute value, speed and
 * waiting time piece through paired getters and setters. Its void requests return nothing, so
 * their results never come back as return values.
 */
package com.calverex.smart.ipc.panel.api.cloud;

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

/** The cloud-storage playback model: the cloud's days, time pieces and events, the player; each answer goes to the presenter's handler as a message. */
public interface ICameraCloudModel {
    /**
     * The today flag and the start and end times are all the request carries; like the other void
     * calls, its outcome isn't returned here.
     */
    void deleteSelectCloudData(boolean today, long startTime, long endTime);
    /**
     * The view is typed Object, so any view type the implementation accepts can be passed, and a
     * wrong one can only be caught inside it.
     */
    void generateMonitor(Object view);
    AIDetectConfigBean getAIDetectConfigBean();
    /**
     * The days themselves aren't returned here; getCloudStorageDays hands back the list as a
     * separate call.
     */
    void getCloudStorageDayList(int state);
    List<CloudDayBean> getCloudStorageDays();
    void getCloudStorageState();
    void getCloudStorageUrl(long timeStamp);
    void getCloudUrls(long startTime, long endTime);
    CloudDayBean getCurrentCloudBean();
    long getCurrentPlayTimestamp();
    String getEncryptKey();
    int getLastMultiple();
    void getMotionDetectByRange(long startTime, long endTime);
    void getMotionDetectLocalByAITag();
    int getMuteValue();
    CloudVideoPlayStatus.PlayStatus getPlayState();
    int getSdkProvider();
    String getSelectedAiCodes();
    void getShareControlPermission();
    void getTimeLineInfo(long startTime, long endTime);
    /**
     * Nested lists: the time ranges split into groups, each inner list one group, beside the flat
     * list from getmTimeRangeList.
     */
    List<List<TimeRangeBean>> getTimeRangeGroupList();
    TimePieceBean getWaitingTimePiece();
    List<TimePieceBean> getmAITimePieceList();
    List<TimePieceBean> getmTimePieceList();
    List<TimeRangeBean> getmTimeRangeList();
    void initCloudCamera();
    boolean isClickPause();
    boolean isDownloading();
    boolean isRecording();
    boolean isRequestMotionDetect();
    void onDestroy();
    void onPause();
    void onResume();
    void pausePlayCloudVideo(boolean byUser);
    void playCloudDataWithStartTime(long startTime, long endTime, boolean isEvent);
    void queryAITagList();
    void resumePlayCloudVideo();
    void setCurrentCloudBean(CloudDayBean bean);
    void setCurrentPlayTimestamp(long timestamp);
    void setMuteValue(int mute);
    void setPauseMute();
    void setResumeMute();
    /**
     * The speed is an int multiple; getLastMultiple hands back an int of the same kind.
     */
    void setPlayCloudDataSpeed(int multiple);
    void setWaitingTimePiece(TimePieceBean bean);
    void snapshot();
    void startCloudDataDownload(long startTime, long endTime);
    void stopCloudDataDownload();
    void stopPlayCloudVideo();
    /**
     * A second stop beside stopPlayCloudVideo, with the same empty signature.
     */
    void stopPlayCloudVideoWithoutCall();
    void switchMuteValue();
    void startCloudRecordLocalMP4();
    /**
     * Paired with startCloudRecordLocalMP4, and isRecording reports between the two.
     */
    void stopCloudRecordLocalMP4();
}
