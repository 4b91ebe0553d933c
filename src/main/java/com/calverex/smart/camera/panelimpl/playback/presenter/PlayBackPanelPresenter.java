/*
 * Drives the playback panel: it sits between a playback model obtained from a micro service and a
 * view, turning lifecycle events, user actions and device callbacks into model requests whose
 * asynchronous results are pushed back to the view. Playback begins in onResume, which checks
 * online state and share permission and then feeds the SD card state into handSdCardState. That
 * either connects the device (connectDevice, then handleConnect, which loops back into
 * handSdCardState) or calls startPlayBack, which queries the day's time pieces and hands one to
 * startPlayVideo. Pieces then chain through playNextPiece, triggered by frame timestamps or a
 * frame-over status, until handlePlayOver shows the end. The fields isFront, lastSdCardState,
 * isReconnect, isInBusy and destroyCamera carry state between these callbacks to skip duplicate or
 * out-of-place work.
 */
package com.calverex.smart.camera.panelimpl.playback.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.asynclib.rx.Observer;
import com.calverex.smart.asynclib.rx.data.Result;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.panelimpl.base.panelbase.BaseCameraPresenter;
import com.calverex.smart.camera.panelimpl.playback.DefaultIPlayBackPanelMicroServiceImpl;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;
import com.calverex.smart.ipc.panel.api.base.basemvp.callback.BaseConsumer;
import com.calverex.smart.ipc.panel.api.base.basemvp.livedata.LiveDataObserver;
import com.calverex.smart.ipc.panel.api.base.mircoservice.MicroServiceHelper;
import com.calverex.smart.ipc.panel.api.bean.TimeTrackEventIn;
import com.calverex.smart.ipc.panel.api.bean.TrackEventOut;
import com.calverex.smart.ipc.panel.api.playback.bean.CameraDevOnlineStatus;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackBean;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDataQueryResult;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDownLoadStatus;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackMonthDataBean;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackRecordStatus;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackSupportEventBean;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayVideoSpeed;
import com.calverex.smart.ipc.panel.api.playback.bean.QuickPlayBackConfigBean;
import com.calverex.smart.ipc.panel.api.playback.bean.VideoPlayStatus;
import com.calverex.smart.ipc.panel.api.playback.bean.VideoStatusBean;
import com.calverex.smart.ipc.panel.api.playback.contract.IModelListener;
import com.calverex.smart.ipc.panel.api.playback.contract.IPlayBackModel;
import com.calverex.smart.ipc.panel.api.playback.contract.IPlayBackPresenter;
import com.calverex.smart.ipc.panel.api.playback.contract.IPlayBackView;
import com.calverex.smart.ipc.panel.api.playback.service.AbsPlayBackPanelMicroService;
import com.calverex.smart.ipc.panel.api.playback.service.IPlayBackPanelMicroService;

import java.util.ArrayList;
import java.util.List;

public class PlayBackPanelPresenter extends BaseCameraPresenter<IPlayBackModel, IPlayBackView> implements IPlayBackPresenter, IModelListener {

    private static final String TAG = "PlayBackPanelPresenter";
    /**
     * True only between onResume and onPause; videoFrameInfo ignores frames while false, and
     * switchMute only updates the view while true.
     */
    private boolean isFront = false;
    /**
     * Starts true, so hasControlPermission reports true until the first permission result in
     * onResume overwrites it with that result's failure field.
     */
    private boolean hasShareControl = true;
    /**
     * Read once in onCreate from whether the model supports the "ipc_float_osd" data point, then
     * passed to the view with every frame in videoFrameInfo.
     */
    private boolean showOsd;
    /**
     * Also read once in onCreate; in onResume it is ORed with extraLowPowerDevice, so either flag
     * sends the device down the wake-up path.
     */
    private boolean isLowerPower;
    /**
     * Written only by setLowPowerDevice and read only in onResume.
     */
    private boolean extraLowPowerDevice;//第三方判断的是否低功耗设备
    /**
     * Looked up once when the presenter is built and may be null; each use copies it into a local
     * and null-checks it before tracking.
     */
    private AbsCameraEventReportService eventReportService = (AbsCameraEventReportService) MicroServiceManager.getInstance()
            .findServiceByInterface(AbsCameraEventReportService.class.getName());

    public PlayBackPanelPresenter(String devId) {
        super(devId);
    }

    @Override
    public IPlayBackModel getModel() {
        // Builds the playback micro service with DefaultIPlayBackPanelMicroServiceImpl set as the
        // default implementation, then asks it for a model bound to this device id.
        return (IPlayBackModel) MicroServiceHelper.create(AbsPlayBackPanelMicroService.class)
                .setDefaultServiceImpl(DefaultIPlayBackPanelMicroServiceImpl.class)
                .getService(IPlayBackPanelMicroService.class)
                .getModel(devId).getResult();
    }

    @Override
    public void onCreate() {
        // Registers this presenter as the model's listener so the callbacks below (onSdcardFormat,
        // onDevSleep and so on) reach it, and caches the two device capability flags.
        if(null != mIModel){
            mIModel.setListener(this);
            showOsd = mIModel.isDPSupportByCode("ipc_float_osd");
            isLowerPower = mIModel.isLowPowerDevice();
        }
    }

