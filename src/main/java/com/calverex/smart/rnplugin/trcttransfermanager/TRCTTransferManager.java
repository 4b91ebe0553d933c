/*
 * A React Native bridge module that links the JavaScript side to a sweeper device over two
 * channels. The first is the device plugin's transfer connection: startConnect registers a state
 * callback and this module as data listener. Connection state is then forwarded as "transferState"
 * events, and payloads for the current device id as hex "transferData" events. The second is a P2P
 * session held in mSweeperP2P. initP2PSDK must run before connectDeviceByP2P and
 * startObserverSweeperDataByP2P, whose received chunks go out as "onMapDataReceiveByP2P" events.
 * On catalyst destroy it unsubscribes, stops the transfer connection and releases the P2P session,
 * in that order.
 */
package com.calverex.smart.rnplugin.trcttransfermanager;

import android.os.Environment;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.reactnativesweeper.util.RNComponentUtil;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.HexUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.home.sdk.bean.TransferDataBean;
import com.calverex.smart.home.sdk.callback.IThingTransferCallback;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sweepe.p2p.bean.SweeperP2PBean;
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PCallback;
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PDataCallback;
import com.calverex.smart.sweepe.p2p.manager.DownloadType;
import com.calverex.smart.sweepe.p2p.manager.SweeperP2P;

import java.io.File;

/**
 * The module passes itself as the transfer data listener, in both the register and the unregister
 * calls, so its onSuccess receives incoming payloads.
 */
public class TRCTTransferManager extends ReactContextBaseJavaModule implements ITRCTTransferManagerSpec, IThingDataCallback<TransferDataBean> {

    private static final String TAG = "TRCTTransferManager";
    /**
     * Keeps the current state callback so unregisterListeners can hand the same instance back; it
     * is null until the first startConnect.
     */
    private IThingTransferCallback mCallBack;
    private final ReactApplicationContext mContext;
    /**
     * Null until initP2PSDK runs with a non-empty id and a current activity. While it is null, the
     * connect and observe calls reject, and stopObserverSweeperDataByP2P rejects with "no init".
     * deInitP2PSDK returns without work in that case.
     */
    protected SweeperP2P mSweeperP2P;

