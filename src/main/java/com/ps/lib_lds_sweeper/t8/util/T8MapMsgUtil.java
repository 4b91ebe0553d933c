/*
 * Collects a robot's state in one shared object and passes it to registered MapDataListener
 * objects. Data-point updates reach onDpUpdate(devId, update), where values under keys 15 and 32
 * to 35 are turned from Base64 into hex, merged into mRobotInfo and sent to every listener. Key 15
 * is then cut into 0xAA or 0xAB frames whose command byte selects a typed callback, and key 32
 * becomes a timer result. Map and path data from onP2PData are delivered on the main thread, and
 * the map is also cached in mMapBean. A change of online state reconnects P2P or drops the cached
 * map, and each newly added listener is replayed the cached map and mRobotInfo.
 */
package com.ps.lib_lds_sweeper.t8.util;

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
import com.ps.lib_lds_sweeper.t8.bean.MsgInterface;
import com.ps.lib_lds_sweeper.t8.bean.SetTimerCleanBean;
import com.ps.lib_lds_sweeper.t8.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.t8.model.T8MapMsgUtilModel;
import com.ps.lib_lds_sweeper.t8.presenter.T8MapMsgUtilPresenter;
import com.ps.lib_lds_sweeper.t8.view.T8MapMsgUtilView;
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

public class T8MapMsgUtil extends T8MapMsgUtilPresenter<T8MapMsgUtilModel, T8MapMsgUtilView> implements T8MapMsgUtilView, P2PConnectCallback {
    /**
     * Single shared instance. It is volatile so the double-checked locking in getInstance
     * publishes a fully built object, and destroy sets it back to null.
     */
    private static volatile T8MapMsgUtil sT6MapMsgUtil;

    /**
     * Last map parsed from P2P data. It is null until one arrives, when it parsed as empty or
     * failed, and after the robot goes offline.
     */
    private T6MapBean mMapBean;
    /**
     * Main-thread handler for map and path delivery. destroy sets it to null, after which
     * onP2PData posts nothing.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept in the order the listeners were added, which is the order every callback reaches them.
     */
    private List<MapDataListener> mMapDataListeners = new ArrayList<>();
    /**
     * Running merge of every data-point update, with values in hex, plus the isOnline flag. It is
     * replayed to each listener as it is added.
     */
    private Map<String, Object> mRobotInfo = new HashMap<>();