    @Override
    public String initStartTime(int startTime, boolean destroyCamera) {
        L.i(TAG, "initStartTime: " + startTime + " destroyCamera=" + destroyCamera);
        // Kept even when startTime is not positive; onPause reads it to decide whether to
        // disconnect the device.
        this.destroyCamera = destroyCamera;
        // startTime is in seconds and is widened with 1000L before multiplying to avoid int
        // overflow, e.g. 1700000000 * 1000L gives 1700000000000 ms where int arithmetic would
        // wrap. Both strings use the device's time zone: the compact form is stored in the model
        // as the current play day, and the dashed form is returned to the caller. Zero or negative
        // input returns an empty string and leaves the model's day unchanged.
        if (startTime > 0) {
            String currentDay = CameraTimeUtil.parseDateToString(startTime * 1000L, "yyyyMMdd", CameraTimeUtil.getTimeZone(devId));
            String dateToString = CameraTimeUtil.parseDateToString(startTime * 1000L, "yyyy-MM-dd", CameraTimeUtil.getTimeZone(devId));
            if(null != mIModel)
                mIModel.setCurrentPlayDay(currentDay, startTime);
            return dateToString;
        }
        return "";
    }

    @Override
    public boolean inOnline() {
        return null != mIModel && mIModel.inOnline();
    }

    @Override
    public void deleteCurrentDayData() {
        // Does nothing without a current day. On a successful delete, playback is stopped first;
        // either way the view is asked for a day to load next, and a non-empty answer restarts
        // playback as a manual choice.
        if(null != mIModel && !TextUtils.isEmpty(mIModel.getCurrentPlayDay())){
            mIModel.deleteByDay(mIModel.getCurrentPlayDay()).finish(new Observer<Boolean>() {
                @Override
                public void push(Boolean success) {
                    if(success) {
                        stopPlayBack();
                    }
                    String currentDay = mIView.onDeleteDataResult(success);
                    if(!TextUtils.isEmpty(currentDay)){
                        startPlayBack(currentDay,true);
                    }
                }
            });
        }
    }

    @Override
    public void switchPlayBackSpeed() {
        if(null != mIModel){
            // After the speed changes, audio is muted whenever the new speed is not 1 and sound is
            // on. Together with switchMute, which refuses to unmute while the speed differs from
            // 1, this keeps sound off during fast or slow playback.
            mIModel.switchPlayBackSpeed().finish(speed->{
                L.i(TAG, "switchPlayBackSpeed: " + speed);
                mIView.onPlayBackSpeed(speed);
                if(!mIModel.isMuting() && mIModel.getCurrentSpeed() != 1) {
                    switchMute();
                }
            });
        }
    }

    @Override
    public List<PlayVideoSpeed.Speed> getSupportSpeed() {
        return null == mIModel? new ArrayList<>(): mIModel.getSupportSpeed();
    }

    @Override
    public void startDownload(long startTime, long endTime) {
        if(null != mIModel){
            mIModel.startPlayBackDownload(startTime, endTime).finish(new Observer<PlayBackDownLoadStatus>() {
                @Override
                public void push(PlayBackDownLoadStatus playBackDownLoadStatus) {
                    L.i(TAG, "startDownload: " + playBackDownLoadStatus);
                    mIView.onDownLoadResult(playBackDownLoadStatus);
                }
            });
        }
        // Tracking starts even when there is no model and so no download was requested.
        AbsCameraEventReportService eventReportService = this.eventReportService;
        if(null != eventReportService)
            eventReportService.trackEventIn(TimeTrackEventIn.create(devId,"video download rate"));
    }

    @Override
    public boolean isSupportEventFilter() {
        return null != mIModel && mIModel.isSupportEventFilter();
    }

    @Override
    public void queryEventInfo() {
        if(null != mIModel){
            mIModel.getEventInfoList().finish(new Observer<ArrayList<PlayBackSupportEventBean>>() {
                @Override
                public void push(ArrayList<PlayBackSupportEventBean> playBackSupportEventBeans) {
                    // A null list is reported as a failure with no data; an empty list still
                    // counts as success.
                    if(null != playBackSupportEventBeans){
                        mIView.onSupportEventInfo(true, playBackSupportEventBeans);
                    }else{
                        mIView.onSupportEventInfo(false, null);
                    }
                }
            });
        }
    }

    @Override
    public void requestSDFormatPercent() {
        if (mIModel != null){
            mIModel.requestSDFormatPercent();
        }
    }

    @Override
    public void playBackPauseOrResume(boolean isPause) {
        L.i(TAG, "playBackPause: " + isPause);
        if (null != mIModel) {
            // A PAUSE result goes straight to the view; any other status goes through handlePlay,
            // which only reacts to PLAY.
            mIModel.playBackPauseOrResume(isPause).finish(new Observer<VideoPlayStatus>() {
                @Override
                public void push(VideoPlayStatus videoPlayStatus) {
                    L.i(TAG, "playBackPause: " + videoPlayStatus);
                    if (videoPlayStatus.getStatus() == VideoPlayStatus.PlayStatus.PAUSE) {
                        mIView.onPlayVideoStatus(videoPlayStatus);
                    } else {
                        handlePlay(videoPlayStatus);
                    }
                }
            });
        }
    }


    @Override
    public VideoPlayStatus.PlayStatus checkPlayStatus() {
        // Returns the status seen before toggling: PLAY requests a pause, PAUSE requests a resume,
        // and any other status leaves playback alone. Because the toggle completes asynchronously,
        // the returned value is the old status, not the new one.
        VideoPlayStatus.PlayStatus status = VideoPlayStatus.PlayStatus.NONE;
        if(null != mIModel){
            L.i(TAG, "checkPlayStatus: PlayStatus=" + mIModel.getPlayStatus());
            status = mIModel.getPlayStatus();
            if(mIModel.getPlayStatus() == VideoPlayStatus.PlayStatus.PLAY){
                playBackPauseOrResume(true);
            }else if(mIModel.getPlayStatus() == VideoPlayStatus.PlayStatus.PAUSE){
                playBackPauseOrResume(false);
            }
        }
        return status;
    }

