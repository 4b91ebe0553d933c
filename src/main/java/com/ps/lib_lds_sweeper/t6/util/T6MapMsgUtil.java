/*
 * Acts as the single hub between the robot identified by CheckDevice.DEVICE_ID and the app's map
 * listeners. Data-point updates arrive through onDpUpdate(devId, dps). There, non-hex values of
 * several keys are turned from base64 into hex, merged into mRobotInfo and passed on. Key "15" is
 * then cut into binary frames whose command byte selects a typed callback, and key "32" becomes a
 * timer bean. Map and path payloads from the P2P channel are parsed and posted to the main thread.
 * Every typed callback fans out to the MapDataListener list, addMapDataListener replays cached
 * state to late subscribers, and destroy unregisters everything and clears the singleton.
 */
package com.ps.lib_lds_sweeper.t6.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.PathBean;
import com.ps.app.render.lib.t6.bean.PoseAreaBean;
import com.ps.app.render.lib.t6.bean.RestrictedAreaBean;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.app.render.lib.t6.bean.VirtualWallBean;
import com.ps.app.render.lib.t6.utils.ByteUtil;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.P2PManager;
import com.ps.lib_lds_sweeper.base.utils.P2PConnectCallback;
import com.ps.lib_lds_sweeper.t6.bean.MsgInterface;
import com.ps.lib_lds_sweeper.t6.bean.SetTimerCleanBean;
import com.ps.lib_lds_sweeper.t6.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.t6.model.T6MapMsgUtilModel;
import com.ps.lib_lds_sweeper.t6.presenter.T6MapMsgUtilPresenter;
import com.ps.lib_lds_sweeper.t6.view.T6MapMsgUtilView;
import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sweepe.p2p.bean.SweeperP2PBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class T6MapMsgUtil extends T6MapMsgUtilPresenter<T6MapMsgUtilModel, T6MapMsgUtilView> implements T6MapMsgUtilView, P2PConnectCallback {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile T6MapMsgUtil sT6MapMsgUtil;
    private Handler mHandler;
    private List<MapDataListener> mMapDataListeners;
    /**
     * Last parsed map. It is set from P2P type 0 data (null when parsing fails) and cleared when
     * the device goes offline.
     */
    private T6MapBean mMapBean;
    /**
     * Accumulated device state: every data point seen so far plus an "isOnline" flag. Later
     * updates overwrite earlier values per key.
     */
    private Map<String, Object> mRobotInfo = new HashMap<>();

    public T6MapMsgUtil(Context context) {
        super(context);
        // The handler and listener list are created before the P2P callback is registered, since
        // onP2PData posts to mHandler and the forwarding methods iterate mMapDataListeners.
        mHandler = new Handler(Looper.getMainLooper());
        mMapDataListeners = new ArrayList<>();
        attach(this);
        P2PManager.getInstance().addP2PConnectCallback(CheckDevice.DEVICE_ID, this);
        initDevice(CheckDevice.DEVICE_ID);

        // The result of initCloudConfig is not used; both callbacks are empty.
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance().initCloudConfig(CheckDevice.DEVICE_ID, new IThingCloudConfigCallback() {
            @Override
            public void onConfigSuccess(String s) {

            }

            @Override
            public void onConfigError(String s, String s1) {

            }
        });
    }

    /**
     * The context only matters for the first call that creates the instance; later calls return
     * the existing object and ignore it.
     */
    public static T6MapMsgUtil getInstance(Context context) {
        if (sT6MapMsgUtil == null) {
            synchronized (T6MapMsgUtil.class) {
                if (sT6MapMsgUtil == null) {
                    sT6MapMsgUtil = new T6MapMsgUtil(context);
                    LogUtils.d("getInstance :" + sT6MapMsgUtil.hashCode());
                }
            }
        }
        return sT6MapMsgUtil;
    }

    @Override
    public T6MapMsgUtilModel initModel() {
        return new T6MapMsgUtilModel(mContext);
    }


    public boolean isP2pConnectSuccess(){
        P2PManager p2PManager = P2PManager.getInstance();
        return p2PManager.isP2pConnectSuccess(CheckDevice.DEVICE_ID);
    }

    public void connectP2P() {
        // Connects the robot at once, ahead of the devices queued in P2PManager
        P2PManager.getInstance().connectDeviceByP2P(CheckDevice.DEVICE_ID);
    }

    /**
     * Stores the device's known state and online flag in mRobotInfo, so addMapDataListener can
     * replay them and onStatusChanged can compare against it.
     */
    @Override
    public void intDevice(DeviceBean deviceBeanTmp) {
        // A null bean leaves mRobotInfo untouched and starts no connection.
        if (deviceBeanTmp != null) {
            mRobotInfo.putAll(deviceBeanTmp.getDps());
            mRobotInfo.put("isOnline", deviceBeanTmp.getIsOnline());
            // An offline device is not connected here; onStatusChanged calls connectP2P once it
            // reports online.
            if (deviceBeanTmp.getIsOnline()) {
                connectP2P();
            }
        }
    }

    /**
     * Matches only strings made entirely of hex digits, so values that already are hex are left as
     * they are.
     */
    private Pattern mPattern = Pattern.compile("^[0-9a-fA-F]+$");

    @Override
    public void onDpUpdate(String devId, Map<String, Object> dps) {
        // Replacing the value of an existing key during iteration does not change the map's
        // structure, so the loop can rewrite dps in place.
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            switch (entry.getKey()) {
                case "15":
                case "32":
                case "33":
                case "34":
                case "35":
                    String base64 = entry.getValue().toString();
                    Matcher matcher = mPattern.matcher(base64);
                    // Any value of these keys that is not pure hex is taken as base64, decoded,
                    // and stored back as a hex string, so later parsing always sees hex.
                    if (!matcher.find()) {
                        byte[] bytes = EncodeUtils.base64Decode(base64);
                        String hex = com.ps.app.render.lib.t6.utils.ByteUtil.encodeHexString(bytes);
                        dps.put(entry.getKey(), hex);
                    }
                    break;
            }
        }

        Log.d("t6_onDpUpdate", "onDpUpdate :" + JSON.toJSON(dps));


        // The converted values are merged into mRobotInfo before listeners are notified, so a
        // listener added later gets the same hex form through the replay.
        mRobotInfo.putAll(dps);
        onDpUpdate(dps);
    }

    /**
     * Listeners first receive the whole map unchanged, and only then are keys "15" and "32"
     * decoded into typed callbacks. The devId overload and onStatusChanged both route through
     * here.
     */
    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onDpUpdate(dps);
        }
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            switch (entry.getKey()) {
                case "15": {
                    try {
                        byte[] bytes = ByteUtil.cast2Byte(entry.getValue().toString());
                        List<byte[]> list = new ArrayList<>();
                        int i = 0;
                        // Cuts the byte stream into frames. A 0xAA (170) header uses the version
                        // byte to choose a 1-byte length (frame is length + 4) or a 4-byte length
                        // (length + 7). A 0xAB (171) header always uses 4 bytes. Any other byte is
                        // skipped one at a time. For example, AA, a 1-byte-size version and length
                        // 5 give a 9-byte frame.
                        while (i < bytes.length) {
                            byte[] msg = null;
                            if ((bytes[i] & 0xff) == 170) {
                                int dataCountSize = MsgInterface.getDataLengthSizeFromVersion(bytes[i + 1]);
                                if (dataCountSize == 1) {
                                    int length = ByteUtil.byteCastInt(bytes[i + 2]) + 4;
                                    msg = newFrame(bytes, i, length);
                                } else {
                                    int length = ByteUtil.byteCastInt(bytes[i + 2], bytes[i + 3], bytes[i + 4], bytes[i + 5]) + 7;
                                    msg = newFrame(bytes, i, length);
                                }
                            } else if ((bytes[i] & 0xff) == 171) {
                                int length = ByteUtil.byteCastInt(bytes[i + 2], bytes[i + 3], bytes[i + 4], bytes[i + 5]) + 7;
                                msg = newFrame(bytes, i, length);
                            } else {
                                i++;
                            }
                            if (msg != null) {
                                // newFrame only allocates after checking bounds, so the copy here
                                // always fits. If a trailing frame overruns the buffer, the
                                // exception reaches the catch below and none of this value's
                                // frames are dispatched.
                                System.arraycopy(bytes, i, msg, 0, msg.length);
                                list.add(msg);
                                i += msg.length;
                            }
                        }
                        for (byte[] msg : list) {
                            // The command byte sits at index 3 for 1-byte lengths and at index 6
                            // for 4-byte lengths; 0xAB frames always use index 6. For any other
                            // size, cmdType stays 0, which matches no case.
                            int dataSize = 4;
                            if ((msg[0] & 0xff) == 170) {
                                dataSize = MsgInterface.getDataLengthSizeFromVersion(msg[1]);
                            }
                            int cmdType = 0;
                            if (dataSize == 1) {
                                cmdType = msg[3] & 0xff;
                            } else if (dataSize == 4) {
                                cmdType = msg[6] & 0xff;
                            }
                            if ((msg[0] & 0xff) == 170) {
                                switch (cmdType) {
                                    case 73:
                                        onVirtualWall(VirtualWallBean.parseDataEz(msg));
                                        break;
                                    case 23:
                                        onPoseArea(PoseAreaBean.parseData(msg));
                                        break;
                                    case 57:
                                        onRestrictedArea(RestrictedAreaBean.parseData(msg));
                                        break;
                                    case 59:
                                        onArea(AreaBean.parseData(msg));
                                        break;
                                    case 79:
                                        onActiveArea(AreaBean.parseData(msg));
                                        break;
                                    case 29: {
                                        // The first data byte is the result code; only 1 counts as
                                        // success.
                                        int dataStartIndex = ByteUtil.getDataStartIndex(msg);
                                        byte ret = msg[dataStartIndex];
                                        if (ret == 1) {
                                            onSplitAutoAreaSuccess(ret);
                                        } else {
                                            onSplitAutoAreaFail(ret);
                                        }
                                    }
                                    break;
                                    case 33: {
                                        int dataStartIndex = ByteUtil.getDataStartIndex(msg);
                                        byte ret = msg[dataStartIndex];
                                        if (ret == 1) {
                                            onResetAutoAreaSuccess(msg);
                                        } else {
                                            onResetAutoAreaFail(msg);
                                        }
                                    }
                                    break;
                                    case 31: {
                                        int dataStartIndex2 = ByteUtil.getDataStartIndex(msg);
                                        byte ret = msg[dataStartIndex2];
                                        if (ret == 1) {
                                            onMergeAutoAreaSuccess(ret);
                                        } else {
                                            onMergeAutoAreaFail(ret);
                                        }
                                        //合并结果同时作为重置结果回调
                                        if (ret == 1) {
                                            onResetAutoAreaSuccess(msg);
                                        } else {
                                            onResetAutoAreaFail(msg);
                                        }
                                    }
                                    break;
                                    case 35:
                                        onSetAutoAreaCleanModeSuccess(msg);
                                        break;
                                    case 39:
                                        onSetAutoAreaCleanOrderSuccess(msg);
                                        break;
                                    case 37:
                                        onSetAutoAreaNameSuccess(msg);
                                        break;
                                }
                            } else if ((msg[0] & 0xff) == 171) {
                                switch (cmdType) {
                                    case 45: {
                                        // For 0xAB frames the result byte follows the command byte
                                        // at index 7. Zero means failure and any other value,
                                        // including a negative byte, means success.
                                        int state = msg[7];
                                        if (state == 0) {
                                            onDeleteMapFail();
                                        } else {
                                            onDeleteMapSuccess();
                                        }
                                        break;
                                    }
                                    case 47: {
                                        int state = msg[7];
                                        if (state == 0) {
                                            onUseMapFail();
                                        } else {
                                            onUseMapSuccess();
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case "32": {
                    try {
                        // A parse error is swallowed, so a malformed timer value produces no
                        // callback at all.
                        SetTimerCleanBean setTimerCleanBean = SetTimerCleanBean.parseData(ByteUtil.cast2Byte(entry.getValue().toString()));
                        onSetTimerCleanSuccess(setTimerCleanBean);
                    } catch (Exception ignore) {
                    }
                }
                break;
            }
        }
    }

    /**
     * Only checks and allocates; the caller copies the bytes in. For example, with a 10-byte
     * buffer, offset 4 and length 7, the length exceeds the 6 remaining bytes and the call throws.
     */
    private static byte[] newFrame(byte[] bytes, int offset, int length) {
        if (length < 0 || length > bytes.length - offset) {
            throw new IndexOutOfBoundsException("frame length " + length + " at " + offset);
        }
        return new byte[length];
    }

    /**
     * onStatusChanged回调用来判断断开连接
     * 断开连接的时候，App需要清空地图
     */
    @Override
    public void onStatusChanged(String devId, boolean online) {
        // Acts only when the new flag differs from the one held in mRobotInfo, so repeated reports
        // of the same state are ignored.
        if (T6Util.isOnline(mRobotInfo) != online) {
            Map<String, Object> dps = new HashMap<>();
            dps.put("isOnline", online);
            mRobotInfo.put("isOnline", online);
            // The change is sent as a one-entry map through onDpUpdate, so listeners learn the
            // online state the same way as any data point.
            onDpUpdate(dps);
            if (online) {
                connectP2P();
            } else {
                // Dropping the cached map stops addMapDataListener from replaying a map after the
                // device has gone offline.
                mMapBean = null;
            }
        }
    }


    // ---------------------------------P2PManager监听通道数据 开始---------------------------------//
    @Override
    public void onP2PData(SweeperP2PBean sweeperP2PBean) {
        String map = sweeperP2PBean.getData();
        int type = sweeperP2PBean.getType();
        // Type 0 carries a map and type 1 a cleaning path; other types are ignored.
        switch (type) {
            case 0:
                Log.d("t6_onDpUpdate", "得到地图数据");
                try {
                    mMapBean = T6MapBean.parseData(map);
                } catch (Exception ignore) {
                    mMapBean = null;
                }
                // The lambda reads mMapBean when it runs on the main thread, so listeners get the
                // value current at that moment, which may be null after a failed parse.
                mHandler.post(() -> {
                    for (MapDataListener mapDataListener : mMapDataListeners) {
                        mapDataListener.onSweeperMapData(mMapBean);
                    }
                });
                break;
            case 1:
                // The path is parsed on the calling thread and its result is captured for the
                // posted delivery.
                PathBean pathBean = PathBean.parseData(map);
                mHandler.post(() -> {
                    for (MapDataListener mapDataListener : mMapDataListeners) {
                        mapDataListener.onSweeperMapPath(pathBean);
                    }
                });
                break;
        }
    }
    //----------------------------------P2PManager监听通道数据 结束-------------//


    @Override
    public void onVirtualWall(List<VirtualWallBean> list) {
        // Unlike onP2PData, this and the other forwarding callbacks below call each listener at
        // once on the calling thread.
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onVirtualWall(list);
        }
    }

    @Override
    public void onPoseArea(List<AreaBean> list) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onPoseArea(list);
        }
    }

    @Override
    public void onRestrictedArea(List<AreaBean> list) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onRestrictedArea(list);
        }
    }

    @Override
    public void onArea(List<AreaBean> list) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onArea(list);
        }
    }

    @Override
    public void onActiveArea(List<AreaBean> list) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onActiveArea(list);
        }
    }  //重写名为onActiveArea（）的方法，该方法接受一个List<AreaBean>类型的参数list。

    @Override
    public void onSplitAutoAreaSuccess(byte ret) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onSplitAutoAreaSuccess(ret);
        }//重写名为onSplitAutoAreaSuccess（）的方法，该方法接受一个byte类型的参数ret。
    }

    @Override
    public void onSplitAutoAreaFail(byte ret) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onSplitAutoAreaFail(ret);
        }
    }

    @Override
    public void onMergeAutoAreaSuccess(byte ret) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onMergeAutoAreaSuccess(ret);
        }
    }

    @Override
    public void onMergeAutoAreaFail(byte ret) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onMergeAutoAreaFail(ret);
        }
    }

    @Override
    public void onSetAutoAreaCleanModeSuccess(byte[] msg) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onSetAutoAreaCleanModeSuccess(msg);
        }
    }


    @Override
    public void onSetAutoAreaCleanOrderSuccess(byte[] msg) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onSetAutoAreaCleanOrderSuccess(msg);
        }

    }

    @Override
    public void onSetTimerCleanSuccess(SetTimerCleanBean setTimerCleanBean) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onSetTimerCleanSuccess(setTimerCleanBean);
        }
    }

    @Override
    public void onResetAutoAreaSuccess(byte[] msg) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onResetAutoAreaSuccess(msg);
        }
    }

    @Override
    public void onResetAutoAreaFail(byte[] msg) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onResetAutoAreaFail(msg);
        }
    }

    @Override
    public void onSetAutoAreaNameSuccess(byte[] msg) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onSetAutoAreaNameSuccess(msg);
        }
    }

    @Override
    public void onUseMapSuccess() {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onUseMapSuccess();
        }
    }

    @Override
    public void onUseMapFail() {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onUseMapFail();
        }
    }

    @Override
    public void onDeleteMapSuccess() {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onDeleteMapSuccess();
        }

    }

    @Override
    public void onDeleteMapFail() {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onDeleteMapFail();    //删除地图失败
        }
    }

    @Override
    public void connectDeviceByP2PFail() {
        // Fans out to every listener synchronously, like the other forwarding callbacks.
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.connectDeviceByP2PFail();
        }
    }

    @Override
    public void connectDeviceByP2PSuccess() {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.connectDeviceByP2PSuccess();
        }
    }

    //增加地图监听器
    public void addMapDataListener(MapDataListener listener) {
        // Duplicates are ignored, so a listener is never notified twice per event.
        if (listener == null || mMapDataListeners.contains(listener))
            return;
        mMapDataListeners.add(listener);
        //把已有的地图和设备状态先回调给新监听器
        if (mMapBean != null) {
            // When a map is cached, the new listener first gets a connection success and then the
            // map, in that order, before the device state.
            listener.connectDeviceByP2PSuccess();
            listener.onSweeperMapData(mMapBean);
        }
        if (!mRobotInfo.isEmpty()) {
            // The listener receives mRobotInfo itself rather than a separate map.
            listener.onDpUpdate(mRobotInfo);
        }
    }

    public void getMapBean(MapDataListener listener) {
        // Delivers the current map synchronously, and it may be null when no map has arrived or
        // the device went offline.
        listener.onSweeperMapData(mMapBean);
    }


    //移除地图监听器
    public void removeMapDataListener(MapDataListener listener) {
        if (listener == null)
            return;
        // Removing a listener that was never added has no effect.
        mMapDataListeners.remove(listener);

    }

    public void destroy() {
        // The guard checks the static field, so after the first call, further calls on any
        // instance do nothing.
        if (sT6MapMsgUtil != null) {
            LogUtils.d("destory :" + hashCode());
            mMapDataListeners.clear();
            P2PManager.getInstance().removeP2PConnectCallback(CheckDevice.DEVICE_ID, this);
            // Clearing the field makes the next getInstance build a new object that registers
            // itself again.
            sT6MapMsgUtil = null;
            if (mHandler != null) {
                // Pending map and path deliveries still queued on the main thread are dropped
                // here.
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            detach();
        }
    }
}