    public T8MapMsgUtil(Context context) {
        super(context);
        // The presenter and its view are the same object: attach(this) makes this instance the
        // view that the presenter reports to.
        attach(T8MapMsgUtil.this);
        //初始化P2P连接
        P2PManager.getInstance().addP2PConnectCallback(CheckDevice.DEVICE_ID, this);
        initDevice(CheckDevice.DEVICE_ID);
        // Both cloud-config callbacks are empty, so the outcome is not used.
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance().initCloudConfig(CheckDevice.DEVICE_ID, new IThingCloudConfigCallback() {
            @Override
            public void onConfigSuccess(String data) {

            }

            @Override
            public void onConfigError(String errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Only the first call's context is used. Later calls return the same instance until destroy
     * clears it.
     */
    public static T8MapMsgUtil getInstance(Context context) {
        if (sT6MapMsgUtil == null) {
            synchronized (T8MapMsgUtil.class) {
                if (sT6MapMsgUtil == null) {
                    sT6MapMsgUtil = new T8MapMsgUtil(context);
                    LogUtils.d("getInstance :" + sT6MapMsgUtil.hashCode());
                }
            }
        }

        return sT6MapMsgUtil;
    }


    @Override
    public T8MapMsgUtilModel initModel() {
        return new T8MapMsgUtilModel(mContext);
    }

    public boolean isP2pConnectSuccess() {
        return P2PManager.getInstance().isP2pConnectSuccess(CheckDevice.DEVICE_ID);
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {
        if (deviceBean != null) {
            // the device's known state, so that a listener added later starts from it; its raw data
            // points in hex, as in an update
            Map<String, Object> dps = new HashMap<>(deviceBean.getDps());
            toHex(dps);
            mRobotInfo.putAll(dps);
            // Stored beside the data points under isOnline, the same key that onStatusChanged
            // writes.
            mRobotInfo.put("isOnline", deviceBean.getIsOnline());
            if (deviceBean.getIsOnline()) {
                // P2P is only requested here for a robot that reports itself online; a later
                // change of state is handled in onStatusChanged.
                connectP2P();
            }
        }
    }

    @Override
    public void onDpUpdate(String devId, Map<String, Object> update) {
        // devId is not used. The conversion runs before the merge, so mRobotInfo holds the same
        // hex form that listeners receive.
        toHex(update);
        Log.d("t6_onDpUpdate", "onDpUpdate :" + JSON.toJSON(update));
        mRobotInfo.putAll(update);
        onDpUpdate(update);
    }

    /** The raw data points (15, 32 to 35) that came as Base64, in hex. */
    private static void toHex(Map<String, Object> update) {
        Pattern reg = Pattern.compile("^[0-9a-fA-F]+$");
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            switch (entry.getKey()) {
                case "15":
                case "32":
                case "33":
                case "34":
                case "35":
                    String value = entry.getValue().toString();
                    Matcher matcher = reg.matcher(value);
                    // With both anchors, find() only matches when the whole value is hex digits.
                    // Values already in hex therefore pass through unchanged, and running toHex
                    // again on a converted map leaves it as it is.
                    if (!matcher.find()) {
                        value = ByteUtil.encodeHexString(EncodeUtils.base64Decode(value));
                        // Only an existing key's value is replaced, so no entry is added or
                        // removed during the iteration.
                        update.put(entry.getKey(), value);
                    }
                    break;
            }
        }
    }


    @Override
    public void onDpUpdate(Map<String, Object> update) {
        // Listeners get the whole update first, in its hex form, before keys 15 and 32 are parsed
        // into typed callbacks.
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onDpUpdate(update);
        }
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            switch (entry.getKey()) {
                case "15":
                    try {
                        byte[] info = ByteUtil.cast2Byte(entry.getValue().toString());
                        int currentPos;
                        byte[] frame;
                        List<byte[]> lists = new ArrayList<>();
                        // Scans the bytes for frame headers 0xAA or 0xAB; any other byte is
                        // stepped over one at a time.
                        for (int i = 0; i < info.length; i++) {
                            currentPos = i;
                            frame = null;
                            if ((info[currentPos] & 0xFF) == 0xAA) {
                                //用版本号计算长度值的字节数
                                int dataLengthSize = MsgInterface.getDataLengthSizeFromVersion(info[currentPos + 1]);
                                // With a single length byte, the frame is 4 fixed bytes plus the
                                // value in byte 2, so a length of 3 gives a 7-byte frame. With
                                // four length bytes (2 to 5), the fixed part is 7 bytes.
                                if (dataLengthSize == 1) {
                                    frame = new byte[4 + ByteUtil.byteCastInt(info[currentPos + 2])];
                                } else {
                                    frame = new byte[7 + ByteUtil.byteCastInt(info[currentPos + 2], info[currentPos + 3], info[currentPos + 4], info[currentPos + 5])];
                                }
                            } else if ((info[currentPos] & 0xFF) == 0xAB) {
                                // 0xAB frames always use the 4-byte length, whatever byte 1 holds.
                                frame = new byte[7 + ByteUtil.byteCastInt(info[currentPos + 2], info[currentPos + 3], info[currentPos + 4], info[currentPos + 5])];
                            }
                            if (frame == null) {
                                continue;
                            }
                            // A frame that runs past the end of info makes this copy throw. The
                            // catch below then drops the whole value, including frames already
                            // split off.
                            System.arraycopy(info, currentPos, frame, 0, frame.length);
                            // Jumps to the frame's last byte so the loop's i++ lands on the byte
                            // after it: a 7-byte frame at 0 continues the scan at 7.
                            i += frame.length - 1;
                            lists.add(frame);
                        }
                        Log.d("t6_onDpUpdate", "集合长度:" + lists.size());
                        for (byte[] list : lists) {
                            Log.d("t6_onDpUpdate", "集合长度:" + mGson.toJson(list));


                            // 4 is the default that applies to 0xAB frames; for 0xAA frames the
                            // version byte decides.
                            int dataLengthSize = 4;
                            if ((list[0] & 0xFF) == 0xAA) {
                                //用版本号计算长度值的字节数
                                dataLengthSize = MsgInterface.getDataLengthSizeFromVersion(list[1]);
                            }

                            int cmd = 0;
                            // The command byte follows the length field: index 3 after a single
                            // length byte, index 6 after four. Any other length size leaves cmd at
                            // 0, which matches no case below.
                            if (dataLengthSize == 1) {
                                cmd = (list[3] & 0xFF);
                            } else if (dataLengthSize == 4) {
                                cmd = (list[6] & 0xFF);
                            }


                            if ((list[0] & 0xFF) == 0xAA) {
                                switch (cmd) {
                                    case 0x3B:
                                        // The parsers receive the whole frame, header included,
                                        // and find their own payload.
                                        onArea(AreaBean.parseData(list));
                                        break;
                                    case 0x13:
                                        onVirtualWall(VirtualWallBean.parseDataEz(list));
                                        break;
                                    case 0x17:
                                        onPoseArea(PoseAreaBean.parseData(list));
                                        break;
                                    case 0x1B:
                                    case 0x39:
                                        onRestrictedArea(RestrictedAreaBean.parseData(list));
                                        break;
                                    case 0x1D:
                                        // The result byte sits at the index
                                        // ByteUtil.getDataStartIndex gives; only 1 counts as
                                        // success.
                                        byte success = list[ByteUtil.getDataStartIndex(list)];
                                        if (success == 1) {
                                            onSplitAutoAreaSuccess(success);
                                        } else {
                                            onSplitAutoAreaFail(success);
                                        }
                                        break;
                                    case 0x1F:
                                        success = list[ByteUtil.getDataStartIndex(list)];
                                        if (success == 1) {
                                            onMergeAutoAreaSuccess(success);
                                        } else {
                                            onMergeAutoAreaFail(success);
                                        }
                                        // falls through: a merge result is also reported as a reset result
                                    case 0x21:
                                        success = list[ByteUtil.getDataStartIndex(list)];
                                        if (success == 1) {
                                            onResetAutoAreaSuccess(list);
                                        } else {
                                            onResetAutoAreaFail(list);
                                        }
                                        break;
                                    case 0x23:
                                        // These three success callbacks pass on the whole frame,
                                        // so listeners read the payload themselves.
                                        onSetAutoAreaCleanModeSuccess(list);
                                        break;
                                    case 0x25:
                                        onSetAutoAreaNameSuccess(list);
                                        break;
                                    case 0x27:
                                        onSetAutoAreaCleanOrderSuccess(list);
                                        break;
                                    case 0x4F:
                                        onActiveArea(AreaBean.parseData(list));
                                        break;
                                }
                            } else if ((list[0] & 0xFF) == 0xAB) {
                                switch (cmd) {
                                    case 0x2B:
                                        // For 0xAB frames the result is read at the fixed index 7,
                                        // right after the command at 6; only 1 counts as a saved
                                        // map.
                                        byte success = list[7];
                                        if (success == 1) {
                                            onSaveMapSuccess();
                                        } else {
                                            onSaveMapFail(success);
                                        }
                                        break;
                                    case 0x2d:
                                        // Delete and use treat only 0 as failure and any other
                                        // value as success, unlike save above.
                                        if (list[7] == 0) {
                                            onDeleteMapFail();
                                        } else {
                                            onDeleteMapSuccess();
                                        }
                                        break;
                                    case 0x2f:
                                        if (list[7] == 0) {
                                            onUseMapFail();
                                        } else {
                                            onUseMapSuccess();
                                        }
                                        break;
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "32":
                    try {
                        byte[] info = ByteUtil.cast2Byte(entry.getValue().toString());
                        // Key 32 is one payload passed whole to SetTimerCleanBean. Failures are
                        // ignored, and then no callback is made.
                        onSetTimerCleanSuccess(SetTimerCleanBean.parseData(info));
                    } catch (Exception ignored) {

                    }
                    break;
            }
        }
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        // Acts only when the state differs from the stored flag, so repeated reports of the same
        // state do nothing.
        if (T8Util.isOnline(mRobotInfo) != online) {
            Map<String, Object> dpsUpdate = new HashMap<>();
            dpsUpdate.put("isOnline", online);
            mRobotInfo.put("isOnline", online);
            // Sent through onDpUpdate so that listeners see the change as an ordinary update
            // carrying only isOnline.
            onDpUpdate(dpsUpdate);
            if (online) {
                connectP2P();
            } else {
                // Dropping the cached map keeps listeners added while the robot is offline from
                // being given it.
                mMapBean = null;
            }
        }
    }

    @Override
    public void onP2PData(SweeperP2PBean sweeperP2PBean) {
        String data = sweeperP2PBean.getData();
        int mapType = sweeperP2PBean.getType();
        // Type 0 carries a map and type 1 a path; any other type is ignored.
        switch (mapType) {
            case 0:
                try {
                    mMapBean = T6MapBean.parseData(data);
                    // An empty or unparseable map is stored as null, and listeners are still
                    // notified, with null.
                    if (T8Util.mapIsEmpty(mMapBean)) {
                        mMapBean = null;
                    }
                } catch (Exception ignored) {
                    mMapBean = null;
                }
                if (mHandler != null) {
                    // The lambda reads mMapBean when it runs, not when it is posted, so if a newer
                    // map arrives first, listeners see that one.
                    mHandler.post(() -> {
                        for (MapDataListener mapDataListener : mMapDataListeners) {
                            mapDataListener.onSweeperMapData(mMapBean);
                        }
                    });
                }
                break;
            case 1:
                PathBean pathBean = PathBean.parseData(data);
                if (mHandler != null) {
                    mHandler.post(() -> {
                        for (MapDataListener mapDataListener : mMapDataListeners) {
                            mapDataListener.onSweeperMapPath(pathBean);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * From here to onSaveMapFail, each callback forwards its argument unchanged to every listener,
     * in the order they were added, on the calling thread.
     */
    @Override
    public void onVirtualWall(List<VirtualWallBean> list) {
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
    }

    @Override
    public void onSplitAutoAreaSuccess(byte success) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onSplitAutoAreaSuccess(success);
        }
    }

    @Override
    public void onSplitAutoAreaFail(byte info) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onSplitAutoAreaFail(info);
        }
    }

    @Override
    public void onMergeAutoAreaSuccess(byte info) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onMergeAutoAreaSuccess(info);
        }
    }

    @Override
    public void onMergeAutoAreaFail(byte info) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onMergeAutoAreaFail(info);
        }
    }

    @Override
    public void onSetAutoAreaCleanModeSuccess(byte[] info) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onSetAutoAreaCleanModeSuccess(info);
        }
    }

    @Override
    public void onSetAutoAreaCleanOrderSuccess(byte[] info) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onSetAutoAreaCleanOrderSuccess(info);
        }
    }