    @Override
    public void videoViewClick(boolean autoSwitch, BaseConsumer<VideoStatusBean> callback) {
        // Clicks are ignored entirely while recording, so neither the callback nor a pause toggle
        // happens.
        if(null == mIModel || isRecording())
            return;
        boolean isSupport = mIModel.getQuickPlayConfig().isSupport();
        VideoStatusBean bean = new VideoStatusBean(isRecording(), isSupport, getPlayStatus());
        if (callback != null) {
            callback.accept(bean);
        }
        // Auto toggling happens only when quick playback is not supported and the video is playing
        // or paused; with quick playback supported, the callback alone decides what to do.
        if(autoSwitch && !isSupport && (getPlayStatus() == VideoPlayStatus.PlayStatus.PLAY || getPlayStatus() ==VideoPlayStatus.PlayStatus.PAUSE)){
            checkPlayStatus();
        }
    }

    @Override
    public VideoPlayStatus.PlayStatus getPlayStatus() {
        return null == mIModel? VideoPlayStatus.PlayStatus.NONE: mIModel.getPlayStatus();
    }

    @Override
    public boolean isRecording() {
        return null != mIModel && mIModel.isRecording();
    }

    @Override
    public QuickPlayBackConfigBean getQuickPlayConfig() {
        // Without a model, reports quick playback as unsupported with a zero value.
        return null == mIModel? new QuickPlayBackConfigBean(false,0): mIModel.getQuickPlayConfig();
    }

    @Override
    public void getPlayBackCalendarDataFromMonth(boolean showCalendar, int year, int month) {
        // inOnline is also false when there is no model, so the view is told OFFLINE and no month
        // query is made.
        if (!inOnline()) {
            mIView.onDeviceOnlineStatus(CameraDevOnlineStatus.OFFLINE);
            return;
        }
        L.i(TAG, "getPlayBackCalendarDataFromMonth: " + year + " " + month + " showCalendar=" + showCalendar);
        if(null != mIModel){
            mIModel.getPlayBackCalendarDataFromMonth(year, month).finish(new Observer<PlayBackMonthDataBean>() {
                @Override
                public void push(PlayBackMonthDataBean playBackMonthDataBean) {
                    L.i(TAG, "getPlayBackCalendarDataFromMonth: " + playBackMonthDataBean);
                    if(null != playBackMonthDataBean){
                        // The per-day map for the calendar is pushed only when a calendar is
                        // shown, but the day list is always pushed for a non-null result.
                        if(showCalendar) {
                            mIView.onPlayBackCalendarDataFromMonth(playBackMonthDataBean.getMonthDayMap());
                        }
                        mIView.onPlayBackDateList(playBackMonthDataBean.getDayList());
                    }
                }
            });
        }
    }

    @Override
    public void snapshot(Context context, int mScaleFactor, String savePath) {
        if (null != mIModel){
            // The application context is passed to the model, not the caller's context, so the
            // model never holds the caller's context.
            mIModel.snapShoot(context.getApplicationContext(),mScaleFactor,savePath).finish(new Observer<Result<Boolean, String>>() {
                @Override
                public void push(Result<Boolean, String> result) {
                    mIView.onSnapShootResult(result.success, result.failure);
                }
            });
        }
    }

    @Override
    public void onObserver() {
        // The three keys subscribed here arrive in onObserverChanged; sdcard_status_change values
        // are cast to int there, so they must be Integer.
        super.onObserver();
        observer("sdcard_status_change", Integer.class);
        observer("connect_try", Boolean.class);
        observer("network_error", Boolean.class);
    }

    /**
     * The last SD card state acted on; onResume resets it to 0, so the first state after resuming
     * is always handled.
     */
    private int lastSdCardState;

    @Override
    public void videoFrameInfo(long timestamp) {
        super.videoFrameInfo(timestamp);
        // Frames arriving while the panel is in the background are dropped, including the view
        // update below.
        if (!isFront) return;
        if(null != mIModel){
            TimePieceBean currentTimePiece = mIModel.getCurrentTimePieceBean();
            // Once a frame's timestamp reaches the current piece's end time, the next piece is
            // requested, unless playback is paused, auto seek is off, or the model supports
            // several play modes. For example, with a piece ending at 3600, a frame at 3600 calls
            // playNextPiece(3600), while a frame at 3599 is only stored as the piece's play time.
            if (currentTimePiece != null && timestamp >= currentTimePiece.getEndTime()) {
                if (mIModel.getPlayStatus() != VideoPlayStatus.PlayStatus.PAUSE) {
                    if (mIModel.isAutoSeekNextTimeSegment()) {
                        if (!mIModel.isSupportPlayMode()) { //如果支持多种播放模式,不自动播放下一个片段
                            playNextPiece(currentTimePiece.getEndTime());
                            L.d(TAG, "playNextPiece call when timestamp changed");
                        } else {
                            L.d(TAG, "playNextPiece ignore when timestamp changed & SupportPlayMode");
                        }
                    } else {
                        L.d(TAG, "playNextPiece ignore when timestamp changed");
                    }
                } else {
                    L.i(TAG, "videoFrameInfo playNextPiece fail ,playback state is pause");
                }
            } else {
                if (currentTimePiece != null) {
                    // The long timestamp is narrowed to int to store it as the play position
                    // within the current piece.
                    currentTimePiece.setPlayTime((int) timestamp);
                }
            }
            // Sent for every frame while in front, including the one that triggered a move to the
            // next piece.
            mIView.onRecVideoFrameInfo(showOsd, timestamp);
        }
    }

