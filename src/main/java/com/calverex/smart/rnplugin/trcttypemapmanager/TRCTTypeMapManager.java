/*
 * Connects JavaScript map-editing calls to the shared SweeperMapStateManager singleton, with most
 * calls keyed by a map id string. addArea and updateAreaInfo take an area as a JSON string, parse
 * it into MapAreaData and validate it with checkAreaData before passing it on. They report the
 * outcome through separate success and fail callbacks. getMapPointsInfo chooses which bean to
 * return from the map's current state, and the read methods convert beans with
 * TRCTCommonUtil.parseToWritableMap before invoking the callback. Redrawing is posted to the main
 * looper through mHandler.
 */
package com.calverex.smart.rnplugin.trcttypemapmanager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.calverex.reactnativesweeper.bean.MapAppointBean;
import com.calverex.reactnativesweeper.bean.MapAreaData;
import com.calverex.reactnativesweeper.bean.MapRoomOrderBean;
import com.calverex.reactnativesweeper.bean.MapSplitData;
import com.calverex.reactnativesweeper.bean.MapTypeAreaBean;
import com.calverex.reactnativesweeper.manager.SweeperMapStateManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;

public class TRCTTypeMapManager extends ReactContextBaseJavaModule implements ITRCTTypeMapManagerSpec {