    @Override
    public void onSetTimerCleanSuccess(SetTimerCleanBean info) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onSetTimerCleanSuccess(info);
        }
    }

    /**
     * Also reached for merge results (0x1F) through the fall-through in onDpUpdate, so one merge
     * frame yields both a merge and a reset callback.
     */
    @Override
    public void onResetAutoAreaSuccess(byte[] info) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onResetAutoAreaSuccess(info);
        }
    }

    @Override
    public void onResetAutoAreaFail(byte[] info) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onResetAutoAreaFail(info);
        }
    }

    @Override
    public void onSetAutoAreaNameSuccess(byte[] info) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onSetAutoAreaNameSuccess(info);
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
            mapDataListener.onDeleteMapFail();
        }
    }

    /**
     * Comes only from a 0xAB frame whose result byte is exactly 1; onSaveMapFail carries any other
     * value.
     */
    @Override
    public void onSaveMapSuccess() {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onSaveMapSuccess();
        }
    }

    @Override
    public void onSaveMapFail(byte info) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onSaveMapFail(info);
        }
    }

    public void connectP2P() {
        // Connects the robot at once, ahead of the devices queued in P2PManager
        P2PManager.getInstance().connectDeviceByP2P(CheckDevice.DEVICE_ID);
    }


    /**
     * Both connection results are relayed to every listener but not stored, so a listener added
     * later does not receive the last one.
     */
    @Override
    public void connectDeviceByP2PFail() {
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


    /**
     * Null and already-registered listeners are ignored. A new one is replayed, on the calling
     * thread, the cached map when there is one and then mRobotInfo itself, not a copy.
     */
    public void addMapDataListener(MapDataListener mapDataListener) {
        if (mapDataListener != null && !mMapDataListeners.contains(mapDataListener)) {
            mMapDataListeners.add(mapDataListener);
            if (mMapBean != null)
                mapDataListener.onSweeperMapData(mMapBean);
            if (!mRobotInfo.isEmpty())
                mapDataListener.onDpUpdate(mRobotInfo);
        }
    }

    /**
     * Hands over the cached map directly, which may be null. The listener is not registered and
     * must not be null.
     */
    public void getMapBean(MapDataListener mapDataListener) {
        mapDataListener.onSweeperMapData(mMapBean);
    }

    public void removeMapDataListener(MapDataListener mapDataListener) {
        // A listener that was never added leaves the list unchanged.
        if (mapDataListener != null) {
            mMapDataListeners.remove(mapDataListener);
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        // Does nothing once the shared instance is already null. Otherwise it clears the
        // listeners, removes the P2P callback and drops pending map and path posts. With the
        // singleton reset, the next getInstance builds a new object that registers again.
        if (sT6MapMsgUtil != null) {
            LogUtils.d("destory :" + hashCode());
            mMapDataListeners.clear();
            P2PManager.getInstance().removeP2PConnectCallback(CheckDevice.DEVICE_ID, this);
            sT6MapMsgUtil = null;
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            detach();
        }
    }
}
