/*
 * Callbacks a presenter uses to put cloud playback results on the page: loading, the stream
 * address, play, mute, speed, snapshot, recording, download and delete states, plus the day list,
 * time ranges and timeline rulers. Each status argument is one of the cloud status beans, which
 * holds a single enum state that the page reads with getStatus. Two updateAITag overloads exist,
 * one with no argument and one taking an AI detect config. No call order is fixed by the interface
 * itself.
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

/** The cloud-storage playback page: what the presenter shows. */
public interface ICameraCloudView {
    void loadingDialog(boolean show);
    void onCloudStorageUrl(boolean success, String url);
    void onDeleteStatus(CloudDeleteStatus.DeleteStatus status, String error);
    /**
     * The status carries an error code or a progress value only when built with the matching
     * constructor; otherwise the code stays null and the progress 0, so read the one that fits the
     * state.
     */
    void onDownLoadStatus(CloudDownLoadStatus status);
    void onMuteStatus(boolean success, int mute);
    void onRecordStatus(CloudRecordStatus status);
    void onSnapShotResult(boolean success, boolean isVideo, String path);
    void onSpeedPlay(boolean success, int multiple);
    void onVideoPlayStatus(CloudVideoPlayStatus status);
    void onVideoViewClick(boolean flag, boolean recording, boolean playing);
    void onViewFrameInfo(boolean success, long timestamp);
    void showNoCloudDataView(int state);
    void showNoPermission();
    void showPlayPreviewBubble(boolean show, int v, String snapshotUrl, String encryptKey);
    void updateAITag();
    void updateAITag(AIDetectConfigBean bean);
    void updateAITimerRuler(List<TimePieceBean> pieces);
    void updateDayListView(int position, CloudDayBean bean, List<CloudDayBean> days);
    void updateTimeRangeListView(List<TimeRangeBean> ranges, List<List<TimeRangeBean>> groups, String encryptKey);
    void updateTimerRuler(List<TimePieceBean> pieces, long position);
}
