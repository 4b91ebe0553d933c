/*
 * Wraps a p2p SDK and a file-transfer SDK in a lazily created singleton that the work manager
 * drives. init must succeed before deInit does anything, and connect builds the file-transfer
 * session that upload, cancelUpDownloadFile and disConnect use. The session's listener and the
 * failure paths of upload and cancel hand every callback to one P2POperateListener through a
 * single-thread executor, so callbacks arrive one at a time in submission order. Connection state
 * is kept only as mConnectCode, which activeCheck reads.
 */
package com.calverex.smart.transferpeertopeer.p2p;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.camera.sdk.api.IThingP2pPlugin;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.p2p.api.IThingP2P;
import com.calverex.smart.p2pfiletrans.ThingP2pFileTransManager;
import com.calverex.smart.p2pfiletrans.ThingP2pFileTransSDKManager;
import com.calverex.smart.p2pfiletrans.api.ThingP2pFileTransInterface;
import com.calverex.smart.p2pfiletrans.callback.ThingP2pFileTransListener;
import com.calverex.smart.p2pfiletrans.callback.ThingP2pFileTransSDKListener;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.transferpeertopeer.SuffixUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class P2PSdkManager {
    private static final String tag = "P2PSdkManager";

    private IThingP2P iThingP2P;

    /**
     * Volatile, so the double-checked lock publishes a fully built instance to other threads.
     */
    private static volatile P2PSdkManager MANAGER;

    private P2POperateListener mOperateListener;
    private ExecutorService mExecutorService;

    /**
     * Connection state as a number: -100 means no session. It takes the SDK connect result, and
     * goes back to -100 on disconnect or when the session reports a negative status.
     */
    private volatile int mConnectCode = -100;

    /**
     * The current file-transfer session, created on each connect and used by upload, cancel and
     * disconnect; it stays null until the first connect.
     */
    private ThingP2pFileTransInterface mPhotoFrame;

    /**
     * Set only when both SDKs initialise, and it makes later init calls return 0 without touching
     * either SDK.
     */
    private boolean mHasInit;

    private P2PSdkManager() {
        // A single worker thread serialises every listener callback, so progress, success and
        // failure never run at the same time.
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    public static P2PSdkManager getInstance() {
        if (MANAGER == null) {
            synchronized (P2PSdkManager.class) {
                if (MANAGER == null) {
                    MANAGER = new P2PSdkManager();
                }
            }
        }
        return MANAGER;
    }

    /**
     * init
     */
    public int init(String mobileId) {
        // A repeated call returns 0 even if a different mobileId is passed.
        if (mHasInit) {
            //has init
            L.i(tag, "init p2p : has init");
            return 0;
        }

        IThingP2pPlugin p2pPlugin = PluginManager.service(IThingP2pPlugin.class);
        iThingP2P = p2pPlugin.getP2P();

        // Returns -100 without touching the file-transfer SDK when the plugin provides no p2p
        // instance.
        if (iThingP2P == null) {
            L.i(tag, "no iThingP2P...");
            mHasInit = false;
            return -100;
        }
        int result = iThingP2P.init(mobileId);

        iThingP2P.initLogModule();
        ThingP2pFileTransSDKManager.getBuilder().build();
        // The file-transfer SDK writes its log to a file in the app's external cache directory;
        // its listener only forwards log events to L.
        File file = new File(ThingSdk.getApplication().getExternalCacheDir(), "photo_frame_p2p.log");
        int resultPhotoFrame = ThingP2pFileTransSDKManager.getP2pFileTransSDK().initP2pFileTransSDK(file.getAbsolutePath(), new ThingP2pFileTransSDKListener() {
            @Override
            public void sendApmLog(String eventId, String value) {
                L.i("P2P_LOG", "eventId: " + eventId + ", value: " + value);
            }

            @Override
            public void sendNativeLog(String content) {
                L.i("P2P_LOG", "nativeLog: " + content);
            }

            @Override
            public void sendFullLinkLog(String eventName, String trackType, String traceId, String jsonPublic, String jsonPrivate, long timeout) {
                L.i("P2P_LOG", "full link log, eventName: " + eventName + ", trackType: " + trackType + ", traceId: " + traceId + ", jsonPublic: " + jsonPublic + ", jsonPrivate: " + jsonPrivate + ", timeout: " + timeout);
            }
        });
        L.i(tag, "init p2p code =" + result + "; photo-frame code=" + resultPhotoFrame);

        // Both SDKs must succeed to mark the manager as initialised. When only the file-transfer
        // init fails, the p2p SDK is deinitialised and the file-transfer code is returned.
        if (result < 0 || resultPhotoFrame < 0) {
            mHasInit = false;
            // For example p2p 0 with file-transfer -5 undoes the p2p init and returns -5, while
            // p2p -2 returns -2 whatever the file-transfer code was.
            if (result >= 0) {
                iThingP2P.deInit();
                return resultPhotoFrame;
            }
            return result;
        }

        mHasInit = true;
        return result;
    }

    /**
     * p2p deInit
     */
    public void deInit() {
        // It does nothing unless init succeeded, and it clears mHasInit so a later init runs in
        // full.
        if (!mHasInit) {
            //has not init
            L.i(tag, "deInit p2p : has not init");
            return;
        }
        int result = -100;
        if (iThingP2P != null) {
            result = iThingP2P.deInit();
            L.i(tag, "deInit p2p code =" + result);
        }

        // The file-transfer SDK is deinitialised even when iThingP2P is null, and its code is only
        // logged.
        int resultPhotoFrame = ThingP2pFileTransSDKManager.getP2pFileTransSDK().deInitP2pFileTransSDK();

        mHasInit = false;

        L.i(tag, "deInit p2p code =" + result + "; photo-frame code=" + resultPhotoFrame);
    }

    /**
     * connect
     *
     * @return code: &gt;= 0 success, &lt; 0 error
     */
    public synchronized int connect(String deviceId, String username, String password,
                                    String token, String skills, boolean forceLANmode, String traceId) {
        // Connecting while a session is active first tears that session down, so only one session
        // is kept.
        if (mPhotoFrame != null && activeCheck()) {
            L.i(tag, "p2p is connected already, so disconnect it");
            disConnect();
        }

        L.i(tag, "connect deviceId =" + deviceId);
        // The listener created below captures nothing from this call, so a new one is made for
        // each session and fields are read when it fires.
        mPhotoFrame = ThingP2pFileTransManager.getP2pFileTransfer();
        ThingP2pFileTransListener listener = new ThingP2pFileTransListener() {
            @Override
            public void onSessionStatusChanged(int sessionId, int sessionStatus) {
                L.i(tag, "onSessionStatusChanged sessionId=" + sessionId + " sessionStatus=" + sessionStatus);
                // A negative status marks the session inactive, so the next send reconnects
                // instead of uploading straight away.
                if (sessionStatus < 0) {
                    mConnectCode = -100;
                }
            }

            @Override
            public void onFileFinished(int event, String filename, int type, int rsp) {
                L.i(tag, "onFileFinished event=" + event + " filename=" + filename + " index=" + type + " errCode=" + rsp);
                if (mOperateListener == null) {
                    return;
                }

                // A negative rsp is passed on unchanged as the failure code, and the work manager
                // uses it to choose its retry delay.
                if (rsp < 0) {
                    mExecutorService.submit(() -> {
                        mOperateListener.onFail(new Exception("p2p upload file process fail"), rsp);
                    });
                } else {
                    mExecutorService.submit(() -> {
                        mOperateListener.onSuccess();
                    });
                }
            }

            @Override
            public void onFileProgress(int event, int progress, String filename) {
                // Only multiples of 5 are logged and forwarded, for example 37 is dropped and 40
                // reaches onProgress.
                if ((progress % 5) != 0) {
                    return;
                }
                L.i(tag, "onFileProgress event=" + event + " progress=" + progress + " filename=" + filename);
                if (mOperateListener == null) {
                    return;
                }

                mExecutorService.submit(() -> {
                    mOperateListener.onProgress(progress);
                });
            }

            @Override
            public void onP2pResponse(int event, int code, String data) {
                L.i(tag, "onP2pResponse event=" + event + " errCode=" + code);
                if (mOperateListener == null) {
                    return;
                }
                // Only a negative code on event 2 is reported, and it is reported as failure -3;
                // other events are only logged.
                if (event == 2 && code < 0) {
                    mExecutorService.submit(() -> {
                        mOperateListener.onFail(new Exception("p2p exchange signal fail"), -3);
                    });
                }
            }
        };

        // The session must be created with its listener before connect, and the connect code
        // becomes mConnectCode whether or not it is negative.
        mPhotoFrame.createP2pFileTransfer(deviceId, listener);
        mConnectCode = mPhotoFrame.connect(username, password,
                token, skills, forceLANmode, traceId);

        L.i(tag, "connect code = " + mConnectCode);
        return mConnectCode;
    }

    /**
     * mConnectCode is reset before the SDK calls, so activeCheck reports false even if disconnect
     * fails.
     */
    public int disConnect() {
        mConnectCode = -100;
        int rsp = mPhotoFrame.disconnect();
        mPhotoFrame.destroyP2pFileTransfer();
        L.i(tag, "disConnect code = " + rsp);
        return rsp;
    }

    public void upload(String albumName, File mFile, String extra) {
        // With no session, an upload fails asynchronously with -3 instead of throwing.
        if (mPhotoFrame == null) {
            if (mOperateListener != null) {
                mExecutorService.submit(() -> {
                    mOperateListener.onFail(new Exception("mPhotoFrame is null"), -3);
                });
            }
            return;
        }

        // The SDK takes the directory and the file name separately.
        File file = mFile.getParentFile();
        // An empty extra is replaced by "cloud_", the current milliseconds and the format
        // SuffixUtils returns for the file name; if that lookup throws, extra stays empty.
        if (TextUtils.isEmpty(extra)) {
            String format;
            try {
                format = SuffixUtils.getFileFormat(mFile.getName());
                extra = "cloud_" + System.currentTimeMillis() + format;
                L.i(tag, "extra:" + extra);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only the start is checked here; a negative start result is reported as -3, while the
        // finish and progress arrive later through the session listener.
        int result = mPhotoFrame.startUploadFiles(albumName, file.getAbsolutePath(), mFile.getName(), extra);
        if (result < 0) {
            if (mOperateListener != null) {
                mExecutorService.submit(() -> {
                    mOperateListener.onFail(new Exception("p2p start upload files fail"), -3);
                });
            }
        }
        L.i(tag, "upload file code = " + result + " path = " + mFile.getAbsolutePath() + " albumName=" + albumName);
    }

    public void cancelUpDownloadFile() {
        if (mPhotoFrame == null) {
            return;
        }
        // The cancel callback is sent whatever code the SDK returns.
        int rsp = mPhotoFrame.cancelUpDownloadFile();
        if (mOperateListener != null) {
            mExecutorService.submit(() -> {
                mOperateListener.cancel();
            });
        }
        L.i(tag, "cancel file code = " + rsp);
    }

    /**
     * Only the stored code is read, with no query to the SDK, so it is only as current as the last
     * connect, disconnect or status callback.
     */
    public boolean activeCheck() {
        return (mConnectCode >= 0) ? true : false;
    }

    /**
     * listener
     */
    public void setP2POperateListener(P2POperateListener listener) {
        mOperateListener = listener;
    }
}
