/*
 * Connects a cloud-video playback screen to its data model for one device. User actions arrive
 * through the public methods, which forward requests to the model. The model's results come back
 * as Messages to handleMessage, and each is routed to a handler that updates the view. The main
 * load chain is loadData, then storage state, then day list, then day selection, then timeline and
 * motion ranges. Both view and model are null until attachMV runs. Timing events are started and
 * ended through an optional event report service.
 */
package com.calverex.smart.camera.panelimpl.cloud;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectEventBean;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.camera.panelimpl.R;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.ObjectUtils;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;
import com.calverex.smart.ipc.panel.api.bean.DownloadTrackEventOut;
import com.calverex.smart.ipc.panel.api.bean.TimeTrackEventIn;
import com.calverex.smart.ipc.panel.api.bean.TrackEventOut;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudModel;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDeleteStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDownLoadStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudRecordStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;

import java.util.List;

public class CameraCloudPresenter extends BasePresenter implements ICameraCloudPresenter {

    private static final String TAG = "CameraCloudPresenter";
    /**
     * Set only by attachMV; every method except isRecording dereferences it without a null check,
     * so attachMV must run before any of them.
     */
    private ICameraCloudView mView;
    private ICameraCloudModel mModel;
    private String mDevId;
    /**
     * When true, the next successful play toggles mute once through switchMuteValue and then
     * resets this flag to false.
     */
    private boolean isDefaultStatus = false;
    private final Context mContext;
    /**
     * Holds the last storage state that was accepted by handleCloudStorageState, which is 10010 or
     * 10011. handleDelete reuses it to reload the day list after a delete.
     */
    private int servedDataStatus;

    /**
     * Defaults to true until a 2221 message arrives; getPermission returns it as it stands.
     */
    private boolean shareControl = true;

    /**
     * May be null when no service is registered under that interface name, so every use is guarded
     * by a null check.
     */
    private AbsCameraEventReportService eventReportService;

    /**
     * The chosen playback speed. setPlayCloudDataSpeed cycles it through 1, 3 and 7,
     * handleSpeedPlay copies it back from the model, and handleCloudPlay reapplies it each time a
     * stream starts.
     */
    private int multiple = 1;

    public CameraCloudPresenter(Context context, String devId) {
        super(context);
        // The service is looked up by interface name and cast, so whatever is registered under
        // that name must be an AbsCameraEventReportService.
        eventReportService = (AbsCameraEventReportService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraEventReportService.class.getName());
        // Opens the initial preview timing event. It is closed together with the other preview
        // events when message 2111 arrives.
        if(eventReportService != null)
            eventReportService.trackEventIn(TimeTrackEventIn.create(devId, "cloud Preview outflow time"));
        mContext = context;
        mDevId = devId;
    }

    @Override
    public void getShareControlPermission() {
        // Only sends the request; the answer comes back as message 2221 and is stored by
        // handleShareControlPermission.
        mModel.getShareControlPermission();
    }

    @Override
    public void loadData() {
        // With no network the view gets the no-data state with code 3, and nothing is requested.
        if (!checkNetwork()) {
            mView.showNoCloudDataView(3);
            return;
        }
        // The storage-state answer arrives as message 2100. The AI tag query below runs in
        // parallel and reports back through message 2212.
        mModel.getCloudStorageState();

        queryAITagList();
    }

    @Override
    public void retry() {
        loadData();
    }

    @Override
    public void getCloudStorageUrl(long timeStamp) {
        if (!checkNetwork()) {
            mView.showNoCloudDataView(3);
            return;
        }
        // The URL comes back asynchronously as message 2092 and is handled by handleGotoHybrid.
        mModel.getCloudStorageUrl(timeStamp);
    }