    @Override
    public void onObserverChanged(String key, Object value, LiveDataObserver liveDataObserver) {
        super.onObserverChanged(key, value, liveDataObserver);

        switch (key) {
            case "connect_try":
                // A connection retry re-runs retryPlay, which either wakes a sleeping device or
                // repeats the onResume sequence.
                retryPlay();
                break;
            case "video_first_frame":
                // Ends the three first-frame timing events; clearTrack removes the same three
                // names when a connection fails.
                AbsCameraEventReportService eventReportService = this.eventReportService;
                if(null != eventReportService)
                    eventReportService.trackEventOut(TrackEventOut.create(devId,"playback choose date Preview outflow time","playback draw Preview outflow time","playback Preview outflow time"));
                break;
            case "network_error":
                doNetWorkError();
                break;
            case "sdcard_status_change":
                int sdcardStatus = (int) value;
                L.i(TAG, "SDCARD_STATUS_CHANGE " + sdcardStatus + " lastSdCardState " + lastSdCardState);
                // States 4 and 5 are handled every time, even when repeated, and first discard the
                // current time piece. Other states are handled only when they differ from the last
                // one, so for example 1 followed by 1 is acted on once, while 5 followed by 5 is
                // acted on twice.
                if (sdcardStatus == 4 || 5 == sdcardStatus) {
                    if(null != mIModel)
                        mIModel.deleteCurrentTimePieceBean();
                    handSdCardState(sdcardStatus);
                    lastSdCardState = sdcardStatus;
                    return;
                }
                if (sdcardStatus != lastSdCardState) {
                    handSdCardState(sdcardStatus);
                }
                lastSdCardState = sdcardStatus;
                break;
            default:
                break;
        }
    }

    /**
     * Passing networkError as true makes the view show CONNECTING once the recording has stopped.
     */
    private void doNetWorkError() {
        stopDownLoad();
        stopRecordVideo(false, true);
    }


    @Override
    public void retryPlay() {
        if (null != mIModel && null != mIView) {
            // For a sleeping device, only a non-shared user triggers a wake-up; a shared user is
            // just told no wake-up happens. Both cases return without restarting playback.
            if (mIModel.isDeviceSleep()) {  //  休眠状态
                if (!mIModel.isShare()) {        // 非分享用户
                    mIView.onWakeUpDev(true);
                    mIModel.wakeUpDevice(false);
                } else {                     // 分享用户 不处理
                    mIView.onWakeUpDev(false);
                }
                return;
            }
            L.i(TAG, "retryPlay");
            // Re-runs the whole online, permission and SD card sequence rather than restarting the
            // stream directly.
            onResume();
        }
    }

    @Override
    public void formatSdCard() {
        if(null != mIModel)
            mIModel.formatSDCard();
    }

    @Override
    public boolean isDownloading() {
        return null != mIModel && mIModel.isDownloading();
    }

