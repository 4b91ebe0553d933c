/*
 * Keeps the latest map from A900MapMsgUtil and forwards each map and path update to the screen.
 * Listening starts in initDevice or initCloudConfig and ends in stopConnectSweeperByteDataChannel
 * or detach. Every clean mode goes through startClean. It reads the stored map for the map id and
 * the view for the suction level, so until a map has arrived the map id sent is -1.
 */
package com.ps.lib_lds_sweeper.a900.presenter;

import android.content.Context;

import com.ps.app.render.lib.bean.AreaTransferData;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataBaseSendBean;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.a900.model.A900MainModel;
import com.ps.lib_lds_sweeper.a900.util.A900MapMsgUtil;
import com.ps.lib_lds_sweeper.a900.util.OnMapMsgListener;
import com.ps.lib_lds_sweeper.a900.view.A900MainView;
import com.ps.lib_lds_sweeper.base.presenter.BaseLdsPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the main screen: it hands the maps of A900MapMsgUtil on to the view and sends the clean
 * commands on data point 102 (the areas of the clean, 21023, and its start, 21005, in one 30000 batch).
 */
public class A900MainPresenter extends BaseLdsPresenter<A900MainModel, A900MainView> implements OnMapMsgListener {

    /**
     * The last map passed to onSweeperMapData20002, kept even while no view is attached; null
     * until the first one arrives.
     */
    private LdsMapTransferData mData20002;

    public A900MainPresenter(Context context) {
        super(context);
    }

    @Override
    public A900MainModel initModel() {
        return new A900MainModel(mContext);
    }

    @Override
    public void initDevice(String deviceId) {
        super.initDevice(deviceId);
        A900MapMsgUtil.getInstance().addOnMapMsgListener(this);
    }

    /** Asks the cloud for the map's storage and fetches the map (polled while the device is online). */
    public void initCloudConfig(String deviceId) {
        A900MapMsgUtil.getInstance().addOnMapMsgListener(this);
        A900MapMsgUtil.getInstance().initMap();
        A900MapMsgUtil.getInstance().init(deviceId);
    }

    public void stopConnectSweeperByteDataChannel() {
        A900MapMsgUtil.getInstance().removeOnMapMsgListener(this);
    }

    /** The path from the given point on; the device answers 21011. */
    public void getSweeperCurrentPath(int start) {
        Map<String, Object> map = new HashMap<>();
        map.put("start", start);
        // Uses the two-argument publishDps, without the true flag that the clean commands pass.
        publishDps(21011, map);
    }

    public LdsMapTransferData getData20002() {
        return mData20002;
    }

    public boolean isResume() {
        return mView != null && mView.isResume();
    }

    public boolean mopInstalled() {
        return mView != null && mView.mopInstalled();
    }

    public void continueCleaning() {
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "continue");
        // Passes true as the third publishDps argument, the place where getAreaInfo passes its
        // showLoading flag.
        publishDps(21017, map, true);
    }

    public void pauseCleaning() {
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "pause");
        publishDps(21017, map, true);
    }

    public void globalCleaning() {
        // A whole-house clean is sent as the single clean id -1; mopCleaning differs only in the
        // sweepMop mode.
        startClean("cleanId", Collections.singletonList(-1), "sweep");
    }

    public void mopCleaning() {
        startClean("cleanId", Collections.singletonList(-1), "sweepMop");
    }

    /** The rooms of the map. */
    public void smartSmartAreaCleaning(List<Integer> segmentIds) {
        startClean("segmentId", segmentIds, "sweep");
    }

    /** The areas drawn on the map. */
    public void smartAreaCleaning(List<Integer> areaIds) {
        startClean("cleanId", areaIds, "sweep");
    }

    /** A spot drawn on the map. */
    public void pointCleaning(AreaTransferData area) {
        startClean("extraAreas", Collections.singletonList(area), "sweep");
    }

    private void startClean(String key, List<?> value, String cleanMode) {
        Map<String, Object> area = new HashMap<>();
        // Worked example: smartSmartAreaCleaning([3, 5]) on map 7 with the view's wind at "auto"
        // gives a 21023 of {mapId: 7, segmentId: [3, 5]} and a 21005 of {mode: smartClean,
        // cleanMode: sweep, workNoisy: auto}; before any map has arrived, mapId is -1.
        area.put("mapId", mData20002 == null ? -1 : mData20002.getMapId());
        area.put(key, value);
        Map<String, Object> start = new HashMap<>();
        start.put("mode", "smartClean");
        start.put("cleanMode", cleanMode);
        // Without a view the suction level falls back to "auto".
        start.put("workNoisy", mView == null ? "auto" : mView.getWind());
        List<TyTransferDataBaseSendBean> cmdList = new ArrayList<>();
        // The area command is listed before the start command, each wrapped by
        // createTyTransferDataBaseSendBean; both go out as one 30000 message with an empty
        // mainCmds list.
        cmdList.add(createTyTransferDataBaseSendBean(21023, area));
        cmdList.add(createTyTransferDataBaseSendBean(21005, start));
        Map<String, Object> cmds = new HashMap<>();
        cmds.put("cmds", cmdList);
        cmds.put("mainCmds", new ArrayList<>());
        publishDps(30000, cmds, true);
    }

    @Override
    public void onSweeperMapData21011(TyTransferDataR21011 data) {
        if (mView != null) {
            mView.onSweeperMapData21011(data);
        }
    }

    @Override
    public void onSweeperMapData20002(LdsMapTransferData data, boolean isScan) {
        // Stored before the view check, so startClean can use the map id even if the map arrived
        // while no view was attached.
        mData20002 = data;
        if (mView != null) {
            mView.onSweeperMapData20002(data, isScan);
        }
    }

    @Override
    public void detach() {
        // Unregisters from the shared A900MapMsgUtil singleton before the base detach, so later
        // map updates no longer reach this presenter.
        A900MapMsgUtil.getInstance().removeOnMapMsgListener(this);
        super.detach();
    }
}
