/*
 * Plays a device's RTSP stream over the local network into a YUV texture view and reports results
 * and disconnects back to React Native through callbacks. init stores the React context and
 * disconnect callback, and setMediaPlayerView attaches the monitor view. initStream sends a LAN
 * command that sets the stream password; openStream sends a stream-start command and then polls
 * the player's openStream on a timer. startPlay starts playback and a watchdog timer that compares
 * the time of the last frame with the current time. The shared listener feeds frames into the
 * monitor, stamps ReceiveVideoTime for the watchdog and routes running info to the disconnect and
 * snapshot callbacks. The player is created lazily by initMediaPlayer and torn down by onDestroy.
 */
package com.calverex.smart.rnplugin.trctrtspmediaplayermanager.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.hardware.enums.FrameTypeEnum;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.camera.ffmpeg.FFmpegManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.ipc.yuv.monitor.YUVMonitorTextureView;
import com.calverex.smart.mediaplayer.ThingMediaPlayer;
import com.calverex.smart.mediaplayer.ThingMediaPlayerSDK;
import com.calverex.smart.mediaplayer.bean.ThingRunningInfo;
import com.calverex.smart.mediaplayer.bean.ThingVideoFrameInfo;
import com.calverex.smart.mediaplayer.callback.MediaPlayerListener;
import com.calverex.smart.panel.base.utils.PanelActivityParameterUtil;
import com.calverex.smart.rnplugin.trctrtspmediaplayermanager.view.IRTSPResultCallback;
import com.calverex.smart.rnplugin.trctrtspmediaplayermanager.view.RTSPMediaPlayerView;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class TRTSMediaPlayer {

    public static final String TAG = "TRTSMediaPlayer";
    /**
     * The stream password this player sets on the device in initStream and then opens the stream
     * with; drawn at random for each player, in the eight-digit form the device takes.
     */
    private final String DEVICE_PWD = String.format(Locale.ROOT, "%08d", new SecureRandom().nextInt(100000000));
    /**
     * Frame target taken from the attached view. It is null until setMediaPlayerView runs and
     * again after onDestroy, and the listener drops frames while it is null.
     */
    private YUVMonitorTextureView mMonitor;
    /**
     * 播放器对象
     */
    private ThingMediaPlayer mediaPlayer;
    private DeviceBean deviceBean;
    private ReactApplicationContext mContext;
    private String devId;
    /**
     * Number of openStream polls left before giving up. The poll timer thread decrements it on
     * each negative result and resets it to 5 on success, on exhaustion and on an exception, so
     * each openStream call starts with five tries.
     */
    private volatile int retry = 5;


    /**
     * 设备断开回调
     */
    public interface DeviceDisconnectCallback {
        void run();
    }

    /**
     * Cleared in onDestroy, so a later timer tick, LAN result or player event does not report to a
     * torn-down screen.
     */
    private DeviceDisconnectCallback disconnectCallback;
    /**
     * Each callback here is fired at most once and then set to null, so repeated polls or
     * duplicate events cannot report a second time.
     */
    private IRTSPResultCallback openCallback;
    private IRTSPResultCallback initCallback;

    /**
     * Configures the FFmpeg manager with the log and library-loader wrappers before any player is
     * created.
     */
    public TRTSMediaPlayer() {
        LibLoaderWrapper libLoader = new LibLoaderWrapper();
        LogWrapper logWrapper = new LogWrapper();
        FFmpegManager.Builder().setILog(logWrapper).setILibLoader(libLoader).build();
    }

    /**
     * Setting isStart to false makes any watchdog still scheduled from an earlier startPlay cancel
     * itself on its next tick.
     */
    public void init(ReactApplicationContext context, DeviceDisconnectCallback callback) {
        L.i(TAG, "init");
        mContext = context;
        this.disconnectCallback = callback;
        ThingMediaPlayerSDK.initialize();
        isStart = false;
    }

    public void setMediaPlayerView(RTSPMediaPlayerView mediaPlayerView) {
        if (mediaPlayerView == null) {
            L.e(TAG, "mediaPlayerView is null");
            return;
        }
        // When the view becomes visible after the watchdog flagged the device as off while it was
        // hidden, the disconnect is reported now. isDeviceOff is not cleared here, so each later
        // VISIBLE reports again until stopPlay, a successful open or an OK watchdog tick clears
        // it.
        mediaPlayerView.addVisibilityCallback(new RTSPMediaPlayerView.VisibilityCallback() {
            @Override
            public void run(int viewState) {
                if (viewState == View.VISIBLE) {
                    L.i(TAG, "RTSPMediaPlayerView VISIBLE");
                    if (isDeviceOff) {
                        //如果设备离线，回调给RN离线状态
                        if (disconnectCallback != null) {
                            L.i(TAG, "disconnectCallback run");
                            disconnectCallback.run();
                        }
                    }
                } else if (viewState == View.GONE) {
                    L.i(TAG, "RTSPMediaPlayerView GONE");
                } else if (viewState == View.INVISIBLE) {
                    L.i(TAG, "RTSPMediaPlayerView INVISIBLE");
                }
            }
        });
        mMonitor = mediaPlayerView.getmMonitor();
    }

    /**
     * Listener removal comes before stopPlay so no frames or running info arrive during teardown.
     * The player is copied to a local before the field is nulled, so the IO thread destroys that
     * exact instance, while the next use builds a fresh one through initMediaPlayer.
     */
    public void onDestroy() {
        L.i(TAG, "onDestroy");
        disconnectCallback = null;
        if (mediaPlayer != null) {
            mediaPlayer.unRegesiterMediaPlayerListener(listener);
            mediaPlayer.stopPlay();
        }
        final ThingMediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    player.destroyMediaPlayer();
                }
            }
        });
        mContext = null;
        mMonitor = null;
        deviceBean = null;
        // Both timers are cancelled so no tick touches the fields nulled above.
        if (openTimer != null) {
            openTimer.cancel();
            openTimer = null;
        }
        if (startTimer != null) {
            startTimer.cancel();
            startTimer = null;
        }
        isDeviceOff = false;
        isStart = false;
        openCallback = null;
        initCallback = null;
        snapshotCallback = null;
    }

    /**
     * The player is created first, so properties apply even before startPlay. Values are turned
     * into strings with String.valueOf; because toHashMap gives numbers as Double, 30 is sent as
     * "30.0" and true as "true".
     */
    public void setProperty(ReadableMap property) {
        initMediaPlayer();
        if (property == null) {
            L.e(TAG, "setProperty param is null");
            return;
        }
        Map<String, Object> params = property.toHashMap();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (mediaPlayer != null) {
                // Entries with a null key or value are skipped and the rest are still applied.
                if (param.getKey() == null || param.getValue() == null) {
                    L.e(TAG, "setProperty key or value null");
                    continue;
                }
                mediaPlayer.setProperty(param.getKey(), String.valueOf(param.getValue()));
            } else {
                L.e(TAG, "setProperty mediaPlayer is null");
            }
        }
    }

    /**
     * @param supportGyro 是否使用陀螺仪
     */
    public int startPlay(boolean supportGyro) {
        initMediaPlayer();
        L.i(TAG, "startPlay supportGyro:" + supportGyro);
        mediaPlayer.setProperty("priv_mjpeg", String.valueOf(supportGyro));
        isStart = true;
        ReceiveVideoTime = 0;
        if (startTimer != null) {
            startTimer.cancel();
            startTimer = null;
        }
        startTimer = new Timer();
        // First tick comes after 10 s, then every 5 s. Example: last frame at 12 s; the tick at 15
        // s sees a 3000 ms gap and passes, the tick at 20 s sees 8000 ms (above 5000) and declares
        // the device off.
        startTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isStart) {
                    long currentTime = System.currentTimeMillis() - ReceiveVideoTime;
                    if (ReceiveVideoTime > 0 && (currentTime > 5000)) {
                        L.e(TAG, "ReceiveVideoTime:" + currentTime);
                        // With no monitor or a hidden window, the disconnect is only recorded in
                        // isDeviceOff and reported later by the visibility callback; otherwise it
                        // is reported at once.
                        if (mMonitor == null || mMonitor.getWindowVisibility() != View.VISIBLE) {
                            isDeviceOff = true;
                        } else {
                            if (disconnectCallback != null) {
                                L.i(TAG, "disconnectCallback run");
                                disconnectCallback.run();
                            }
                        }
                        // One detection closes the stream and stops the watchdog, so a stall is
                        // reported only once per startPlay.
                        if (mediaPlayer != null) {
                            mediaPlayer.closeStream();
                        }
                        if (startTimer != null) {
                            startTimer.cancel();
                            startTimer = null;
                        }
                    } else {
                        isDeviceOff = false;
                        L.i(TAG, "ReceiveVideoTime time is ok: " + currentTime);
                    }
                } else {
                    // After stopPlay, isStart is false; the tick cancels its own timer, and
                    // stopPlay has already nulled the field.
                    if (startTimer != null) {
                        startTimer.cancel();
                    }
                }
            }
        }, 10000, 5000);
        // Returns the player's own startPlay code; the watchdog is scheduled whatever that code
        // is.
        return mediaPlayer.startPlay();
    }

    public int startPlay() {
        return startPlay(false);
    }

    /**
     * Clears the off flag so a later snapshot or record is not refused; returns -1 when no player
     * exists.
     */
    public int stopPlay() {
        L.i(TAG, "stopPlay");
        isStart = false;
        isDeviceOff = false;
        if (startTimer != null) {
            startTimer.cancel();
            startTimer = null;
        }
        if (mediaPlayer != null) {
            return mediaPlayer.stopPlay();
        }
        return -1;
    }

    /**
     * The only place a player is created, and the listener is registered exactly once per created
     * player.
     */
    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            L.i(TAG, "initMediaPlayer");
            mediaPlayer = new ThingMediaPlayer();
            mediaPlayer.createMediaPlayer();
            mediaPlayer.regesiterMediaPlayerListener(listener);
        }
    }


    /**
     * Synchronized with openStream. Needs init first because mContext is dereferenced. If there is
     * no current activity, the deviceBean from an earlier call is kept, and a null one ends in
     * error 11005.
     */
    public synchronized void initStream(IRTSPResultCallback callback) {
        L.i(TAG, "initStream");
        initMediaPlayer();
        this.initCallback = callback;
        // Re-arms stream-failure reporting so a failure after this new setup reaches React Native
        // once again.
        isRunningInfoError.set(false);
        //获取当前设备id
        if (mContext.getCurrentActivity() != null) {
            devId = PanelActivityParameterUtil.getPanelDeviceID(mContext.getCurrentActivity());
            deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        }
        if (deviceBean == null) {
            L.e(TAG, "dev is null");
            if (initCallback != null) {
                initCallback.onError("11005", "deviceBean is null");
                initCallback = null;
            }
            return;
        }
        // A present HgwBean is what this code treats as the device being reachable on the LAN;
        // without it the call fails with "device is not local online".
        if (deviceBean.getHgwBean() != null) {
            L.i(TAG, "getHgwBean: " + deviceBean.getHgwBean().toString());
            //获取命令并发送
            sendCMDByLan(devId, CMDCreator.getCMD("lan_stream_set_name_pwd", CMDCreator.CMDNamePWD(DEVICE_PWD)), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.e(TAG, "LAN_STREAM_SET_NAME_PWD : " + code + ", error:" + error);
                    if (initCallback != null) {
                        initCallback.onError(code, error);
                        initCallback = null;
                    }
                    if (disconnectCallback != null) {
                        disconnectCallback.run();
                    }
                    L.w(TAG, "closeStream");
                    if (mediaPlayer != null) {
                        mediaPlayer.closeStream();
                    }
                }

                @Override
                public void onSuccess() {
                    L.i(TAG, "LAN_STREAM_SET_NAME_PWD : success");
                    if (initCallback != null) {
                        initCallback.onSuccess(0);
                        initCallback = null;
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.closeStream();
                    }
                }
            });
        } else {
            if (initCallback != null) {
                initCallback.onError("11005", "device is not local online");
                initCallback = null;
            }
            L.i(TAG, "getHgwBean is null");
        }
    }

    private Timer openTimer;

    /**
     * Expects initStream to have run on this instance, since the URL password is this instance's
     * DEVICE_PWD, which initStream set on the device. The deviceBean from initStream is reused
     * when present.
     */
    public synchronized void openStream(IRTSPResultCallback callback) {
        this.openCallback = callback;
        L.i(TAG, "openStream");
        if (deviceBean == null && mContext.getCurrentActivity() != null) {
            devId = PanelActivityParameterUtil.getPanelDeviceID(mContext.getCurrentActivity());
            deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        }
        if (deviceBean == null) {
            if (openCallback != null) {
                openCallback.onError("11005", "device is not exist");
                openCallback = null;
            }
            return;
        }
        HgwBean hgwBean = deviceBean.getHgwBean();
        if (hgwBean == null) {
            L.e(TAG, "dev no HgwBean");
            if (openCallback != null) {
                openCallback.onError("11005", "device is not local online");
                openCallback = null;
            }
            return;
        }
        String ip = hgwBean.getIp();
        final String port = "8554";
        final String pwd = DEVICE_PWD;
        final String user = "rtsp";
        if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(pwd)) {
            L.e(TAG, "ip or pwd is null");
            if (openCallback != null) {
                openCallback.onError("11005", "ip or pwd is null");
                openCallback = null;
            }
            return;
        }
        // The user and port are fixed and the password is the one initStream set. Only the IP
        // comes from the device's LAN gateway data.
        final String url = String.format("rtsp://%s:%s@%s:%s/stream_0", user, pwd, ip, port);
        L.d(TAG, "url :" + String.format("rtsp://%s:***@%s:%s/stream_0", user, ip, port));
        //获取命令并发送
        sendCMDByLan(devId, CMDCreator.getCMD("lan_stream_start", CMDCreator.CMDUrl("stream_0")), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG, "LAN_STREAM_START : " + code + error);
                if (openCallback != null) {
                    openCallback.onError(code, error);
                    openCallback = null;
                }
            }

            @Override
            public void onSuccess() {
                L.i(TAG, "sendCMDByLan stream_0: success");
                // Any earlier poll is cancelled so only one timer calls openStream at a time.
                if (openTimer != null) {
                    openTimer.cancel();
                    openTimer = null;
                }
                openTimer = new Timer();
                // First try after 50 ms, then every 2 s. With retry at 5, five negative results
                // give tries at 50 ms, 2.05 s, 4.05 s, 6.05 s and 8.05 s, then an error carrying
                // the last result code.
                openTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        L.w(TAG, "openTimer run");
                        try {
                            int ret = mediaPlayer.openStream(url);
                            L.w(TAG, "openStream result: " + ret);
                            // Any non-negative result counts as opened and is passed to the
                            // callback as its code.
                            if (ret >= 0) {
                                L.i(TAG, "LAN_STREAM_START : success");
                                if (openCallback != null) {
                                    openCallback.onSuccess(ret);
                                    openCallback = null;
                                }
                                retry = 5;
                                isDeviceOff = false;
                                if (openTimer != null) {
                                    openTimer.cancel();
                                    openTimer = null;
                                }
                            } else {
                                retry--;
                                if (retry <= 0) {
                                    L.e(TAG, "LAN_STREAM_START : openStream failed");
                                    if (openCallback != null) {
                                        openCallback.onError(String.valueOf(ret), "openStream failed");
                                        openCallback = null;
                                    }
                                    retry = 5;
                                    if (openTimer != null) {
                                        openTimer.cancel();
                                        openTimer = null;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            L.e(TAG, e.getMessage());
                            if (openCallback != null) {
                                openCallback.onError("11005", "openStream failed");
                                openCallback = null;
                            }
                            retry = 5;
                            if (openTimer != null) {
                                openTimer.cancel();
                                openTimer = null;
                            }
                        }
                    }
                }, 50, 2000);
            }
        });
    }

    /**
     * 是否已上报拉流错误
     */
    private final AtomicBoolean isRunningInfoError = new AtomicBoolean(false);
    /**
     * 是否已开始播放
     */
    private boolean isStart = false;
    /**
     * 延迟启动检测是否收到了视频
     */
    private Timer startTimer;
    /**
     * 最近一次收到视频帧的时间
     */
    private long ReceiveVideoTime = 0;
    /**
     * 设备是否离线
     */
    private boolean isDeviceOff = false;
    /**
     * 播放控制监听
     */
    private final MediaPlayerListener listener = new MediaPlayerListener() {
        @Override
        public void onReceiveVideoFrame(ByteBuffer yData, ByteBuffer uData, ByteBuffer vData, ThingVideoFrameInfo frameInfo) {
            // Frames arriving with no monitor do not update ReceiveVideoTime, so the watchdog sees
            // them as missing.
            if (mMonitor == null) {
                L.e(TAG, "mutliMonitor is null");
                return;
            }
            ReceiveVideoTime = System.currentTimeMillis();
            // Mirroring flips the angle: 90 becomes 270, and 0 becomes 360, which differs
            // numerically from 0, so a rotation update is posted.
            float angle = frameInfo.angle_;
            if (isMirror) {
                angle = 360 - angle;
            }
            // Rotation is changed only when it differs, avoiding a post per frame, and it is
            // posted so the view changes on its own thread. The monitor is captured locally so the
            // posted task keeps working even if mMonitor is nulled first.
            if (mMonitor.getRotation() != angle) {
                float finalAngle = angle;
                final YUVMonitorTextureView monitor = mMonitor;
                monitor.post(new Runnable() {
                    @Override
                    public void run() {
                        monitor.setRotation(finalAngle);
                    }
                });
            }
            mMonitor.updateFrameYUVData(yData, uData, vData, frameInfo.nWidth, frameInfo.nHeight);
        }

        @Override
        public void onReceiveRunningInfo(ThingRunningInfo runningInfo) {
            L.i(TAG, "onReceiveRunningInfo runningInfo:" + runningInfo.toString());
            // An error of 1 with info type 6 is treated as a stream failure: it is reported once,
            // then the stream is closed.
            if (runningInfo.ulError == 1 && runningInfo.ulRunInfoType == 6) {
                //closeStream后重复回调
                if (isRunningInfoError.get()) {
                    L.w(TAG, "isRunningInfoError is true");
                    return;
                }
                //接收到拉流失败，回调给RN(断流)
                if (disconnectCallback != null) {
                    L.i(TAG, "callback run");
                    disconnectCallback.run();
                }
                isRunningInfoError.set(true);
                if (mediaPlayer != null) {
                    mediaPlayer.closeStream();
                }
            }
            //监听快照回调
            if (runningInfo.ulRunInfoType == 7) {
                if (snapshotCallback != null) {
                    if (runningInfo.ulError == 0) {
                        //成功回调
                        L.i(TAG, "snapshot is ok");
                        snapshotCallback.onSuccess(0);
                    } else {
                        //错误回调
                        L.i(TAG, "snapshot is error");
                        snapshotCallback.onFail(-1, "snapshot error");
                    }
                    snapshotCallback = null;
                }
            }
        }
    };
    private SnapshotCallback snapshotCallback;
    private boolean isMirror = false;

    /**
     * The path is plain concatenation, so fileDirPath needs a trailing separator, giving for
     * example dir/rtsp_snapshot<millis>.png. Only a negative immediate return fails here;
     * otherwise the result arrives later as type 7 running info.
     */
    public void snapshot(String fileDirPath, SnapshotCallback callback) {
        L.i(TAG, "snapshot path:" + fileDirPath);
        initMediaPlayer();
        this.snapshotCallback = callback;
        // Refused while the watchdog has marked the device off.
        if (isDeviceOff) {
            L.e(TAG, "snapshot isDeviceOff is ture");
            if (snapshotCallback != null) {
                snapshotCallback.onFail(-1, "isDeviceOff");
                snapshotCallback = null;
            }
            return;
        }
        String fileName = "rtsp_snapshot" + System.currentTimeMillis() + ".png";
        String path = fileDirPath + fileName;
        L.i(TAG, "snapshot name:" + path);
        int result = mediaPlayer.snatShot(path);
        if (result < 0) {
            L.i(TAG, "snapshot ret:" + result);
            if (snapshotCallback != null) {
                snapshotCallback.onFail(-1, "snapshot error");
                snapshotCallback = null;
            }
        }
    }

    public interface SnapshotCallback {
        void onSuccess(int code);

        void onFail(int code, String message);
    }

    /**
     * Returns -1 while the device is marked off, otherwise the player's code. The two names read
     * the clock separately, so their millisecond parts can differ.
     */
    public int startRecord(String fileDirPath) {
        L.i(TAG, "startRecord:" + fileDirPath);
        initMediaPlayer();
        if (isDeviceOff) {
            L.e(TAG, "startRecord isDeviceOff is ture");
            return -1;
        }
        String fileName = "rtsp_video" + System.currentTimeMillis() + ".mp4";
        String picName = "rtsp_thumbnail" + System.currentTimeMillis() + ".jpg";
        int result = mediaPlayer.startRecord(fileDirPath, fileName, picName, 0, 1);
        return result;
    }

    /**
     * isMirror changes how frame angles are applied in the listener, and the player gets the same
     * flag as its mirror property.
     */
    public void setMirror(boolean state) {
        L.i(TAG, "setMirror:" + state);
        initMediaPlayer();
        isMirror = state;
        mediaPlayer.setProperty("mirror", String.valueOf(state));
    }

    /**
     * Unlike the other player calls, this one does not create the player, so it relies on one
     * already existing.
     */
    public int stopRecord() {
        L.i(TAG, "stopRecord");
        int result = mediaPlayer.stopRecord();
        return result;
    }

    /**
     * 根据View从上下文中获取Activity
     */
    private static Activity getActivityFromView(View view) {
        if (null != view) {
            Context context = view.getContext();
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }


    /**
     * 本地透传协议
     *
     * @param devId    设备id
     * @param property 协议参数
     * @param callback 协议回调
     */
    public static void sendCMDByLan(String devId, JSONObject property, IResultCallback callback) {
        IThingDevicePlugin mPlugin = PluginManager.service(IThingDevicePlugin.class);
        if (null == mPlugin) {
            L.e(TAG, "sendCMDByLan : no devicePlugin");
            return;
        }
        mPlugin.getThingSmartDeviceInstance().lanControl(
                devId,
                property,
                FrameTypeEnum.FRM_LAN_EXT_STREAM.type,
                callback);
    }

    /**
     * Has no effect until a view has been attached.
     */
    public void setMScale(float mScale) {
        L.i(TAG, "setMScale: " + mScale);
        if (mMonitor != null) {
            mMonitor.setMScale(mScale);
        }
    }
}