    @Override
    public void onResume() {
        super.onResume();
        isFront = true;
        // Cleared so the SD card state read or received after resuming counts as a change.
        lastSdCardState = 0;
        if(null != mIModel){
            if(inOnline()){
                // The permission result's success decides whether playback may go on. Its failure
                // field is what gets stored as hasShareControl.
                mIModel.hasPermission().finish(result -> {
                    hasShareControl =  result.failure;
                    if(!result.success){
                        mIView.noShareControl();
                    }else{
                        //这里对低功耗设备进行特殊处理
                        if(isLowerPower || extraLowPowerDevice) {
                            L.i(TAG, "isLowerPower :"+isLowerPower + " extraLowPowerDevice:"+extraLowPowerDevice);
                            mIModel.wakeupLowPowerDevice();
                            mIView.showLoading();
                            mIModel.querySDCardStatus();
                        }else if(mIModel.isDeviceSleep()){//非低功耗设备直接处理设备休眠
                            mIView.onDeviceOnlineStatus(CameraDevOnlineStatus.SLEEP);
                        }else{
                            mIView.onDeviceOnlineStatus(CameraDevOnlineStatus.ONLINE);
                            // The state read here is also stored as lastSdCardState, so a later
                            // change event carrying the same value is ignored.
                            handSdCardState(lastSdCardState = mIModel.stateSDCard());
                        }
                    }
                });
                return;
            }
            // Reached only when a model exists but the device is offline; no permission query is
            // made.
            mIView.onDeviceOnlineStatus(CameraDevOnlineStatus.OFFLINE);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cleared first so frame callbacks that arrive during teardown no longer drive the view or
        // the piece chain.
        isFront = false;
        if (null != mIModel) {
            // Recording is stopped only when the activity stays alive; when it is finishing, this
            // call is skipped.
            if (!mIView.isActivityFinishing()) {
                stopRecordVideo(false);
            }
            //暂停播放
            stopPlayBack();
            // The flag comes from the latest initStartTime call, so the connection is dropped on
            // pause only when the caller asked for it.
            if (destroyCamera){
                disConnectDevice();
            }
            if (mIModel.isDownloading()) {
                stopDownLoad();
            }
        }
    }

    /**
     * Set only by initStartTime and read only by onPause.
     */
    private boolean destroyCamera;

    @Override
    public void stopDownLoad() {
        if (null != mIModel) {
            L.i(TAG, "stopDownLoad isDownloading=" + mIModel.isDownloading());
            // Does nothing unless a download is running, so it can be called freely from onPause
            // and on network errors.
            if (mIModel.isDownloading()) {
                mIModel.stopPlayBackDownload().finish(new Observer<PlayBackDownLoadStatus>() {
                    @Override
                    public void push(PlayBackDownLoadStatus playBackDownLoadStatus) {
                        L.i(TAG, "stopDownLoad: " + playBackDownLoadStatus);
                        mIView.onDownLoadResult(playBackDownLoadStatus);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean hasControlPermission() {
        // Reflects the last permission result from onResume, or true if none has arrived.
        return hasShareControl;
    }

    @Override
    public boolean isSupportPlaySpeed() {
        return null != mIModel && mIModel.isSupportPlaySpeed();
    }

    @Override
    public int getSdkProvider() {
        // Returns 0 when there is no model.
        return null == mIModel? 0:mIModel.getSdkProvider();
    }

    @Override
    public boolean isSupportDownload() {
        return null != mIModel && mIModel.isSupportDownload();
    }

    @Override
    public boolean isSupportDeleteByDay() {
        return null != mIModel && mIModel.isSupportDeleteByDay();
    }

    @Override
    public boolean isSupportScaleButton() {
        return null != mIModel && mIModel.isSupportScaleButton();
    }

    @Override
    public void switchMute() {
        if (null != mIModel) {
            boolean nowMute = mIModel.isMuting();
            // Turning sound on is refused while the speed is not 1; turning it off is always
            // allowed.
            if(nowMute && mIModel.getCurrentSpeed() != 1){
                L.d(TAG, "switchMute ignore: " + mIModel.getCurrentSpeed());
                return;
            }
            boolean targetMute = !nowMute;
            // The result's success field and failure field (the resulting mute state) go to the
            // view only if the panel is still in front.
            mIModel.setMute(targetMute).finish(new Observer<Result<Boolean, Boolean>>() {
                @Override
                public void push(Result<Boolean, Boolean> booleanBooleanResult) {
                    L.i(TAG, "switchMute: isFront=" + isFront + " success=" + booleanBooleanResult.success + " ismute=" + booleanBooleanResult.failure);
                    if (isFront) {
                        mIView.onMuteStatus(booleanBooleanResult.success, booleanBooleanResult.failure);
                    }
                }
            });
        }
    }

    @Override
    public void stopPlayBack() {
        if (null != mIModel) {
            L.i(TAG, "stopPlayBack " + mIModel.getPlayStatus().name());
            // Speed is reset before the status check, so it returns to normal even when nothing is
            // playing. NONE and OVER skip the stop request because there is no stream to stop.
            resetPlayBackSpeed(false);
            if (mIModel.getPlayStatus() == VideoPlayStatus.PlayStatus.NONE || mIModel.getPlayStatus() == VideoPlayStatus.PlayStatus.OVER) {
                return;
            }
            mIModel.stopPlayback().finish(new Observer<Result<Boolean, Integer>>() {
                @Override
                public void push(Result<Boolean, Integer> success) {
                    L.i(TAG, "stopPlayBack: finish" + success.success + " " + success.failure);
                }
            });
        }
    }

    @Override
    public void startPlayBack(String day, boolean isManual) {
        L.i(TAG, "startPlayBack: " + day + " byChoose=" + isManual);
        if (null != mIModel) {
            // A manual day change pauses sound only if it is on, then stops the current stream
            // before loading the new day.
            if(isManual){
                if(!mIModel.isMuting())
                    mIModel.setMutePause(true);
                stopPlayBack();
            }
            // The view shows loading before the query; if the query returns a non-empty result
            // with no piece, only a log follows and the view is left in this loading state.
            mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.LOADING_STREAM, false));
            mIModel.getPlaybackDataByDay(day, isManual,null).finish(new Observer<PlayBackDataQueryResult<TimePieceBean>>() {
                @Override
                public void push(PlayBackDataQueryResult<TimePieceBean> dataResult) {
                    L.i(TAG, "getPlaybackDataByDay : " + dataResult);
                    // A failed query is reported as RECORD_LOADING with success false, while an
                    // empty day is reported as RECORD_EMPTY with success true.
                    if (!dataResult.isSuccess()) {
                        mIView.onPlayVideoStatus(new VideoPlayStatus(false, VideoPlayStatus.PlayStatus.RECORD_LOADING));
                        return;
                    }
                    if (!dataResult.isEmpty()) {
                        TimePieceBean timePieceBean = dataResult.getData();
                        if (timePieceBean != null) {
                            // When the result comes from data already held and the previous play
                            // had ended, the view is first shown the OVER state, then playback
                            // still continues below with the returned piece.
                            if(dataResult.isFromCurrentData() && mIModel.getPlayStatus() == VideoPlayStatus.PlayStatus.OVER){
                                handlePlayOver(timePieceBean, false);
                            }
                            // The bean pairs the cached list for the model's current day with the
                            // chosen piece, so the view can place it on the timeline before the
                            // stream starts.
                            mIModel.setMutePause(false);
                            List<TimePieceBean> list = mIModel.getPlaybackDataByDayFromCache(mIModel.getCurrentPlayDay());
                            PlayBackBean playbackBean = new PlayBackBean(list, timePieceBean);
                            mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.PREVIEW_PLAY, playbackBean));
                            // start
                            startPlayVideo(timePieceBean);
                        } else {
                            L.e(TAG, "startPlayback: not found timePieceBean");
                        }
                    } else {
                        L.e(TAG, "getPlaybackDataByDay: result is empty");
                        mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.RECORD_EMPTY));
                    }
                }
            });
        }
    }

    @Override
    public void startPlayBackWithEventFilter(String day, boolean isManual, List<PlayBackSupportEventBean> filterTypes) {
        // Same flow as startPlayBack, except the event types are passed to the day query so only
        // matching pieces are returned.
        L.i(TAG, "startPlayBackWithEventFilter: " + day + " byChoose=" + isManual);
        if (null != mIModel) {
            if(isManual){
                if(!mIModel.isMuting())
                    mIModel.setMutePause(true);
                stopPlayBack();
            }
            mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.LOADING_STREAM, false));
            mIModel.getPlaybackDataByDay(day, isManual,filterTypes).finish(new Observer<PlayBackDataQueryResult<TimePieceBean>>() {
                @Override
                public void push(PlayBackDataQueryResult<TimePieceBean> dataResult) {
                    L.i(TAG, "getPlaybackDataByDay : " + dataResult);
                    if (!dataResult.isSuccess()) {
                        mIView.onPlayVideoStatus(new VideoPlayStatus(false, VideoPlayStatus.PlayStatus.RECORD_LOADING));
                        return;
                    }
                    if (!dataResult.isEmpty()) {
                        TimePieceBean timePieceBean = dataResult.getData();
                        if (timePieceBean != null) {
                            if(dataResult.isFromCurrentData() && mIModel.getPlayStatus() == VideoPlayStatus.PlayStatus.OVER){
                                handlePlayOver(timePieceBean, false);
                            }
                            mIModel.setMutePause(false);
                            List<TimePieceBean> list = mIModel.getPlaybackDataByDayFromCache(mIModel.getCurrentPlayDay());
                            PlayBackBean playbackBean = new PlayBackBean(list, timePieceBean);
                            mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.PREVIEW_PLAY, playbackBean));
                            // start
                            startPlayVideo(timePieceBean);
                        } else {
                            L.e(TAG, "startPlayBackWithEventFilter: not found timePieceBean");
                        }
                    } else {
                        L.e(TAG, "startPlayBackWithEventFilter: result is empty");
                        mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.RECORD_EMPTY));
                    }
                }
            });
        }
    }
    

    /**
     * Turns an SD card state into a view status. State 7 only shows loading; 1 or 3 either start
     * playback for the current day (when connected) or begin a fresh connection; 4 and 5 map to
     * SDCARD_FORMAT and NO_SDCARD, with 5 also dropping the current piece; any other value,
     * including 0, shows SDCARD_ERROR.
     */
    public void handSdCardState(int state) {
        L.i(TAG, "handSdCardState: sdcardStatus=" + state);
        if (null != mIModel && mIView != null) {
            if (7 == state) {
                mIView.showLoading();
            } else {
                mIView.hideLoading();
                if (1 == state || 3 == state) {
                    if (mIModel.isConnect()) {
                        if(mIModel.isSupportScaleButton())
                            mIView.onMaxScaleFactor(mIModel.getMaxScaleFactor());
                        mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.P2P_CONNECTED));
                        // Non-manual start: sound is not paused and the current stream is not
                        // stopped first.
                        startPlayBack(mIModel.getCurrentPlayDay(), false);
                    } else {
                        //connect device
                        mIView.onPlayVideoStatus(new VideoPlayStatus(false, VideoPlayStatus.PlayStatus.CONNECTING));
                        // connectDevice's result comes back through handleConnect, which calls
                        // this method again once connected, so playback starts on that second
                        // pass.
                        connectDevice(false);
                    }
                } else if (4 == state) {
                    mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.SDCARD_FORMAT));
                } else if (5 == state) {
                    mIModel.deleteCurrentTimePieceBean();
                    mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.NO_SDCARD));
                } else {
                    mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.SDCARD_ERROR));
                }
            }
        }
    }

    @Override
    public void deviceOnlineUpdate(boolean isOnline) {
        super.deviceOnlineUpdate(isOnline);
    }


    /**
     * seek play
     */
    @Override
    public void seekPlayVideo(TimePieceBean timePieceBean) {
        // Seeking never starts a connection; when disconnected it only shows CONNECTING and drops
        // the requested piece.
        if (null == mIModel || mIView == null) return;
        L.i(TAG, "seekPlayVideo: timePieceBean=" + timePieceBean + " isConnect=" + mIModel.isConnect());
        if (!mIModel.isConnect()) {
            mIView.onPlayVideoStatus(new VideoPlayStatus(false, VideoPlayStatus.PlayStatus.CONNECTING));
            return;
        }
        mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.LOADING_STREAM, true));
        startPlayVideo(timePieceBean);
    }

    /**
     * start play video
     */

    public void startPlayVideo(TimePieceBean timePieceBean) {
        L.i(TAG, "startPlayVideo: timePieceBean=" + timePieceBean);
        if(null != mIModel){
            // The model may push several statuses for one piece. PLAY updates the view, FRAME_OVER
            // may chain to the next piece, and OVER ends the day.
            mIModel.startPlayback(timePieceBean).finish(videoPlayStatus->{
                switch (videoPlayStatus.getStatus()) {
                    case PLAY:
                        handlePlay(videoPlayStatus);
                        break;
                    case FRAME_OVER:
                        // The status object holds the end time of the piece that finished. The
                        // next piece is requested only when it equals the current piece's end,
                        // e.g. current end 7200 with a reported 7200 moves on, while a reported
                        // 3600 does nothing.
                        if (videoPlayStatus.getObject() != null && mIModel.isAutoSeekNextTimeSegment()) {
                            int time = (int) videoPlayStatus.getObject();
                            if (mIModel.getCurrentTimePieceBean() != null && time == mIModel.getCurrentTimePieceBean().getEndTime()) {
                                playNextPiece(time);
                            }
                            L.d(TAG, "playNextPiece call when frame over");
                        } else {
                            L.d(TAG, "playNextPiece ignore when frame over");
                        }
                        break;
                    case OVER:
                        handlePlayOver(timePieceBean, false);
                        break;
                    default:
                        break;
                }
            });
        }
    }


    /**
     * play next
     */
    private void playNextPiece(int endTime) {
        if(null != mIModel){
            // In this result, success means the lookup worked and failure carries the next piece.
            // A piece restarts the chain through startPlayVideo; null means the last piece was
            // passed, so the view gets OVER. A failed lookup changes nothing.
            mIModel.getNextTimePiece(endTime).finish(new Observer<Result<Boolean, TimePieceBean>>() {
                @Override
                public void push(Result<Boolean, TimePieceBean> booleanTimePieceBeanResult) {
                    if (booleanTimePieceBeanResult.success) { // get data success
                        L.i(TAG, "getNextTimePrice: " + booleanTimePieceBeanResult.failure);
                        if (booleanTimePieceBeanResult.failure != null) { //has data
                            startPlayVideo(booleanTimePieceBeanResult.failure);
                        } else { //no data is lasted
                            handlePlayOver(mIModel.getCurrentTimePieceBean(), true);
                        }
                    }
                }
            });
        }
    }


    /**
     * play over
     *
     * @param isFromNext judge from playNextPiece
     */
    private void handlePlayOver(TimePieceBean timePieceBean, boolean isFromNext) {
        L.i(TAG, "handlePlayOver: " + timePieceBean + " isFromNext=" + isFromNext);
        // From playNextPiece, OVER is shown with no bean. Otherwise, when the SD card state is 5
        // nothing is shown at all; else any recording is stopped and the bean is rebuilt around
        // the last cached piece of the day.
        if (isFromNext) {
            mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.OVER, null));
        } else {
            if (mIModel.stateSDCard() == 5) {
                L.i(TAG, "handleVideoPlaybackOver fail, no sd card");
                return;
            }

            //判断录制是否结束
            stopRecordVideo(false);

            //获取回放数据
            List<TimePieceBean> data = mIModel.getPlaybackDataByDayFromCache(mIModel.getCurrentPlayDay());
            if (data != null && !data.isEmpty()) {
                // With three cached pieces, the third replaces the passed piece. With no cached
                // data, the passed piece is kept and the list may be null.
                timePieceBean = data.get(data.size() - 1);
            }
            PlayBackBean playbackBean = new PlayBackBean(data, timePieceBean);
            mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.OVER, playbackBean));
        }
    }

    /**
     * play handle
     */
    private void handlePlay(VideoPlayStatus video) {
        L.i(TAG, "handlePlay: " + video);
        // Statuses other than PLAY are ignored, which is why playBackPauseOrResume can pass any
        // non-pause result here.
        if (video.getStatus() == VideoPlayStatus.PlayStatus.PLAY) {
            if (video.isSuccess()) {
                List<TimePieceBean> timePieceBeanList = mIModel.getPlaybackDataByDayFromCache(mIModel.getCurrentPlayDay());
                TimePieceBean timePieceBean = mIModel.getCurrentTimePieceBean();
                PlayBackBean playbackBean = new PlayBackBean(timePieceBeanList, timePieceBean);
                mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.PLAY, playbackBean));
            } else {
                // A failed play tears down both the stream and any recording before the view is
                // told.
                stopPlayBack();
                stopRecordVideo(false);
                mIView.onPlayVideoStatus(new VideoPlayStatus(false, VideoPlayStatus.PlayStatus.PLAY));
            }
        }
    }

    @Override
    public void stopRecordVideo(boolean discard) {
        // Delegates with networkError false, so no CONNECTING status follows the stop.
        stopRecordVideo(discard, false);
    }


    public void stopRecordVideo(boolean isManual, boolean networkError) {
        if(null != mIModel){
            L.i(TAG, "stopRecordVideo: isRecording=" + mIModel.isRecording());
            // Only acts while a recording is active. The result's success and failure fields go to
            // the view as a stop status, with the first argument false meaning stop, along with
            // the current play status.
            if (mIModel.isRecording()) {
                mIModel.stopVideoRecord().finish(new Observer<Result<Boolean, String>>() {
                    @Override
                    public void push(Result<Boolean, String> booleanStringResult) {
                        L.i(TAG, "stopRecordVideo: " + booleanStringResult.success);
                        mIView.onRecordStatus(new PlayBackRecordStatus(false, booleanStringResult.success, mIModel.getPlayStatus(), booleanStringResult.failure));
                        if(networkError){
                            mIView.onPlayVideoStatus(new VideoPlayStatus(false, VideoPlayStatus.PlayStatus.CONNECTING));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void startVideoRecord(Context context, int mScaleFactor, String savePath, String fileName) {
        if (null != mIModel) {
            mIModel.startVideoRecord(context, mScaleFactor, savePath, fileName).finish(new Observer<Result<Boolean, String>>() {
                @Override
                public void push(Result<Boolean, String> booleanStringResult) {
                    // Reported with the first argument true, as a start, using the same status
                    // type stopRecordVideo sends.
                    mIView.onRecordStatus(new PlayBackRecordStatus(true, booleanStringResult.success, mIModel.getPlayStatus(), booleanStringResult.failure));
                }
            });
        }
    }

    private void disConnectDevice() {
        if(null != mIModel){
            // The disconnect result is only logged; the view is not updated.
            mIModel.disConnectDevice().finish(new Observer<Result<Boolean, Integer>>() {
                @Override
                public void push(Result<Boolean, Integer> success) {
                    L.i(TAG, "disConnectDevice: " + success.success);
                }
            });
        }
    }

    /**
     * Set by dealBusy when the connection fails with one of the listed codes; cleared by a fresh
     * connect and by handleConnect.
     */
    private boolean isInBusy;

    /**
     * connect device
     */
    private void connectDevice(boolean isReconnect) {
        if (null != mIModel) {
            // A fresh connect clears both flags. A reconnect posted by interceptReConnect leaves
            // isReconnect true so further reconnect requests are refused while this one runs.
            if (!isReconnect) {
                isInBusy = false;
                this.isReconnect = false;
            }
            resetPlayBackSpeed(true);
            // Only the speed display is reset here. When already connected, nothing more happens
            // and handleConnect is not called.
            if (!mIModel.isConnect()) {
                mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.CONNECTING));
                mIModel.connectDevice().finish(new Observer<Result<Boolean, Integer>>() {
                    @Override
                    public void push(Result<Boolean, Integer> success) {
                        PlayBackPanelPresenter.this.isReconnect = false;
                        // Any failed connection drops pending first-frame timing. Codes -23, -104
                        // and -113 are treated as busy and skip handleConnect; every other outcome
                        // goes to handleConnect, which checks the connection itself.
                        if (!success.success) {
                            clearTrack();
                            if (success.failure == -23 || success.failure == -104 || success.failure == -113) {
                                dealBusy();
                                return;
                            }
                        }
                        handleConnect();
                    }
                });
            }
        }
    }

    @Override
    public boolean isInBusy() {
        return isInBusy;
    }

    @Override
    public boolean isXvrSubDevice() {
        return mIModel.isXvrSubDevice();
    }

    /**
     * True from interceptReConnect until a connect result arrives or a fresh connectDevice clears
     * it.
     */
    private boolean isReconnect;

    @Override
    public boolean isReconnect() {
        return isReconnect;
    }

    private void dealBusy() {
        isInBusy = true;
        // The view gets BUS, any open connection is dropped, and playback is stopped, which also
        // resets speed.
        mIView.onDeviceOnlineStatus(CameraDevOnlineStatus.BUS);
        if (mIModel.isConnect()) {
            disConnectDevice();
        }
        stopPlayBack();
    }

    private void resetPlayBackSpeed(boolean onlyUI) {
        L.i(TAG, "resetPlayBackSpeed: isOnlyUI=" + onlyUI);
        // With onlyUI true, as in connectDevice, the model is asked to reset only the display;
        // stopPlayBack passes false. The resulting speed is pushed to the view either way.
        mIModel.resetPlayBackSpeed(onlyUI).finish(new Observer<PlayVideoSpeed>() {
            @Override
            public void push(PlayVideoSpeed playVideoSpeed) {
                L.i(TAG, "resetPlayBackSpeed: " + playVideoSpeed);
                mIView.onPlayBackSpeed(playVideoSpeed);
            }
        });
    }

    /**
     * handle connect
     */
    private void handleConnect() {
        isReconnect = false;
        isInBusy = false;
        // On success, handSdCardState decides whether playback starts. On failure, CONNECTING is
        // shown only when the device is awake, so a sleeping device leaves the view as it was.
        if (mIModel.isConnect()) {
            L.d(TAG, "p2p connect success");
            handSdCardState(mIModel.stateSDCard());
            if(mIModel.isSupportScaleButton())
                mIView.onMaxScaleFactor(mIModel.getMaxScaleFactor());
        } else {
            L.d(TAG, "p2p connect failure");
            if (!mIModel.isDeviceSleep()) {
                mIView.onPlayVideoStatus(new VideoPlayStatus(false, VideoPlayStatus.PlayStatus.CONNECTING));
            }
        }
    }

    @Override
    public boolean isCameraInit() {
        return mIModel.isInitCamera();
    }

    @Override
    public IThingSmartCameraP2P<Object> getP2PCamera() {
        return mIModel.getP2pCamera();
    }

    @Override
    public void generateMonitor(Object surface) {
        mIModel.generateMonitor(surface);
    }

    @Override
    public void devSessionChange(boolean sessionStatus) {
        super.devSessionChange(sessionStatus);
        L.e(TAG, "onSessionChange: devConnect " + "  isFront =" + isFront);
        // Any session change stops an active recording, whatever the new session status.
        if (mIModel.isRecording()) {
            stopRecordVideo(false);
        }
    }

    @Override
    public void videoFrameInfoChange(boolean isShowVideoView) {
        super.videoFrameInfoChange(isShowVideoView);
        if (isShowVideoView) {
            // When the video view is shown during a recording, a failed record status with code -1
            // is reported before the recording is stopped.
            if (isRecording()) {
                mIView.onRecordStatus(new PlayBackRecordStatus(true, false, mIModel.getPlayStatus(), -1));
            stopRecordVideo(true);
            }
        }
    }

    @Override
    public void onSdcardFormat(boolean success, String errorCode) {
        L.e(TAG, "onSdcardFormat: " + success + " " + errorCode);
        mIView.onSdcardFormat(success, errorCode);
    }

    @Override
    public void onSdcardFormatPercent(boolean success, Object object) {
        L.e(TAG, "onSdcardFormatPercent: " + success + " " + object);
        if (success) {
            // The progress value may come as any object; its string form is parsed, so 45 or "45"
            // becomes 45, while non-numeric text throws NumberFormatException. A failure always
            // reports 0.
            int percent = Integer.parseInt(String.valueOf(object));
            mIView.onSdcardFormatPercent(true, percent);
            return;
        }
        mIView.onSdcardFormatPercent(false, 0);
    }

    @Override
    public void onDevSleep(boolean success, String devId, String urlExpired) {
        L.e(TAG, "onDevSleep: " + success);

        if (mIModel == null) return;

        // Acts only on a successful sleep update while the SD card state is 1. A sleeping device
        // is disconnected, and an awake one is connected from scratch if not already connected.
        if (mIModel.stateSDCard() == 1 && success) {
            boolean isSleep = mIModel.isDeviceSleep();
            mIView.onDevSleepStatus(isSleep);
            if (isSleep) { //sleep
                disConnectDevice();
            } else { //wake up and connect
                if(!mIModel.isConnect())
                   connectDevice(false);
            }
        }
    }

    @Override
    public boolean interceptReConnect() {
        // Returns false while a reconnect is pending. Otherwise it marks one as pending, posts
        // connectDevice(true) to the main looper so it runs on the main thread, and returns true.
        if (isReconnect) {
            L.d(TAG, "no need reconnect");
            return false;
        }
        L.d(TAG, "start reconnect");
        isReconnect = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connectDevice(true);
            }
        });
        return true;
    }

    /**
     * Removes the same three timing events that the video_first_frame branch ends, so a failed
     * connection leaves no pending timing.
     */
    private void clearTrack() {
        AbsCameraEventReportService eventReportService = this.eventReportService;
        if(null != eventReportService)
            eventReportService.removeTrackEvent("playback choose date Preview outflow time","playback draw Preview outflow time","playback Preview outflow time");
    }

    @Override
    public void setLowPowerDevice(boolean lowPowerDevice) {
        // Only takes effect at the next onResume, where it is ORed with the model's own low power
        // flag.
        extraLowPowerDevice = lowPowerDevice;
    }

    public void stopRecordVideoByNetWork() {}
}