    private static final String TAG = "TRCTTypeMapManager";

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * invoked the React method.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());


    public TRCTTypeMapManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this name; ThingRCTTypeMapManager overrides it to
        // expose the same implementation under a second name.
        return "TYRCTTypeMapManager";
    }

    @ReactMethod
    @Override
    public void addArea(String mapId, String areaJson, Callback success, Callback fail) {
        L.i(TAG, "addArea:" + areaJson + " mapId:" + mapId);
        // TextUtils.isEmpty treats null and "" alike, so either missing argument fails with no
        // arguments passed to fail.
        if (TextUtils.isEmpty(areaJson) || TextUtils.isEmpty(mapId)) {
            L.w(TAG, "addArea areaJson is empty or mapId empty");
            fail.invoke();
            return;
        }
        // A null parse result or an area without an id is rejected by checkAreaData below.
        MapAreaData mapAreaData = JSON.parseObject(areaJson, MapAreaData.class);
        if (!checkAreaData(mapAreaData)) {
            fail.invoke();
            return;
        }
        // The manager's boolean result decides the callback here, unlike updateAreaInfo, which
        // reports success whenever validation passes.
        boolean addAreaWithoutCache = SweeperMapStateManager.getInstance().addAreaWithoutCache(mapId, mapAreaData);
        if (addAreaWithoutCache) {
            success.invoke();
        } else {
            fail.invoke();
        }
    }


    @ReactMethod
    @Override
    public void updateAreaInfo(String mapId, String areaJson, Callback success, Callback fail) {
        L.d(TAG, "updateAreaInfo mapid:" + mapId + "  json:" + areaJson);
        if (TextUtils.isEmpty(areaJson) || TextUtils.isEmpty(mapId)) {
            L.w(TAG, "addArea areaJson is empty or mapId empty");
            fail.invoke();
            return;
        }
        MapAreaData mapAreaData = JSON.parseObject(areaJson, MapAreaData.class);
        if (!checkAreaData(mapAreaData)) {
            fail.invoke();
            return;
        }
        // The result of updateArea is not checked, so any area that passes checkAreaData is
        // reported as a success.
        SweeperMapStateManager.getInstance().updateArea(mapId, mapAreaData);
        success.invoke();
    }

    @ReactMethod
    @Override
    public void removeAreaList(String mapId, String areaIds, Callback success, Callback fail) {
        success.invoke();
    }

    @ReactMethod
    @Override
    public void getMapPointsInfo(String mapId, Callback callback) {
        // The state picks the bean: with state 1, appointment info is sent; with 6, room-order
        // info is sent; any other value sends the general points info.
        int state = SweeperMapStateManager.getInstance().getState(mapId);
        // state 1: appointment, state 6: room order
        if (state == 1) {
            MapAppointBean appointInfo = SweeperMapStateManager.getInstance().getAppointInfo(mapId);
            // When the manager has no appointment info, an empty bean with type 1 is sent, so
            // JavaScript still receives the type matching the state.
            if (appointInfo == null) {
                appointInfo = new MapAppointBean();
                appointInfo.setType(1);
            }
            callback.invoke(TRCTCommonUtil.parseToWritableMap(appointInfo));
        } else if (state == 6) {
            MapRoomOrderBean mapRoomOrderInfo = SweeperMapStateManager.getInstance().getRoomOrderInfo(mapId);
            // Same fallback as the appointment branch: an empty bean carrying type 6.
            if (mapRoomOrderInfo == null) {
                mapRoomOrderInfo = new MapRoomOrderBean();
                mapRoomOrderInfo.setType(6);
            }
            callback.invoke(TRCTCommonUtil.parseToWritableMap(mapRoomOrderInfo));
        } else {
            MapTypeAreaBean mapPointsInfo = SweeperMapStateManager.getInstance().getMapPointsInfo(mapId);
            if (mapPointsInfo != null) {
                L.i(TAG, "MapTypeAreaBean:" + mapPointsInfo.toString());
            } else {
                L.i(TAG, "MapTypeAreaBean = null");
            }
            // In this branch a null bean is not replaced, so it goes to parseToWritableMap as is.
            callback.invoke(TRCTCommonUtil.parseToWritableMap(mapPointsInfo));
        }
    }


    @ReactMethod
    @Override
    public void setMapStateAndEdit(String mapId, final int state, boolean edit, final Callback callback) {
        L.i(TAG, "setLaserMapState is called status=" + state + " mapid:" + mapId + " edit:" + edit);
        // The edit flag travels with the state. The callback then echoes the requested state
        // rather than a value read back from the manager.
        SweeperMapStateManager.getInstance().setState(true, mapId, state, edit);
        callback.invoke(state);
    }


    @ReactMethod
    @Override
    public void refreshStateViewWithMapId(String mapId) {
        L.i(TAG, "refreshStateViewWithMapId:" + mapId);
        // Drawing is deferred to the main thread, so this method returns before drawAllStateView
        // runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SweeperMapStateManager.getInstance().drawAllStateView(mapId, true);
            }
        });
    }

    @ReactMethod
    @Override
    public void getMapSplitPointWithMapId(String mapId, Callback callback) {
        L.d(TAG, "getMapSplitPoint");
        MapSplitData mapSplitData = SweeperMapStateManager.getInstance().getMapSplitData(mapId);
        if (mapSplitData != null) {
            L.d(TAG, "mapSplitData :" + mapSplitData.toString());
        }
        // Null split data is passed to parseToWritableMap unchanged.
        callback.invoke(TRCTCommonUtil.parseToWritableMap(mapSplitData));
    }

    @ReactMethod
    @Override
    public void setMapSplitTypeWithMapId(String mapId, int state, Callback success, Callback fail) {
        L.d(TAG, "setMapSplitType:" + state);
        SweeperMapStateManager.getInstance().setMapSplitType(mapId,state);
        // The callback echoes the requested split type, not a value read back from the manager.
        success.invoke(state);
    }

    @ReactMethod
    @Override
    public void setPolygonState(String mapId, int state) {
        SweeperMapStateManager.getInstance().setPolygonState(mapId,state);
    }

    @ReactMethod
    @Override
    public void deletePolygonSelectPoint(String mapId) {
        SweeperMapStateManager.getInstance().deletePolygonSelectPoint(mapId);
    }


    /**
     * An area passes only when it is non-null and has a non-empty id; no other field is checked.
     */
    private boolean checkAreaData(MapAreaData mapAreaData) {
        if (mapAreaData == null) {
            return false;
        }
        if (TextUtils.isEmpty(mapAreaData.getId())) {
            L.w(TAG, "checkAreaData  Id  empty ");
            return false;
        }

        return true;
    }

}
