/*
 * Turns main-screen cleaning actions into device dps for a V100 sweeper. After initDevice it
 * listens for map data and keeps the latest 20002 map in mData20002; every cleaning command sends
 * that map's id, or -1 before any map has arrived. Most start commands pair a 21023 message (map
 * id, clean ids, optional segments or areas) with a 21005 message (mode, clean mode, path type)
 * and wrap both in a 30000 message under the raw port dp. The clean mode comes from view state:
 * whether a mop is installed, the wind and water settings, and the robot's custom-model flag.
 */
package com.ps.lib_lds_sweeper.v100.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ps.app.render.lib.bean.AreaTransferData;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataBaseSendBean;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.v100.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.v100.model.V100MainModel;
import com.ps.lib_lds_sweeper.v100.ui.CleanType;
import com.ps.lib_lds_sweeper.v100.util.V100Utils;
import com.ps.lib_lds_sweeper.v100.view.V100MainView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V100MainPresenter extends V100BasePresenter<V100MainModel, V100MainView> implements MapDataListener {


    /**
     * Written by onSweeperMapData20002 and read by every cleaning command; null until the first
     * map arrives.
     */
    private LdsMapTransferData mData20002;
    public V100MainPresenter(Context context) {
        super(context);
    }

    @Override
    public V100MainModel initModel() {
        return new V100MainModel(mContext);
    }


    @Override
    public void initDevice(String deviceId) {
        super.initDevice(deviceId);
        // Map monitoring and listener registration follow the base initialization, so map updates
        // reach this presenter only once a device is set. The view must already be attached,
        // because it is used here without a null check.
        startMonitorMapData();
        mV100MapMsgUtil.addMapDataListener(this);
        mView.setDeviceName(CheckDevice.DEVICE_NAME);
    }

    public LdsMapTransferData getData20002() {
        return mData20002;
    }

    public boolean isResume(){
        return mView != null ? mView.isResume() : false;
    }

    /**
     * Returns false when no view is attached, which makes the clean-mode choice fall back to
     * sweepOnly.
     */
    public boolean mopInstalled(){
        return mView != null ? mView.mopInstalled() : false;
    }


    /**
     * 继续清扫
     */
    public void continueCleaning() {

        Map<String, Object> dps = new HashMap<>();
        int mapId = -1;
        Map<String, Object> cleanStartMap = new HashMap<>();
        if (mData20002 != null) {
            mapId = mData20002.getMapId();
        }

        cleanStartMap.put("mapId", mapId);
        // Only clean id -3 is sent here, unlike the -3, -1 pair used by global and mop cleaning.
        cleanStartMap.put("cleanId", new int[]{-3});

        TyTransferDataBaseSendBean baseSendBean = createTyTransferDataBaseSendBean(21023,
                cleanStartMap);

        String startCleanModel = getStartCleanModel();

        // For area or smart-area cleaning on a robot in custom model, the clean model is forced to
        // sweepMop.
        CleanType type = V100Utils.getCleanType(((V100MainView)mView).getRobotInfo() );
        if ((type == CleanType.AREA || type == CleanType.SMARTAREA)
                && V100Utils.isCustomModel(((V100MainView) mView).getRobotInfo())) {
            startCleanModel = KEY_SWEEP_MOP;
        }

        Map<String, Object> maps = create21005Map(startCleanModel);
        // Removing cleanMode and replacing mode with appointClean leaves the 21005 part carrying
        // only mode and pathType normal.
        maps.remove("cleanMode");
        maps.put("mode", "appointClean");
        TyTransferDataBaseSendBean baseSendBean1 = createTyTransferDataBaseSendBean(21005,
                maps);

        // The batch lists 21023 before 21005, and the 30000 wrapper also carries an empty mainCmds
        // list.
        List<TyTransferDataBaseSendBean> cmdList = new ArrayList<>();
        cmdList.add(baseSendBean);
        cmdList.add(baseSendBean1);
        Map<String, Object> cmds = new HashMap<>();
        cmds.put("cmds", cmdList);
        cmds.put("mainCmds", new ArrayList<>());

        TyTransferDataBaseSendBean baseSendBean2 = createTyTransferDataBaseSendBean(30000,
                cmds);

        // The serialized 30000 message is published under the raw port dp key.
        String value = A900Utlis.sendTransferData(baseSendBean2);
        dps.put(getRawPort(), value);

        publishDps(dps);
    }

    /**
     * 暂停清扫
     */
    public void pauseCleaning() {

        Map<String, Object> dps = new HashMap<>();
        // Pause is a single boolean dp 102, published as a JSON string rather than as a map.
        dps.put("102", true);
        publishDps(JSON.toJSONString(dps));

    }

    /**
     * 全局清扫
     */
    public void globalCleaning() {

        List<TyTransferDataBaseSendBean> cmdList = new ArrayList<>();
        Map<String, Object> cleanStartMap = new HashMap<>();
        int mapId = -1;

        if (mData20002 != null) {
            mapId = mData20002.getMapId();
            cleanStartMap.put("mapId", mapId);
        } else {
            cleanStartMap.put("mapId", mapId);
        }

        // Clean ids -3 and -1 are sent here, the same pair mopCleaning uses.
        cleanStartMap.put("cleanId", new int[]{-3, -1});

        TyTransferDataBaseSendBean baseSendBean = createTyTransferDataBaseSendBean(21023,
                cleanStartMap);

        cmdList.add(baseSendBean);

        // Unlike getStartCleanModel, wind is not consulted here: a mop installed with water other
        // than dry gives sweepMop, otherwise sweepOnly. Custom model then forces sweepMop in every
        // case.
        String startCleanModel = KEY_SWEEP_ONLY;
        if (mopInstalled()) {
            if (!TextUtils.equals(mView.getWater(), "dry")) {
                startCleanModel = KEY_SWEEP_MOP;
            }
        }

        if (V100Utils.isCustomModel(((V100MainView) mView).getRobotInfo())) {
            startCleanModel = KEY_SWEEP_MOP;
        }

        Map<String, Object> map21005 = new HashMap<>();
        map21005 = create21005Map(startCleanModel);

        TyTransferDataBaseSendBean baseSendBean21005 = createTyTransferDataBaseSendBean(21005,
                map21005);
        cmdList.add(baseSendBean21005);

        Map<String, Object> cmds = new HashMap<>();
        cmds.put("cmds", cmdList);
        cmds.put("mainCmds", new ArrayList<>());

        TyTransferDataBaseSendBean baseSendBean2 = createTyTransferDataBaseSendBean(30000,
                cmds);

        String value = A900Utlis.sendTransferData(baseSendBean2);
        Map<String, Object> dps = new HashMap<>();
        dps.put(getRawPort(), value);

        // When the view reports wind closed, dp 109 is set to auto. Building the 30000 envelope
        // here instead of calling publish30000 lets that dp go out in the same publish.
        if (mView.windIsClose()){
            dps.put("109", "auto");
        }

        publishDps(dps);
    }


    /**
     * 当前点清扫
     */
    public void curpointCleaning() {

        // Cleaning at the current point is a single 21020 message with control code 3001, not a
        // 30000 batch.
        Map<String, Object> map21020 = new HashMap<>();
        map21020.put("ctrlCode", 3001);
        publishDps(21020, map21020);
    }

    /***
     * 创建地图
     */
    public void startMapping() {
        Map<String, Object> dps = new HashMap<>();
        // Mapping starts by setting dp 104 to mapping.
        dps.put("104", "mapping");
        publishDps(dps);
    }

    /***
     * 智能分区清扫
     */
    public void smartSmartAreaCleaning(List<Integer> checkedSegmentIdList) {

        List<TyTransferDataBaseSendBean> cmdList = new ArrayList<>();
        Map<String, Object> cleanStartMap = new HashMap<>();
        // Until the first map data has arrived, mapId -1 is used.
        cleanStartMap.put("mapId", mData20002 != null ? mData20002.getMapId() : -1);
        cleanStartMap.put("cleanId", new int[]{-3});
        // The caller's segment ids travel in segmentId while cleanId stays -3.
        cleanStartMap.put("segmentId", checkedSegmentIdList);

        TyTransferDataBaseSendBean baseSendBean = createTyTransferDataBaseSendBean(21023,
                cleanStartMap);
        cmdList.add(baseSendBean);

        String startCleanModel = getStartCleanModel();
        if (V100Utils.isCustomModel(((V100MainView)mView).getRobotInfo())) {
            startCleanModel = KEY_SWEEP_MOP;
        }

        Map<String, Object> map21005 = new HashMap<>();
        map21005 = create21005Map(startCleanModel);

        TyTransferDataBaseSendBean baseSendBean21005 = createTyTransferDataBaseSendBean(21005,
                map21005);
        cmdList.add(baseSendBean21005);

        publish30000(cmdList);

    }

    /***
     * 指定 区域清扫
     */
    public void smartAreaCleaning(List<Integer> checkedAreaIdList) {

        List<TyTransferDataBaseSendBean> cmdList = new ArrayList<>();
        Map<String, Object> cleanStartMap = new HashMap<>();
        cleanStartMap.put("mapId", mData20002 != null ? mData20002.getMapId() : -1);
        // Appends -3 to the caller's own list and sends that list as cleanId, so areas [2, 5] go
        // out as [2, 5, -3] and the caller sees the change. An unmodifiable list throws
        // UnsupportedOperationException here.
        checkedAreaIdList.add(-3);
        cleanStartMap.put("cleanId",checkedAreaIdList);
        TyTransferDataBaseSendBean baseSendBean = createTyTransferDataBaseSendBean(21023,
                cleanStartMap);
        cmdList.add(baseSendBean);

        String startCleanModel = getStartCleanModel();
        if (V100Utils.isCustomModel(((V100MainView) mView).getRobotInfo())) {
            startCleanModel = KEY_SWEEP_MOP;
        }

        Map<String, Object> map21005 = new HashMap<>();
        map21005 = create21005Map(startCleanModel);

        TyTransferDataBaseSendBean baseSendBean21005 = createTyTransferDataBaseSendBean(21005,
                map21005);
        cmdList.add(baseSendBean21005);

        publish30000(cmdList);
    }

    /***
     * 拖地
     */
    public void mopCleaning() {

        List<TyTransferDataBaseSendBean> cmdList = new ArrayList<>();
        Map<String, Object> cleanStartMap = new HashMap<>();


        int mapId = -1;
        if (mData20002 != null) {
            mapId = mData20002.getMapId();
            cleanStartMap.put("mapId", mapId);
        } else {
            cleanStartMap.put("mapId", mapId);
        }

        cleanStartMap.put("cleanId", new int[]{-3, -1});

        TyTransferDataBaseSendBean baseSendBean = createTyTransferDataBaseSendBean(21023,
                cleanStartMap);

        cmdList.add(baseSendBean);

        Map<String, Object> map21005 = new HashMap<>();
        // Starts from mopOnly, and custom model overrides it with sweepMop.
        String startCleanModel = KEY_MOP_ONLY;
        if (V100Utils.isCustomModel(((V100MainView) mView).getRobotInfo())) {
            startCleanModel = KEY_SWEEP_MOP;
        }
        map21005 = create21005Map(startCleanModel);

        TyTransferDataBaseSendBean baseSendBean21005 = createTyTransferDataBaseSendBean(21005,
                map21005);
        cmdList.add(baseSendBean21005);

        Map<String, Object> cmds = new HashMap<>();
        cmds.put("cmds", cmdList);
        cmds.put("mainCmds", new ArrayList<>());

        TyTransferDataBaseSendBean baseSendBean2 = createTyTransferDataBaseSendBean(30000,
                cmds);

        String value = A900Utlis.sendTransferData(baseSendBean2);
        Map<String, Object> dps = new HashMap<>();
        dps.put(getRawPort(), value);

        // dp 109 is always set to mop here, and dp 110 is set to mid when the view reports water
        // closed; both are published together with the raw port value.
        dps.put("109", "mop");

        if (mView.waterIsClose()) {
            dps.put("110", "mid");
        }

        publishDps(dps);

    }

    /***
     * 指定点清扫
     */
    public void pointCleaning(AreaTransferData areaTransferData) {

        List<TyTransferDataBaseSendBean> cmdList = new ArrayList<>();
        Map<String, Object> cleanStartMap = new HashMap<>();
        // Until the first map data has arrived, mapId -1 is used here too.
        cleanStartMap.put("mapId", mData20002 != null ? mData20002.getMapId() : -1);
        cleanStartMap.put("cleanId", new int[]{-3});

        List<AreaTransferData> locationTransferData = new ArrayList<>();
        locationTransferData.add(areaTransferData);

        // The single area goes into extraAreas as a one-element list; this path applies no
        // custom-model override.
        cleanStartMap.put("extraAreas", locationTransferData);

        TyTransferDataBaseSendBean baseSendBean = createTyTransferDataBaseSendBean(21023,
                cleanStartMap);

        cmdList.add(baseSendBean);

        String startCleanModel = getStartCleanModel();

        Map<String, Object> map21005 = new HashMap<>();
        map21005 = create21005Map(startCleanModel);

        TyTransferDataBaseSendBean baseSendBean21005 = createTyTransferDataBaseSendBean(21005,
                map21005);
        cmdList.add(baseSendBean21005);

        publish30000(cmdList);

    }

    /**
     * Every start command's 21005 part uses mode reAppointClean and pathType normal;
     * continueCleaning changes it after building it.
     */
    private Map<String, Object> create21005Map(String startCleanModel) {
        Map<String, Object> map21005 = new HashMap<>();
        map21005.put("mode", "reAppointClean");
        map21005.put("cleanMode", startCleanModel);
        map21005.put("pathType", "normal");
        return map21005;
    }

    private static final String KEY_SWEEP_ONLY = "sweepOnly";
    private static final String KEY_MOP_ONLY = "mopOnly";
    private static final String KEY_SWEEP_MOP = "sweepMop";

    /**
     * Checked in order: no mop or no view gives sweepOnly; mop with wind set to mop gives mopOnly;
     * mop with water other than dry gives sweepMop; mop with dry water gives sweepOnly. Because
     * wind is checked first, wind mop with dry water still gives mopOnly.
     */
    private String getStartCleanModel() {
        String startCleanModel = KEY_SWEEP_ONLY;
        if (mopInstalled()) {
            if (TextUtils.equals(mView.getWind(), "mop")) {
                startCleanModel = KEY_MOP_ONLY;
            } else if (!TextUtils.equals(mView.getWater(), "dry")) {
                startCleanModel = KEY_SWEEP_MOP;
            }
        }
        return startCleanModel;
    }

    /**
     * Keeps only the latest map; the 21011 callback does nothing.
     */
    @Override
    public void onSweeperMapData20002(LdsMapTransferData data) {
        mData20002 = data;
    }

    @Override
    public void onSweeperMapData21011(TyTransferDataR21011 tyTransferDataR21011) {

    }
}