    private static final String ALBUM_NAME = "ipc_sweeper_robot";
    private static final String MAP_TAG = "map";
    private static final String CLEANPATH_TAG = "cleanPath";
    private static final String NAVPATH_TAG = "navPath";
    //缓存存储文件夹
    private String SWEEPER_CACHE_FILE = Environment.DIRECTORY_DCIM + File.separator + "Sweeper" + File.separator + "Cache" + File.separator + "map" + File.separator;
    @Deprecated
    private String mDeviceID;
    /**
     * Looked up once per module instance; every transfer call in this class goes through its
     * getTransferInstance().
     */
    private IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);

    public TRCTTransferManager(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;
        // Replaces the DCIM-relative path from the field initializer with one under the directory
        // FileUtil.getSDPath returns. The path ends with a separator, so file names can be
        // appended directly.
        SWEEPER_CACHE_FILE = FileUtil.getSDPath(reactContext) + File.separator + "Sweeper" + File.separator + "Cache" + File.separator + "map" + File.separator;
    }

    /**
     * A new callback is built on every call, and the data listener is registered again.
     * Any earlier callback and data listener are unregistered first.
     */
    private void initConnect() {
        // mCallBack still refers to the previous callback at this point, so it is that older
        // instance which gets unregistered before being replaced below.
        unregisterListeners();
        thingDevicePlugin.getTransferInstance().registerTransferDataListener(this);

        mCallBack = new IThingTransferCallback() {
            @Override
            public void onConnectSuccess() {
                // Success and error both emit "transferState"; JS tells them apart only by the
                // boolean "state" flag, true here and false in onConnectError.
                WritableMap writableMap = Arguments.createMap();
                writableMap.putBoolean("state", true);
                RNComponentUtil.sendEvent(mContext, "transferState", writableMap);
                L.i(TAG, "onConnectSuccess");
                // Records a connect statistic with result 1; the error path records result 0
                // together with the error code.
                StatUtils.pushSweeperLog("thing_guZrjgkAsVYVOHFuO0ukthJ98hruDEBg", StatUtils.buildParams(getDeviceID(), "thing_sweeper_start_connect", 1));
            }

            @Override
            public void onConnectError(String code, String error) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putBoolean("state", false);
                RNComponentUtil.sendEvent(mContext, "transferState", writableMap);
                L.i(TAG, "onConnectError");
                StatUtils.pushSweeperLog("thing_guZrjgkAsVYVOHFuO0ukthJ98hruDEBg", StatUtils.buildParams(getDeviceID(), "thing_sweeper_start_connect", 0, code));
            }
        };

        thingDevicePlugin.getTransferInstance().registerTransferCallback(mCallBack);
    }


    @Override
    public void onSuccess(TransferDataBean transferDataBean) {
        // Payloads from any device can arrive here. Only those whose devId is non-empty and equals
        // the page's device id are forwarded. Example: while getDeviceID() still returns "" for
        // lack of an activity, a payload from "abc" is dropped.
        String devId = transferDataBean.getDevId();
        L.i(TAG, "onReceived  TransferDataBean  from  devId=" + devId + " currentPage devId=" + getDeviceID());
        if (!TextUtils.isEmpty(devId) && devId.equals(getDeviceID())) {
            // The raw byte array is hex-encoded so it can travel in the event map as a string
            // under "data".
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("data", HexUtil.bytesToHexString(transferDataBean.getData()));
            RNComponentUtil.sendEvent(mContext, "transferData", writableMap);

            L.i(TAG, "sendEvent to RN  transferData:" + HexUtil.bytesToHexString(transferDataBean.getData()));
        }

    }

    @Override
    public void onError(String errorCode, String errorMessage) {

    }

    @ReactMethod
    @Override
    public void startConnect() {
        // initConnect runs before startConnect so the callback and data listener are already
        // registered when the connection reports its first state.
        initConnect();
        thingDevicePlugin.getTransferInstance().startConnect();
        L.i(TAG, "startConnect");
    }

    @ReactMethod
    @Override
    public void stopConnect() {
        thingDevicePlugin.getTransferInstance().stopConnect();
        // mCallBack stays set after this; a later startConnect unregisters it once more before
        // building a new one.
        unregisterListeners();
        L.i(TAG, "stopConnect");
    }

    // Drops the transfer callback and the data listener this module registered.
    private void unregisterListeners() {
        // The null check covers a call before any callback was built; the data listener is
        // unregistered in either case.
        if (mCallBack != null) {
            thingDevicePlugin.getTransferInstance().unRegisterTransferCallback(mCallBack);
        }
        thingDevicePlugin.getTransferInstance().unRegisterTransferDataListener(this);
    }

    @ReactMethod
    @Override
    public void subscribeDevice() {
        L.i(TAG, "subscribeDevice  is called =" + getDeviceID());
        // SubscribeDeviceCallback records the subscribe outcome as a statistic tagged with the id
        // passed here.
        thingDevicePlugin.getTransferInstance().subscribeDevice(getDeviceID(), new SubscribeDeviceCallback(getDeviceID()));
    }


    @ReactMethod
    @Override
    public void disSubscribeDevice() {
        L.i(TAG, "disSubscribeDevice  is called =" + getDeviceID());

        // The DisSubscribeDeviceCallback handlers are empty, so the outcome of unsubscribing is
        // neither logged nor reported to JS.
        thingDevicePlugin.getTransferInstance().unSubscribeDevice(getDeviceID(), new DisSubscribeDeviceCallback(getDeviceID()));
    }

    @ReactMethod
    public void getMqttConnect(Callback callBack) {

    }


    @Override
    public void transferState(ReadableMap params) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("transferState", params);
        }
    }

    @Override
    public void transferData(ReadableMap params) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("transferData", params);
        }
    }

    @Override
    public void onMapDataReceiveByP2P(ReadableMap params) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onMapDataReceiveByP2P", params);
        }

    }

    @Override
    public void onP2PError(ReadableMap params) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onP2PError", params);
        }

    }

    @Override
    public void onCatalystInstanceDestroy() {
        disSubscribeDevice();
        stopConnect();
        deInitP2PSDK(getDeviceID());
    }

    /**
     * The id is cached once an activity is available. Until a real id is cached it is "" whenever
     * there is no current activity, so the next call with an activity looks it up again. Example:
     * no activity gives ""; a later call with an activity fetches the real id. A non-empty cached
     * id is kept, even after the activity is gone.
     */
    private String getDeviceID() {
        if (TextUtils.isEmpty(mDeviceID) && getCurrentActivity() != null) {
            mDeviceID = RNComponentUtil.getDeviceId(getCurrentActivity());
        } else if (mDeviceID == null) {
            mDeviceID = "";
        }
        return mDeviceID;
    }

    static class DisSubscribeDeviceCallback implements IResultCallback {
        String devId;

        public DisSubscribeDeviceCallback(String devId) {
            this.devId = devId;
        }

        @Override
        public void onError(String code, String error) {
        }

        @Override
        public void onSuccess() {
        }
    }

    static class SubscribeDeviceCallback implements IResultCallback {
        String devId;

        public SubscribeDeviceCallback(String devId) {
            this.devId = devId;
        }

        @Override
        public void onError(String code, String error) {
            // Failure records result 0 with the error code; onSuccess records result 1 under the
            // same event name.
            String params = StatUtils.buildParamsWithErrorCode(devId, "thing_sweeper_subscribe_on", 0, code);
            StatUtils.pushSweeperLog("thing_IlAnVaJZ9iTmxNTetHvVHYkMZFwUmE8w", params);
        }

        @Override
        public void onSuccess() {
            String params = StatUtils.buildParams(devId, "thing_sweeper_subscribe_on", 1);
            StatUtils.pushSweeperLog("thing_IlAnVaJZ9iTmxNTetHvVHYkMZFwUmE8w", params);
        }
    }


    @Override
    @ReactMethod
    public void initP2PSDK(String devId) {
        //清空缓存文件夹
        FileUtil.createDir(SWEEPER_CACHE_FILE);
        // The cache directory is created first so the delete below has a target. This clearing
        // runs on every call, even when no session is created afterwards.
        FileUtil.deleteFile(new File(SWEEPER_CACHE_FILE));

        //初始化p2p连接
        if (!TextUtils.isEmpty(devId) && getCurrentActivity() != null) {
            // Each qualifying call creates a new SweeperP2P and replaces the field; without an id
            // or an activity, the field keeps whatever it held before.
            mSweeperP2P = new SweeperP2P();
            mSweeperP2P.initP2PSDK(devId, getCurrentActivity());
        } else {
            L.d(TAG, "init no found device");
        }
    }

    @Override
    @ReactMethod
    public void connectDeviceByP2P(String devId, final Promise  callback ) {
        // A missing id or activity rejects with "Device no found" before the init check, so "no
        // init" is reported only when both are present.
        if (!TextUtils.isEmpty(devId) && getCurrentActivity() != null) {
            if (mSweeperP2P == null) {
                callback.reject("no init");
                return;
            }
        } else {
            callback.reject("Device no found");
            return;
        }
        mSweeperP2P.connectDeviceByP2P(devId, new SweeperP2PCallback() {
            @Override
            public void onSuccess() {
                callback.resolve(null);
            }

            @Override
            public void onFailure(int errorCode) {
                callback.reject(String.valueOf(errorCode), "connect error");
                // Error code -9006 additionally emits an empty "onP2PError" event after the
                // promise has been rejected.
                if (errorCode == -9006) {
                    WritableMap writableMap = Arguments.createMap();
                    RNComponentUtil.sendEvent(mContext, "onP2PError", writableMap);
                }
            }
        });
    }

    @Override
    @ReactMethod
    public void startObserverSweeperDataByP2P(String devId, int downloadType, final Promise  callback) {
        DeviceBean deviceBean = null;
        // Checks run in order: device in the core cache, device online, session initialised. Each
        // failure rejects with its own message and stops there.
        if (!TextUtils.isEmpty(devId) && getCurrentActivity() != null) {
            deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        }
        if (deviceBean == null) {
            callback.reject("device no found");
            return;
        }
        if (deviceBean.getIsOnline() == false) {
            callback.reject("device no online");
            return;
        }
        if (mSweeperP2P == null) {
            callback.reject("no init");
            return;
        }
        DownloadType mDownloadType;
        // Only the integer equal to P2PDownloadTypeStill's type selects that mode. Any other
        // value, unknown ones included, falls back to P2PDownloadTypeOnce.
        if (downloadType == DownloadType.P2PDownloadTypeStill.getType()) {
            mDownloadType = DownloadType.P2PDownloadTypeStill;
        } else {
            mDownloadType = DownloadType.P2PDownloadTypeOnce;
        }
        //start get data from p2p
        mSweeperP2P.startObserverSweeperDataByP2P(devId, mDownloadType, new SweeperP2PCallback() {
            @Override
            public void onSuccess() {
                L.d(TAG, "queryAlbumFileIndex success");
                callback.resolve(null);
            }

            @Override
            public void onFailure(int errorCode) {
                callback.reject(String.valueOf(errorCode), "queryAlbumFileIndex error");
            }
        }, new SweeperP2PDataCallback() {
            @Override
            public void receiveData(int dataType, SweeperP2PBean sweeperP2PBean) {
                // The type sent to JS is taken from the bean inside fileToByte, not from dataType.
                fileToByte(sweeperP2PBean);
            }

            @Override
            public void onFailure(int errorCode) {
               callback.reject(String.valueOf(errorCode), "downloadFiles error");
            }

        });
    }

    @Override
    @ReactMethod
    public void stopObserverSweeperDataByP2P(final Promise callback) {
        // Rejects with "no init" when no session exists, whereas deInitP2PSDK just returns in that
        // case.
        if (mSweeperP2P == null) {
            callback.reject("no init");
            return;
        }
        //stop get data from p2p
        mSweeperP2P.stopObserverSweeperDataByP2P(new SweeperP2PCallback() {
            @Override
            public void onSuccess() {
                callback.resolve(null);
            }

            @Override
            public void onFailure(int errorCode) {
                callback.reject(String.valueOf(errorCode), "stopObserverSweeperDataByP2P error");
            }
        });
    }


    /**
     * Wraps the bean's type and string data in a map and emits "onMapDataReceiveByP2P". Null data
     * is still emitted; only the size log is skipped. A null bean is logged and nothing is sent.
     */
    private void fileToByte(final SweeperP2PBean sweeperP2PBean) {
        if (sweeperP2PBean != null) {
            if (sweeperP2PBean.getData() != null) {
                L.i(TAG, "send file data to RN: datatype-dataSize:" + sweeperP2PBean.getType() + "-" + sweeperP2PBean.getData().length());
            }
            WritableMap writableMap = Arguments.createMap();
            writableMap.putInt("type", sweeperP2PBean.getType());
            writableMap.putString("data", sweeperP2PBean.getData());
            RNComponentUtil.sendEvent(mContext, "onMapDataReceiveByP2P", writableMap);
        } else {
            L.e(TAG, "=====>>>>>>>> SweeperP2PBean is null");
        }
    }

    @Override
    @ReactMethod
    public void deInitP2PSDK(String devId) {
        if (mSweeperP2P == null) {
            return;
        }
        mSweeperP2P.deInitP2PSDK(devId);
    }

    /**
     * Classifies a file name by prefix, testing cleanPath first, then map, then navPath. Example:
     * "cleanPath_1" gives 1, "map_0" gives 0, "navPath_2" gives 3, and "log.txt" gives -1.
     */
    public int fileType(String fileName) {

        int type;

        if (fileName.startsWith(CLEANPATH_TAG)) {
            type = 1;
        } else if (fileName.startsWith(MAP_TAG)) {
            type = 0;
        } else if (fileName.startsWith(NAVPATH_TAG)) {
            type = 3;
        } else {
            type = -1;
        }
        return type;
    }

    /**
     * Each byte is masked to 0..255 and converted to hex. Single digits are left-padded with 0,
     * and the result is upper-cased at the end. Example: {0x0A, (byte)0xFF} builds "0a" then "ff",
     * giving "0AFF". An empty array gives "".
     */
    public static String byte2HexStr(byte[] datas) {
        String hexStr = "";
        for (int i = 0; i < datas.length; i++) {
            String str = Integer.toHexString(datas[i] & 0xFF);
            if (str.length() == 1) {
                hexStr += ("0" + str);
            } else {
                hexStr += str;
            }
        }
        return hexStr.toUpperCase();
    }

    public static int getSDKProviderByDeviceBean(DeviceBean deviceBean) {
        return CameraConstant.getSdkProvider(deviceBean);
    }

    @Override
    public String getName() {
        // JavaScript looks this module up by the returned name, not by the class name.
        return "TYRCTTransferManager";
    }
}