    @Override
    public void playByTimeRangeData(TimeRangeBean bean) {
        // Clears any open preview timing events first, so the motion-select timing starts from
        // this request alone.
        clearTrack();
        if(eventReportService != null) eventReportService.trackEventIn(TimeTrackEventIn.create(mDevId, "cloud motion select Preview outflow time"));
        // The view shows the loading state before the request goes out. handleCloudPlay later
        // replaces it with either the playing state or the error state.
        mView.onVideoPlayStatus(new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.LOADING_STREAM));
        mModel.playCloudDataWithStartTime(bean.getStartTime(), bean.getEndTime(), true);
    }

    @Override
    public void playByTimePieceData(TimePieceBean bean) {
        // A null piece means resuming the current position. The model's timestamp is narrowed to
        // int, and playback resumes there only when it is positive and inside the selected day;
        // otherwise the whole selected day is reloaded.
        if (null == bean) {
            int timeStamp = (int) mModel.getCurrentPlayTimestamp();
            if (timeStamp > 0 && isBelongSelectDay(timeStamp)) {
                mView.onVideoPlayStatus(new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.LOADING_STREAM));
                mModel.playCloudDataWithStartTime(timeStamp, 0, false);
            } else {
                // -1 is forwarded unchanged as the list position given to the view's
                // updateDayListView.
                getSelectDayCloudTimes(-1, mModel.getCurrentCloudBean());
            }
        } else {
            int startTime;
            // A zero play time means the piece has no saved position, so playback starts at the
            // piece's start. For example, start 1000 with play time 0 starts at 1000, while play
            // time 1500 starts at 1500.
            if (bean.getPlayTime() == 0) {
                startTime = bean.getStartTime();
            } else {
                startTime = bean.getPlayTime();
            }
            boolean belongSelectDay = isBelongSelectDay(startTime);
            if (belongSelectDay) {
                mView.onVideoPlayStatus(new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.LOADING_STREAM));
                mModel.playCloudDataWithStartTime(startTime, bean.getEndTime(), false);
            } else {
                // A start outside the selected day is not played. The view gets the overflow state
                // and is redrawn at the model's current timestamp instead.
                mView.onVideoPlayStatus(new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.PLAY_TIME_OVERFLOW));
                mView.onViewFrameInfo(true, mModel.getCurrentPlayTimestamp());
            }
        }
    }

    /**
     * Both ends of the day are inclusive, and the result is false when no day is selected. For a
     * day from 86400 to 172800, 172800 belongs to it and 172801 does not.
     */
    private boolean isBelongSelectDay(int timeStamp) {
        CloudDayBean cloudDayBean = mModel.getCurrentCloudBean();
        boolean belongSelectDay = false;
        if (null != cloudDayBean &&
                timeStamp >= cloudDayBean.getCurrentStartDayTime()
                && timeStamp <= cloudDayBean.getCurrentDayEndTime()) {
            belongSelectDay = true;
        }
        return belongSelectDay;
    }

    @Override
    public boolean isRecording() {
        // This is the one check that tolerates a missing model, so it is safe to call before
        // attachMV.
        return mModel != null && mModel.isRecording();
    }

    @Override
    public void attachMV(ICameraCloudView mView, ICameraCloudModel mModel) {
        this.mModel = mModel;
        this.mView = mView;
    }

    @Override
    public SafeHandler getHandler() {
        return mHandler;
    }

    @Override
    public String getDevId() {
        return mDevId;
    }

    public void onBackPressed() {
        if (mModel.isRecording()) {
            mModel.stopCloudRecordLocalMP4();
        }
    }

    @Override
    public void switchMuteValue() {
        // handleSpeedPlay sets the mute value to 1 whenever the speed is not 1. This guard keeps
        // that value from being toggled until the speed returns to 1.
        if(mModel.getLastMultiple() != 1 && mModel.getMuteValue() == 1){
            L.e(TAG, "switchMuteValue invoke fail, current play speed is " + mModel.getLastMultiple());
            return;
        }

        mModel.switchMuteValue();
    }

    @Override
    public int getSdkProvider() {
        return mModel.getSdkProvider();
    }

    @Override
    public void pauseOrResumeVideo() {
        // Passes true here, while the lifecycle pauseVideo passes false. resumeVideo and onResume
        // resume automatically only while the model's isClickPause is false.
        if (mModel.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAYING) {
            mModel.pausePlayCloudVideo(true);
        } else {
            mModel.resumePlayCloudVideo();
        }
    }

    @Override
    public void resumeVideo() {
        // Resumes only when playback was not click-paused, a piece is waiting, and playback has
        // not ended.
        if (!mModel.isClickPause() && mModel.getWaitingTimePiece() != null && CloudVideoPlayStatus.PlayStatus.PLAY_END != mModel.getPlayState()) {
            mModel.resumePlayCloudVideo();
        }
    }

    @Override
    public void pauseVideo() {
        // Skipped when playback is already paused or ended. setPauseMute has its counterpart
        // setResumeMute in handleCloudResume.
        if(mModel.getPlayState() != CloudVideoPlayStatus.PlayStatus.PLAY_PAUSE &&
                mModel.getPlayState() != CloudVideoPlayStatus.PlayStatus.PLAY_END){
            mModel.pausePlayCloudVideo(false);
            mModel.setPauseMute();
        }
    }

    @Override
    public void generateMonitor(Object p2PView) {
        mModel.generateMonitor(p2PView);
    }

    @Override
    public List<CloudDayBean> getCloudDays() {
        return mModel.getCloudStorageDays();
    }

    @Override
    public void snapshotClick() {
        mModel.snapshot();
    }

    @Override
    public void handleRecordClick() {
        // Toggles recording. Its outcome arrives as message 2019, 2018 or 2020.
        if (mModel.isRecording()) {
            mModel.stopCloudRecordLocalMP4();
        } else {
            mModel.startCloudRecordLocalMP4();
        }
    }

    @Override
    public void onResume() {
        // The model is resumed first. Playback then resumes under the same conditions as
        // resumeVideo.
        mModel.onResume();
        if (!mModel.isClickPause() && mModel.getWaitingTimePiece() != null && CloudVideoPlayStatus.PlayStatus.PLAY_END != mModel.getPlayState()) {
            // If the initial preview timing event is no longer pending, the other timing events
            // are cleared and a new "return" timing event is opened.
            if(eventReportService != null && !eventReportService.containsEvent("cloud Preview outflow time")) {
                clearTrack();
                eventReportService.trackEventIn(TimeTrackEventIn.create(mDevId, "return cloud Preview outflow time"));
            }
            mModel.resumePlayCloudVideo();
        }
    }

    @Override
    public void onPause() {
        mModel.onPause();
        // mContext must be an Activity or this cast throws. Recording is stopped only when the
        // activity is not finishing.
        if (!((Activity) mContext).isFinishing()) {
            if (mModel.isRecording()) {
                mModel.stopCloudRecordLocalMP4();
            }
        }
        // A running download is cancelled whenever the screen pauses, and any open preview timing
        // events are dropped.
        if (mModel.isDownloading()) {
            cancelDownload();
        }
        clearTrack();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is stopped before the model is destroyed. Pending handler messages are then
        // removed, so no result can reach the view afterwards.
        mModel.stopPlayCloudVideo();
        mModel.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // In the handlers below, arg1 == 0 means success. Codes not listed fall through to default
        // and are ignored here; super.handleMessage still runs for every message.
        switch (msg.what) {
            case 2072:
                handleCloudDayList(msg);
                break;
            case 2073:
                handleCloudTimeRangList(msg);
                break;
            case 2074:
                handleCloudTimeLineList(msg);
                break;
            case 2075:
                handleConfig();
                break;
            case 2076:
                handleCloudPlay(msg);
                break;
            case 2077:
                handleCloudPause(msg);
                break;
            case 2078:
                handleCloudResume(msg);
                break;
            case 2079:
                handleCloudPlayStop(msg);
                break;
            case 2080:
                handleCloudVideoInfo(msg);
                break;
            case 2092:
                handleGotoHybrid(msg);
                break;
            case 2019:
                handleRecordBegin();
                break;
            case 2018:
                handleRecordFail();
                break;
            case 2020:
                handleRecordOver(msg);
                break;
            case 2024:

                handleMute(msg);
                break;
            case 2017: {
                handleMsgSnapShot(msg);
            }
            break;
            case 2210:
                handleDelete(msg);
                break;

            case 2200:
                handleDownload(msg);
                break;
            case 2201:
                handleDownloadProgress(msg);
                break;
            case 2202:
                handleDownloadFinished(msg);
                break;
            case 2203:
                handleCancelDownload(msg);
                break;
            case 2211:
                handleSpeedPlay(msg);
                break;

            case 2212:
                handleCloudAITag(msg);
                break;

            case 2029:
                // Handled inline: the view is told that recording was intercepted.
                mView.onRecordStatus(new CloudRecordStatus(CloudRecordStatus.RecordStatus.RECORD_INTERCEPT));
                break;

            case 2220:
                handleSharePermission(msg);
                break;

            case 2221:
                handleShareControlPermission(msg);
                break;

            case 2100:
                handleCloudStorageState(msg);
                break;
            case 2111:
                // Closes whichever of the three preview timing events is open.
                if(eventReportService != null) {
                    eventReportService.trackEventOut(TrackEventOut.create(mDevId,
                            "cloud Preview outflow time",
                            "return cloud Preview outflow time",
                            "cloud motion select Preview outflow time"));
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleShareControlPermission(Message msg) {
        // msg.obj must be a non-null Boolean; a null would throw when unboxed.
        boolean controlPermission = (boolean) msg.obj;
        shareControl = controlPermission;
    }

    private void handleSharePermission(Message msg) {
        boolean permission = (boolean) msg.obj;
        // A granted permission starts the full load chain. A refusal shows the no-permission view
        // instead.
        if (permission) {
            loadData();
        } else {
            mView.showNoPermission();
        }
    }

    private void handleCloudStorageState(Message msg) {
        // networkError returns true only for a failure while offline. A failure while online still
        // continues to the cast below.
        if (networkError(msg)) return;

        int paramsState = (int) msg.obj;
        // Only states 10010 and 10011 go on to request the day list, whose result is message 2072.
        // Any other state is shown to the view as a no-data reason.
        if (paramsState != 10010 && paramsState != 10011) {
            mView.showNoCloudDataView(paramsState);
        } else {
            servedDataStatus = paramsState;
            mModel.getCloudStorageDayList(paramsState);
        }
    }

    private boolean checkNetwork() {
        boolean networkAvailable = NetworkUtil.networkAvailable(mContext);
        if (networkAvailable) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when arg1 reports a failure and the network is also down, in which case
     * the view shows code 3. A failure with the network up returns false, so the caller handles
     * it.
     */
    private boolean networkError(Message msg) {
        //success
        if (msg.arg1 == 0) {
            return false;
        }
        // failure
        if (!checkNetwork()) {
            mView.showNoCloudDataView(3);
            return true;
        }
        return false;
    }

    private void handleCloudDayList(Message msg) {
        if (networkError(msg)) return;

        // The state is passed to the view before the days are read.
        int paramsState = (int) msg.obj;
        mView.showNoCloudDataView(paramsState);

        List<CloudDayBean> datas = getCloudDays();
        if (null != datas && datas.size() > 0) {
            // The newest day is the default. For example, with three days the default index is 2;
            // if the play position formats to the second day's upload string, index becomes 1.
            int index = datas.size() - 1;
            // prefer the day that contains the current play position
            long playTimeStamp = mModel.getCurrentPlayTimestamp();
            if (playTimeStamp > 0) {
                // The play timestamp is in seconds, so it is multiplied by 1000 to get
                // milliseconds. It is then formatted as a date string in the device's time zone so
                // it can be compared with each day's upload string.
                String playStr = CameraTimeUtil.parseDateToString(playTimeStamp * 1000, "yyyy-MM-dd", CameraTimeUtil.getTimeZone(mDevId));
                for (int i = 0; i < datas.size(); i++) {
                    String uploadDay = datas.get(i).getUploadDay();
                    // Each day's upload string must be non-null, since equals is called on it.
                    if (uploadDay.equals(playStr)) {
                        index = i;
                        break;
                    }
                }
            }
            // The day is set before initCloudCamera. getSelectDayCloudTimes then sets it again
            // before requesting that day's data.
            mModel.setCurrentCloudBean(datas.get(index));
            mModel.initCloudCamera();

            getSelectDayCloudTimes(index, datas.get(index));
        }
    }

    public void getSelectDayCloudTimes(int selectPosition, CloudDayBean selectBean) {
        // A null day does nothing, so the view's loading state is not shown either.
        if (selectBean == null) return;

        // A recording is stopped before switching days, so it never spans two days.
        if (mModel.isRecording()) {
            mModel.stopCloudRecordLocalMP4();
        }

        mView.onVideoPlayStatus(new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.LOADING_STREAM));

        //UI view
        mModel.setCurrentCloudBean(selectBean);
        List<CloudDayBean> cloudDays = getCloudDays();
        // selectPosition may be -1 when the caller does not know the list position.
        mView.updateDayListView(selectPosition, selectBean, cloudDays);

        //update model data
        getTimeLineInfo(selectBean.getCurrentStartDayTime(), selectBean.getCurrentDayEndTime() - 1);

        //get motion detection
        getMotionDetectByRange(selectBean.getCurrentStartDayTime(), selectBean.getCurrentDayEndTime());

    }

    private void getTimeLineInfo(long startTime, long endTime) {
        mModel.getTimeLineInfo(startTime, endTime);
    }

    private void handleCloudTimeLineList(Message msg) {
        if (networkError(msg)) return;
        // After networkError, arg1 still decides between success and the load-failure state.
        if (msg.arg1 == 0) {
            TimePieceBean timePiece = (TimePieceBean) msg.obj;

            // The AI ruler is refreshed before the empty check, so it updates even when the day
            // has no pieces.
            mView.updateAITimerRuler(mModel.getmAITimePieceList());

            // A null piece means the day has no recordings, so the ruler is drawn with position 0.
            if (null == timePiece) {
                mView.onVideoPlayStatus(new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.RECORD_EMPTY));
                mView.updateTimerRuler(mModel.getmTimePieceList(), 0);
            } else {
                mView.updateTimerRuler(mModel.getmTimePieceList(), timePiece.getStartTimeInMillisecond());
            }
        } else {
            mView.onVideoPlayStatus(new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.LOAD_STREAM_FAIL));
        }
    }

    private void getMotionDetectByRange(long startTime, long EndTime) {
        mModel.getMotionDetectByRange(startTime, EndTime);
    }

    private void handleCloudTimeRangList(Message msg) {
        if (networkError(msg)) return;
        // This is where this class hides the loading dialog that aiTagItemClick shows. arg1 of 1
        // means load failure; any other non-zero value means there are no events.
        mView.loadingDialog(false);
        if (msg.arg1 == 0) {
            mView.updateTimeRangeListView(mModel.getmTimeRangeList(), mModel.getTimeRangeGroupList(), getEncryptKey());
        } else if (1 == msg.arg1) {
            mView.onVideoPlayStatus(new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.LOAD_STREAM_FAIL));
        } else {
            mView.onVideoPlayStatus(new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.EVENT_EMPTY));
        }
    }

    @Override
    public String getEncryptKey() {
        return mModel.getEncryptKey();
    }

    private void handleConfig() {
        // The timestamp is narrowed to int. A value outside the selected day, including the -1 set
        // by selectCloudDay, becomes -1 before playback starts.
        int timestamp = (int) mModel.getCurrentPlayTimestamp();
        if (!isBelongSelectDay(timestamp)) {
            timestamp = -1;
        }
        mModel.playCloudDataWithStartTime(timestamp, -1, false);
    }

    private void handleGotoHybrid(Message msg) {
        if (msg.arg1 == 0) {
            String cloudUrl = (String) msg.obj;
            mView.onCloudStorageUrl(true, cloudUrl);
        } else {
            mView.onCloudStorageUrl(false, "");
        }
    }

    private void handleCloudPause(Message msg) {
        // Only a successful pause is reported; a failed pause leaves the view's state unchanged.
        if (msg.arg1 == 0) {
            mView.onVideoPlayStatus(new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.PLAY_PAUSE));
        }
    }

    private void handleCloudResume(Message msg) {
        // Reported whatever arg1 is. setResumeMute is the counterpart of setPauseMute in
        // pauseVideo.
        mView.onVideoPlayStatus(new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.PLAY_RESUME));
        mModel.setResumeMute();
    }

    private void handleCloudVideoInfo(Message msg) {
        if (msg.arg1 == 0) {
            // ObjectUtils.getLong converts the message payload to the frame timestamp.
            long timestamp = ObjectUtils.getLong(msg.obj);
            mView.onViewFrameInfo(true, timestamp);
        } else {
            mView.onViewFrameInfo(false, 0);
        }
    }

    private void handleCloudPlayStop(Message msg) {
        if (msg.arg1 == 0) {
            mView.onVideoPlayStatus(new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.STOP_PLAY_SUCCESS));
        } else {
            mView.onVideoPlayStatus(new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.STOP_PLAY_ERROR));
        }

        // A running recording is stopped whether the stop succeeded or failed.
        if (mModel.isRecording()) {
            mModel.stopCloudRecordLocalMP4();
        }
    }

    private void handleRecordBegin() {
        mView.onRecordStatus(new CloudRecordStatus(CloudRecordStatus.RecordStatus.PREVIEW_RECORD));
    }

    private void handleRecordFail() {
        mView.onRecordStatus(new CloudRecordStatus(CloudRecordStatus.RecordStatus.PREVIEW_ERROR));
    }

    private void handleRecordOver(Message msg) {
        if (msg.arg1 == 0) {
            mView.onRecordStatus(new CloudRecordStatus(CloudRecordStatus.RecordStatus.RECORD_END_SUCCESS));
            String path = (String) msg.obj;
            // The finished recording's path goes through the snapshot callback with true as its
            // second argument, while photo snapshots pass false.
            mView.onSnapShotResult(true, true, path);
        } else {
            mView.onRecordStatus(new CloudRecordStatus(CloudRecordStatus.RecordStatus.RECORD_END_ERROR));
        }
    }

    private void handleMsgSnapShot(Message msg) {
        if (msg.arg1 == 0) {
            String path = (String) msg.obj;
            mView.onSnapShotResult(true, false, path);
        } else {
            mView.onSnapShotResult(false, false, "");
        }
    }

    private void handleMute(Message msg) {
        if (msg.arg1 == 0) {
            // A success with a null payload sends no callback at all.
            if (msg.obj != null) {
                int muteValue = (int) msg.obj;
                mView.onMuteStatus(true, muteValue);
            }
        } else {
            mView.onMuteStatus(false, -1);
        }
    }

    private void handleCloudPlay(Message msg) {
        if (msg.arg1 == 0) {
            mView.onVideoPlayStatus(new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.PREVIEW_PLAY));
            if (isDefaultStatus) {
                switchMuteValue();
                isDefaultStatus = false;
            }
            // Reapplies the chosen speed, so a newly started stream keeps the speed the user
            // picked.
            mModel.setPlayCloudDataSpeed(multiple);
        } else {
            // A failed play drops the open timing events, so the failure is not timed.
            clearTrack();
            mView.onVideoPlayStatus(new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.PREVIEW_PLAY_ERROR));
        }
    }

    @Override
    public void setTimeRangeBeanStartTime(int startTime) {
        // Writes the model's current play timestamp. selectCloudDay passes -1 so that later checks
        // treat the position as outside any day.
        mModel.setCurrentPlayTimestamp(startTime);
    }

    @Override
    public long getCurrentPlayTimestamp() {
        return mModel.getCurrentPlayTimestamp();
    }

    @Override
    public List<TimeRangeBean> getTimeRangeList() {
        return mModel.getmTimeRangeList();
    }

    @Override
    public void queryAITagList() {
        if (!checkNetwork()) {
            mView.showNoCloudDataView(3);
            return;
        }
        mModel.queryAITagList();

    }

    @Override
    public AIDetectConfigBean getAIDetectConfigBean() {
        return mModel.getAIDetectConfigBean();
    }

    @Override
    public String getSelectedAiCodes() {
        return mModel.getSelectedAiCodes();
    }

    @Override
    public void goAIDetectConfig() {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        UrlBuilder urlBuilder = new UrlBuilder(mContext, "camera_cloud_ai_detect_config").putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }


    private void handleCloudAITag(Message msg) {
        if (msg.arg1 == 0) {
            AIDetectConfigBean aiDetectConfigBean = mModel.getAIDetectConfigBean();
            // A missing config or list is only logged; the view is not updated.
            if (aiDetectConfigBean == null || aiDetectConfigBean.getHasEventAIItemList() == null) {
                L.e(TAG, "handleCloudAITag data error");
                return;
            }

            List<AIDetectEventBean> aiDetectEventBeans = aiDetectConfigBean.getHasEventAIItemList();
            // prepend a selected "all" tag
            AIDetectEventBean allAIEventBean = new AIDetectEventBean();
            allAIEventBean.setAiCodeDesc(mContext.getString(R.string.hs_all_bill));
            allAIEventBean.setAiCode("all");
            allAIEventBean.setSelected(true);
            aiDetectEventBeans.add(0, allAIEventBean);
            mView.updateAITag(aiDetectConfigBean);
        }
    }

    @Override
    public void aiTagItemClick(AIDetectEventBean bean) {
        // Tapping "all" while it is already selected does nothing. Otherwise it becomes the only
        // selected tag.
        if ("all".equals(bean.getAiCode())) {
            if (bean.isSelected()) {
                return;
            }

            for (AIDetectEventBean aiDetectEventBean : getAIDetectConfigBean().getHasEventAIItemList()) {
                aiDetectEventBean.setSelected("all".equals(aiDetectEventBean.getAiCode()));
            }
        }
        else {
            // selecting a specific tag clears the "all" tag
            if (!bean.isSelected()) {
                // Selecting a specific tag clears "all" through index 0 and keeps the other
                // selections. For example, with person selected, tapping vehicle leaves person and
                // vehicle selected.
                getAIDetectConfigBean().getHasEventAIItemList().get(0).setSelected(false);
                bean.setSelected(true);
            }
            // deselecting is ignored when it is the only selected tag
            else {
                // For example, with person and vehicle selected, tapping person counts 2 and
                // deselects it; tapping vehicle next counts 1 and is ignored, so at least one tag
                // always stays selected.
                int count = 0;
                for (int i = 0; i < getAIDetectConfigBean().getHasEventAIItemList().size(); i++) {
                    if (getAIDetectConfigBean().getHasEventAIItemList().get(i).isSelected()) {
                        count++;
                    }
                }
                if (count == 1) {
                    return;
                } else {
                    bean.setSelected(false);
                }

            }
        }

        mView.updateAITag();

        // The loading dialog stays up until handleCloudTimeRangList hides it.
        mView.loadingDialog(true);
        mView.updateAITimerRuler(mModel.getmAITimePieceList());
        // firstTimePiece is the first piece's start in milliseconds, or 0 when there are no
        // pieces.
        long firstTimePiece = 0;
        if (mModel.getmTimePieceList() != null && mModel.getmTimePieceList().size() > 0) {
            firstTimePiece = mModel.getmTimePieceList().get(0).getStartTimeInMillisecond();
        }
        mView.updateTimerRuler(mModel.getmTimePieceList(), firstTimePiece);

        // Motion data is filtered locally by the selected tags rather than fetched again.
        mModel.getMotionDetectLocalByAITag();
    }

    @Override
    public void selectCloudDay(CloudDayBean bean) {
        // Day switches are ignored while the stream is starting or while a motion request is in
        // flight.
        if (getPlayState() == CloudVideoPlayStatus.PlayStatus.PREVIEW_PLAY || mModel.isRequestMotionDetect()) {
            return;
        }

        // Stops playback without a callback, clears the position to -1, and clears the waiting
        // piece. As a result the next play after loading starts from -1, as handleConfig shows.
        mModel.stopPlayCloudVideoWithoutCall();

        setTimeRangeBeanStartTime(-1);

        mModel.setWaitingTimePiece(null);

        getSelectDayCloudTimes(-1, bean);
    }

    @Override
    public CloudVideoPlayStatus.PlayStatus getPlayState() {
        return mModel.getPlayState();
    }

    @Override
    public void videoViewClick(boolean flag) {
        // With flag true, a click pauses playing video unless recording. The view then gets the
        // play state as it stands after that pause.
        if (!isRecording() && flag) {
            if (getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAYING) mModel.pausePlayCloudVideo(true);
        }
        mView.onVideoViewClick(flag, isRecording(), getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAYING);
    }

    @Override
    public void stopCloudRecordLocalMP4() {
        if (isRecording()) {
            mModel.stopCloudRecordLocalMP4();
        }
    }

    @Override
    public boolean isRequestMotionDetect() {
        return mModel.isRequestMotionDetect();
    }

    @Override
    public CloudDayBean getCurrentCloudBean() {
        return mModel.getCurrentCloudBean();
    }

    @Override
    public void startCloudDataDownload(long startTime, long endTime) {
        mModel.startCloudDataDownload(startTime, endTime);
    }

    @Override
    public boolean isDownloading() {
        return mModel.isDownloading();
    }

    @Override
    public void deleteToday(CloudDeleteStatus.IDeleteStatusListener listener) {
        // Nothing happens when no day is selected. Otherwise the whole day is deleted with the day
        // flag set to true.
        CloudDayBean currentCloudBean = mModel.getCurrentCloudBean();
        if (currentCloudBean == null) {
            return;
        }
        long startTime = currentCloudBean.getCurrentStartDayTime();
        long endTime = currentCloudBean.getCurrentDayEndTime();
        deleteSelect(startTime, endTime, true, listener);
    }

    @Override
    public void deleteSelectRange(long startTime, long endTime, CloudDeleteStatus.IDeleteStatusListener listener) {
        // snap the selected range to the recorded time pieces
        List<TimePieceBean> pieceBeanList = mModel.getmTimePieceList();
        if (pieceBeanList != null) {
            boolean firstItem = false;
            long lastEndTime = 0;

            int size = pieceBeanList.size();

            for (int i = 0; i < size; i++) {
                TimePieceBean timePieceBean = pieceBeanList.get(i);

                // Pieces that end before the range starts are skipped, and they do not update
                // lastEndTime.
                if (startTime > timePieceBean.getEndTime()) {
                    continue;
                }

                if (!firstItem && startTime <= timePieceBean.getEndTime()) {
                    startTime = timePieceBean.getStartTime();
                    firstItem = true;
                }

                // The range ends before this piece, so the deletion stops at the end of the last
                // piece it fully covered.
                if (endTime <= timePieceBean.getStartTime()) {
                    deleteSelect(startTime, lastEndTime, listener);
                    return;
                }

                if (endTime <= timePieceBean.getEndTime()) {
                    deleteSelect(startTime, timePieceBean.getEndTime(), listener);
                    return;
                }

                lastEndTime = timePieceBean.getEndTime();
            }
        }
        // Reached when the list is null or the range passes every piece; the original end time is
        // then used.
        deleteSelect(startTime, endTime, listener);
    }


    private void deleteSelect(long startTime, long endTime, CloudDeleteStatus.IDeleteStatusListener listener) {
        deleteSelect(startTime, endTime, false, listener);
    }

    /**
     * @param startTime LongTime
     * @param endTime   LongTime
     * @param flag      true is today
     */
    private void deleteSelect(long startTime, long endTime, boolean flag, CloudDeleteStatus.IDeleteStatusListener listener) {
        // An inverted range is reported without a confirmation callback. Otherwise the listener
        // must confirm, and only a true answer deletes. selectSpace is true when either end,
        // narrowed to int, lies in the selected day. The result returns as message 2210.
        if (startTime > endTime) {
            listener.onDeleteStatusCheck(CloudDeleteStatus.DeleteStatus.DELETE_TIME_RANGE_ERROR, startTime, endTime, flag, false, null);
        } else {
            boolean selectSpace = isBelongSelectDay((int) startTime) || (isBelongSelectDay((int) endTime));

            listener.onDeleteStatusCheck(CloudDeleteStatus.DeleteStatus.DELETE_TIME_RECHECK, startTime, endTime, flag, selectSpace, flag1 -> {
                if (flag1) {
                    mModel.deleteSelectCloudData(flag, startTime, endTime);
                }
            });
        }
    }

    private void handleDelete(Message msg) {
        if (msg.arg1 == 0) {
            // After a successful delete, playback stops without a callback and the day list is
            // reloaded with the saved state. The reload runs back through handleCloudDayList to
            // reselect a day.
            mModel.stopPlayCloudVideoWithoutCall();
            mModel.getCloudStorageDayList(servedDataStatus);
            mView.onDeleteStatus(CloudDeleteStatus.DeleteStatus.DELETE_TIME_SUCCESS, "");
        } else {
            mView.onDeleteStatus(CloudDeleteStatus.DeleteStatus.DELETE_TIME_ERROR, (String) msg.obj);
        }
    }

    private void handleDownload(Message msg) {
        if (msg.arg1 == 0) {
            if (eventReportService != null) {
                // Opens the download timing event, which handleDownloadFinished closes on success.
                eventReportService.trackEventIn(TimeTrackEventIn.create(mDevId, "video download rate"));
            }
            mView.onDownLoadStatus(new CloudDownLoadStatus(CloudDownLoadStatus.DownLoadStatus.DOWN_LOAD_START_SUCCESS));
        } else {
            // On failure, msg.obj must be an int error code; it reaches the view as a string.
            int code = (int) msg.obj;
            mView.onDownLoadStatus(new CloudDownLoadStatus(CloudDownLoadStatus.DownLoadStatus.DOWN_LOAD_START_ERROR, code + ""));
        }
    }

    private void handleDownloadProgress(Message msg) {
        int progress = (int) msg.obj;
        mView.onDownLoadStatus(new CloudDownLoadStatus(CloudDownLoadStatus.DownLoadStatus.DOWN_LOAD_PROGRESS, progress));
    }

    private void handleDownloadFinished(Message msg) {
        if (msg.arg1 == 0) {
            if (eventReportService != null) {
                // The payload is passed as a string to close the download timing event.
                eventReportService.trackEventOut(new DownloadTrackEventOut(mDevId, msg.obj.toString(), true, "video download rate"));
            }
            mView.onDownLoadStatus(new CloudDownLoadStatus(CloudDownLoadStatus.DownLoadStatus.DOWN_LOAD_END_SUCCESS));
        } else {
            int code = (int) msg.obj;
            mView.onDownLoadStatus(new CloudDownLoadStatus(CloudDownLoadStatus.DownLoadStatus.DOWN_LOAD_END_ERROR, code + ""));
        }
    }

    @Override
    public void cancelDownload() {
        // The view learns of the cancellation through message 2203.
        mModel.stopCloudDataDownload();
    }

    private void handleCancelDownload(Message msg) {
        mView.onDownLoadStatus(new CloudDownLoadStatus(CloudDownLoadStatus.DownLoadStatus.DOWN_LOAD_CANCEL));
    }


    @Override
    public void setPlayCloudDataSpeed() {
        // Cycles the speed 1, 3, 7, 1; any other value resets to 1. The model confirms the change
        // with message 2211.
        if (multiple == 1) {
            multiple = 3;
        } else if (multiple == 3) {
            multiple = 7;
        } else multiple = 1;
        mModel.setPlayCloudDataSpeed(multiple);
    }

    private void handleSpeedPlay(Message msg) {
        // Copies the model's speed even on failure, so the local value always matches what the
        // model reports.
        multiple = mModel.getLastMultiple();
        if (msg.arg1 == 0) {
            mView.onSpeedPlay(true, multiple);
            // Any speed other than 1 forces the mute value to 1, which switchMuteValue then
            // refuses to toggle.
            if (mModel.getLastMultiple() != 1) {
                mModel.setMuteValue(1);
            }
        } else {
            mView.onSpeedPlay(false, multiple);
        }
    }

    public void findPlayPreview(long showTimeInMillisecond) {

        List<TimeRangeBean> list = getTimeRangeList();
        // Milliseconds are truncated to whole seconds; for example, 1234567 becomes 1234. The
        // first range containing it is used, with both ends inclusive, and the time range list
        // must be non-null.
        int time = (int) (showTimeInMillisecond / 1000);
        for (TimeRangeBean rangeBean : list) {
            if (rangeBean.getStartTime() <= time
                    && time <= rangeBean.getEndTime()) {
                mView.showPlayPreviewBubble(true, rangeBean.getV(), rangeBean.getSnapshotUrl(), getEncryptKey());
                return;
            }
        }
        // With no matching range, the bubble is hidden and gets -1 with an empty snapshot URL.
        mView.showPlayPreviewBubble(false, -1, "", getEncryptKey());
    }

    @Override
    public void getCloudUrls(long startTime, long endTime) {
        mModel.getCloudUrls(startTime, endTime);
    }

    private void clearTrack() {
        if(eventReportService != null) {
            // Removes all three preview timing events. Those already closed or never opened are
            // passed along as well.
            eventReportService.removeTrackEvent("cloud Preview outflow time",
                    "return cloud Preview outflow time",
                    "cloud motion select Preview outflow time");
        }
    }

    @Override
    public boolean getPermission() {
        return shareControl;
    }
}
