/*
 * Sends files to a device over a peer-to-peer session and reports the outcome through P2PCallback
 * and P2PConnectCallBack, driving the singleton P2PSdkManager. The constructor registers one
 * P2POperateListener that turns SDK progress, success, cancel and failure into listener calls.
 * Both connectDevice and sendFileByP2P reach a session through p2pConnect, which fetches a session
 * config from the server and calls the SDK connect on an io thread. The fields shared across these
 * calls are the sending flag, the wait time set by a failure and slept at the start of the next
 * send, and the cancel flag checked after that sleep. initSDK is expected first, because it
 * supplies the uid used in album names. destroy drops the listeners, disposes pending connects and
 * disconnects.
 */
package com.calverex.smart.transferpeertopeer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.business.BusinessResult;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.transferpeertopeer.callback.P2PCallback;
import com.calverex.smart.transferpeertopeer.callback.P2PConnectCallBack;
import com.calverex.smart.transferpeertopeer.p2p.P2POperateListener;
import com.calverex.smart.transferpeertopeer.p2p.P2PSdkManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class P2PWorkManager {
    private static final String TAG = "P2PWorkManager";

    public static P2PWorkManager INSTANCE = new P2PWorkManager();

    private P2PCallback mSendFileListener;

    private P2PConnectCallBack mConnectListener;

    private String mUid;

    private int mTimeout = 10 * 1000;

    private boolean uploadStatus;

    /**
     * Set just before an upload or connect-then-upload starts, and cleared by success, cancel,
     * failure and initSDK, so isSendingFile turns false once the SDK reports back.
     */
    private AtomicBoolean mSendingFileFlag = new AtomicBoolean(false);

    private String mDevId;

    /**
     * Holds the subscription started by connectDevice so that a later connectDevice or destroy can
     * dispose it.
     */
    private Disposable mConnectDisposable;

    /**
     * Holds the connect-then-upload subscription from sendFileByP2P; cancelUpDownFile and destroy
     * dispose it.
     */
    private Disposable mSendFileDisposable;

    private volatile boolean mIsRetry;

    private volatile int mRetryCount;

    /**
     * Delay in milliseconds applied at the start of the next sendFileByP2P; it is written by
     * onSendFileFail and initSDK, and a success leaves it unchanged.
     */
    private volatile long mWaitTime;

    /**
     * Raised by cancelUpDownFile and reset by sendFile; sendFileByP2P checks it after its sleep,
     * so a cancel issued during the wait stops the send.
     */
    private volatile boolean mIsCancel;

    /**
     * Kept so the SDK callbacks, which carry no file, can log which file finished or was
     * cancelled.
     */
    private volatile File mSendFile;

    private volatile String mTitleId;


    /**
     * Registering here replaces whatever listener the SDK singleton held, so the SDK callbacks go
     * to the most recently built instance. P2PSdkManager runs these callbacks on its single-thread
     * executor, not on the caller's thread.
     */
    public P2PWorkManager() {
        P2PSdkManager.getInstance().setP2POperateListener(new P2POperateListener() {

            @Override
            public void onProgress(int progress) {
                if (mSendFileListener != null) {
                    mSendFileListener.onProgress(progress);
                }
            }

            @Override
            public void onSuccess() {
                L.i(TAG, "sendFile success file = " + getAbsolutePath(mSendFile));
                // Cleared before the callback runs, so a transfer started from onFinish keeps its
                // flag set.
                setSendingFileFlag(false);
                if (mSendFileListener != null) {
                    mSendFileListener.onFinish();
                }
            }

            @Override
            public void cancel() {
                L.i(TAG, "sendFile cancel file = " + getAbsolutePath(mSendFile));
                if (mSendFileListener != null) {
                    mSendFileListener.cancel();
                }
                setSendingFileFlag(false);
            }

            @Override
            public void onFail(Exception e, int code) {
                // A failure clears the sending flag and sets the wait time even with no send
                // listener attached.
                onSendFileFail(e, code);
            }
        });
    }

    /**
     * Shared failure path for SDK errors, a missing file and connect failures inside
     * sendFileByP2P, so each of them leaves the same flag and delay state behind.
     */
    public void onSendFileFail(Exception e, int code) {
        L.i(TAG, "sendFile error message = " + e.getMessage() + " code = " + code);
        // Code -10008 lets the next send start at once; any other code, for example -27402, makes
        // the next sendFileByP2P sleep 2000 ms first.
        mWaitTime = (code == -10008) ? 0 : 2000;
        setSendingFileFlag(false);
        if (mSendFileListener != null) {
            mSendFileListener.onError(e, code);
        }
    }

    public void setP2PConnectCallBack(P2PConnectCallBack listener) {
        mConnectListener = listener;
    }

    public void setP2PCallBack(P2PCallback listener) {
        mSendFileListener = listener;
    }

    @Deprecated()
    public void setUploadStatus(boolean status) {
        uploadStatus = status;
    }


    /**
     * p2p init
     */
    public void initSDK(String uid) {
        // An empty uid leaves mUid, the SDK state, the flag and the wait time untouched.
        if (uid.isEmpty()) {
            return;
        }
        mUid = uid;
        try {
            int code = P2PSdkManager.getInstance().init(uid);
            L.i(TAG, "initSDK code = " + code);
        } catch (Exception e) {
            L.i(TAG, "initSDK error = " + e.getMessage());
        }
        // The flag and the delay are reset even when init throws or returns a negative code, so an
        // earlier failure's 2000 ms delay does not carry over.
        mSendingFileFlag.set(false);
        mWaitTime = 0;
    }

    /**
     * connect device
     */
    public void connectDevice(String deviceId) {
        // mDevId keeps its old value when the id is empty, so a later sendFileByP2P still connects
        // to the previous device.
        if (TextUtils.isEmpty(deviceId)) {
            if (mConnectListener != null) {
                mConnectListener.failure("deviceId can not empty", -1);
            }
            return;
        }
        mDevId = deviceId;
        // Only the latest subscription is kept. Calling this again disposes any earlier connect.
        if (mConnectDisposable != null && !mConnectDisposable.isDisposed()) {
            mConnectDisposable.dispose();
        }
        // There is no observeOn, so both consumers run on the io thread that p2pConnect subscribes
        // on.
        mConnectDisposable = p2pConnect(deviceId).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                L.i(TAG, "connect p2p success : code = " + integer);
                if (mConnectListener != null) {
                    mConnectListener.success();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                L.i(TAG, throwable.getMessage());
                if (mConnectListener != null) {
                    mConnectListener.failure("deviceId can not empty", -3);
                }
            }
        });
    }

    /**
     * The returned Observable is cold: nothing is requested until it is subscribed. After each
     * blocking step it checks isDisposed and returns without emitting, so a disposed caller
     * receives neither a value nor an error. On success it emits the SDK connect code, which is at
     * least 0, and then completes.
     */
    public Observable<Integer> p2pConnect(String deviceId) {
        L.i(TAG, "connect p2p start");
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                try {
                    Business business = new Business();
                    ApiParams apiParams = new ApiParams("thing.m.rtc.session.init", "1.0");
                    apiParams.setSessionRequire(true);
                    apiParams.putPostData("devId", deviceId);

                    BusinessResult result = business.syncRequest(apiParams, String.class);

                    // The request is synchronous, so a dispose during it is only noticed here,
                    // once the response has arrived.
                    if (emitter.isDisposed()) {
                        L.d(TAG, "connect p2p stop: fetch p2p");
                        return;
                    }

                    BusinessResponse bizResponse = result.getBizResponse();
                    if (bizResponse == null || !bizResponse.isSuccess()) {
                        emitter.onError(new Exception("connect p2p error: fetch p2p config fail "
                                + (bizResponse != null ? bizResponse.getErrorMsg() : null)));
                        return;
                    }

                    String configStr = bizResponse.getResult();
                    if (TextUtils.isEmpty(configStr)) {
                        emitter.onError(new Exception("connect p2p error: config is empty"));
                        return;
                    }

                    JSONObject result1 = JSON.parseObject(configStr);
                    // A config with no p2pConfig object makes this line throw; the catch below
                    // turns that into onError.
                    String p2pConfig = result1.getJSONObject("p2pConfig").toJSONString();
                    String password = result1.getString("password");

                    // Reads the deviceId parameter, the same device the config was fetched for.
                    DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache()
                            .getDeviceBean(deviceId);
                    if (emitter.isDisposed()) {
                        L.d(TAG, "connect p2p stop: get device bean");
                        return;
                    }
                    if (deviceBean == null) {
                        emitter.onError(new Exception("connect p2p error: device not found"));
                        return;
                    }

                    // session password is derived from the server password and the device localKey
                    String raw = password + "||" + deviceBean.localKey;
                    String username = MD5Utils.md5AsBase64(raw);
                    // The fixed name "admin" is passed as the second argument, the digest as the
                    // third and the server p2pConfig as the token; the skills and traceId
                    // arguments are empty and LAN-only mode is off.
                    int code = P2PSdkManager.getInstance().connect(deviceId, "admin", username, p2pConfig, "", false, "");
                    if (emitter.isDisposed()) {
                        L.d(TAG, "connect p2p stop: code " + code);
                        return;
                    }

                    // This matches the SDK convention that a negative connect code means failure,
                    // and it keeps the subscriber's success branch for codes of 0 or more.
                    if (code < 0) {
                        emitter.onError(new Exception("connect p2p error: code = " + code));
                        return;
                    }

                    emitter.onNext(code);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(new Exception("connect p2p error: e = " + e.getMessage()));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * p2p disconnect
     */
    public boolean disConnect() {
        // This checks the manager's stored connect code first, so the SDK disconnect only runs
        // while a session is active, and false is returned otherwise.
        if (!P2PSdkManager.getInstance().activeCheck()) {
            return false;
        }
        int result = P2PSdkManager.getInstance().disConnect();
        return (result < 0) ? false : true;
    }

    /**
     * p2p send file start
     */
    public void sendFile(File file, String titleId) {
        // The per-transfer state is reset and the file and title are stored before the send, so
        // the callbacks log the current file and a cancel from an earlier transfer does not block
        // this one.
        mIsRetry = false;
        mRetryCount = 0;
        mSendFile = file;
        mTitleId = titleId;
        mIsCancel = false;
        sendFileByP2P(mSendFile, mTitleId);
    }

    /**
     * send file by p2p
     */
    public void sendFileByP2P(File file, String titleId) {
        // This sleeps on the caller's thread, so calling sendFile from the main thread blocks it
        // for up to 2000 ms after a failure.
        if (mWaitTime > 0) {
            sleepMoment(mWaitTime);
        }

        if (mIsCancel) {
            return;
        }

        // The connection state is read before the file check and only used below; it decides
        // between uploading at once and connecting first.
        boolean isConnected = P2PSdkManager.getInstance().activeCheck();
        L.i(TAG, "sendFile start file = " + getAbsolutePath(file) + " isConnected = " + isConnected + " waitTime=" + mWaitTime);
        // A missing file fails with -27401 before the sending flag is raised, and it still sets
        // the 2000 ms delay for the next send.
        if (file == null || !file.exists()) {
            onSendFileFail(new Exception("file is not exists"), -27401);
            return;
        }

        setSendingFileFlag(true);
        // The album name joins uid and title with a semicolon, for example uid "u1" and title "t9"
        // give "u1;t9".
        String albumName = mUid + ";" + titleId;
        if (isConnected) {
            P2PSdkManager.getInstance().upload(albumName, file, "");
        } else {
            // The connect uses mDevId from the last connectDevice, not an argument, and the upload
            // then runs on the io thread that p2pConnect subscribes on.
            mSendFileDisposable = p2pConnect(mDevId).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    L.i(TAG, "connect p2p success : code = " + integer);
                    P2PSdkManager.getInstance().upload(albumName, file, "");
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    L.i(TAG, throwable.getMessage());
                    // The original connect error is only logged; the listener always sees "p2p is
                    // not connect" with code -27402.
                    onSendFileFail(new Exception("p2p is not connect"), -27402);
                }
            });
        }
    }

    /**
     * cancel send file
     */
    public void cancelUpDownFile() {
        L.i(TAG, "cancelUpDownFile");
        // The flag is set first, so a sendFileByP2P still sleeping on another thread returns as
        // soon as it wakes.
        mIsCancel = true;
        if (mSendFileDisposable != null && !mSendFileDisposable.isDisposed()) {
            mSendFileDisposable.dispose();
        }
        // The SDK manager answers with a cancel callback on its executor, and that callback clears
        // the sending flag.
        P2PSdkManager.getInstance().cancelUpDownloadFile();
    }

    public void destroy() {
        L.i(TAG, "destroy");

        // The listeners are cleared before disposing and disconnecting, so callbacks caused by the
        // teardown reach no listener. The SDK itself stays initialised until deInit is called.
        mConnectListener = null;
        mSendFileListener = null;
        if (mConnectDisposable != null && !mConnectDisposable.isDisposed()) {
            mConnectDisposable.dispose();
        }
        if (mSendFileDisposable != null && !mSendFileDisposable.isDisposed()) {
            mSendFileDisposable.dispose();
        }
        boolean result = disConnect();
        L.i(TAG, "disConnect result : " + result);
    }


    /**
     * p2p deInit
     */
    public void deInit() {
        L.i(TAG, "deInit");
        // It does nothing unless an earlier P2PSdkManager.init succeeded.
        P2PSdkManager.getInstance().deInit();
    }

    public boolean isSendingFile() {
        return mSendingFileFlag.get();
    }

    public void setSendingFileFlag(boolean flag) {
        mSendingFileFlag.set(flag);
    }

    public String getAbsolutePath(File file) {
        return (file != null) ? file.getAbsolutePath() : "null";
    }

    /**
     * An interrupted sleep just returns early and the caller carries on.
     */
    public void sleepMoment(long time) {
        try {
            Thread.sleep(time);
        } catch (Exception e) {

        }
    }
}
