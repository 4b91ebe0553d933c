/*
 * Lets the user edit per-area cleaning settings for automatically partitioned map areas and send
 * them to the robot. These settings are fan level, water pump and deep or normal mode. The map
 * view's first init callback starts map monitoring. The first map frame triggers device init and
 * an area info request, and the 21004 reply loads the area list into the view and turns on edit
 * mode. mData20002, mIsEdit and mValue carry this state between callbacks; save needs the map and
 * edit mode, and mIsFinish makes the 30000 reply close the screen. The order subclass reuses this
 * flow by overriding initMapView, save, cleanTip, checkGuide and the selection and switch
 * callbacks.
 */
package com.ps.lib_lds_sweeper.v100.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.a900.bean.ViewArae;
import com.ps.app.render.lib.a900.view.A900MapRenderView;
import com.ps.app.render.lib.a900.view.MapDataChangeListener;
import com.ps.app.render.lib.bean.AreaActive;
import com.ps.app.render.lib.bean.AreaTransferData;
import com.ps.app.render.lib.bean.AutoAreaBean;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.GuideLoadUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.m7.util.TyTransferDataR21004;
import com.ps.lib_lds_sweeper.v100.model.V100SettingAreaModelModel;
import com.ps.lib_lds_sweeper.v100.presenter.V100SettingAreaModelPresenter;
import com.ps.lib_lds_sweeper.v100.ui.V100SettingAreaModelDialog;
import com.ps.lib_lds_sweeper.v100.util.V100Utils;
import com.ps.lib_lds_sweeper.v100.view.V100SettingAreaModelView;
import com.suke.widget.SwitchButton;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V100SettingAutoAreaModelActivity extends BaseMvpActivity<V100SettingAreaModelModel, V100SettingAreaModelView, V100SettingAreaModelPresenter> implements V100SettingAreaModelView, View.OnClickListener, MapDataChangeListener, SwitchButton.OnCheckedChangeListener {
    /**
     * Set when a save is sent, so that the following 30000 reply closes the screen.
     */
    protected boolean mIsFinish;
    /**
     * Becomes true only when a 21004 reply carries a non-empty auto-area list; it gates save and
     * makes later 21004 replies merge instead of replace.
     */
    protected boolean mIsEdit;
    /**
     * The loading indicator is only started or stopped while this is true.
     */
    protected boolean mIsResume;
    /**
     * Guards onViewInitFinish so map monitoring starts once even if the view reports init again.
     */
    private boolean mIsMapViewInitFinish;
    /**
     * Latest map frame; null until the first frame arrives, and save, onRAW21004 and onRAW30000
     * return early while it is null.
     */
    protected LdsMapTransferData mData20002;
    /**
     * Collects every datapoint update; the support check in save reads it.
     */
    protected Map<String, Object> mRobotInfo = new HashMap<>();
    protected A900MapRenderView mMapView;
    protected SwitchButton mAuto_area_show_switch_button;
    protected View mLl_guide;
    private View mRl_tip;
    /**
     * Area list from the first 21004 reply, sent back unchanged as "value" in the 21003 command.
     */
    private List<AreaTransferData> mAreavalue;
    /**
     * Auto-area settings from 21004; edited through the map view and sent as "autoAreaValue".
     */
    protected List<AreaTransferData> mValue;

    public static void skip(Context act) {
        // Launches the class that ActivityReplaceManager.get returns for this class, not
        // necessarily this class itself.
        act.startActivity(
                new Intent(
                        act,
                        ActivityReplaceManager.get(V100SettingAutoAreaModelActivity.class)
                )
        );
    }

    @Override
    public V100SettingAreaModelPresenter initPresenter() {
        return new V100SettingAreaModelPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_v100_setting_area_model;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        findViewById(R.id.ll_save).setOnClickListener(v -> save());
        mLl_guide = findViewById(R.id.ll_guide);
        // The guide entry shows only when the guide helper supports the "partition_custom_mode"
        // key.
        mLl_guide.setVisibility(GuideLoadUtil.getInstance(this).isSupportGuide("partition_custom_mode") ? View.VISIBLE : View.GONE);

        mAuto_area_show_switch_button = findViewById(R.id.auto_area_show_switch_button);
        mAuto_area_show_switch_button.setOnCheckedChangeListener(this);

        mRl_tip = findViewById(R.id.rl_tip);
        View mIv_tip = findViewById(R.id.iv_tip);
        mIv_tip.setOnClickListener(v -> mRl_tip.setVisibility(View.GONE));

        mMapView = findViewById(R.id.mapView);
        // Registers this activity as the map listener, so onViewInitFinish, onAutoAreaSelected and
        // the other map callbacks arrive here.
        mMapView.setAddMapData(this);


        // Runs after the switch and map view are assigned, since initMapView uses both.
        initMapView();
    }

    /**
     * Returns without sending unless a map exists, edit mode is on and the robot reports support;
     * the unsupported case shows a toast.
     */
    protected void save() {
        if (mData20002 == null) return;
        if (!mIsEdit) {
            return;
        }
        //检查是否支持区域下发
        if (!V100Utils.isSupportSetAutoArea(mRobotInfo)) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_80);
            return;
        }
        mIsFinish = true;

        // Clears the selection flag on every drawn area before the data is sent.
        for (AreaTransferData item : mMapView.getAllArea()) {
            item.setSelectStuta(false);
        }


        // Clean ids start with -3 and then list every non-forbidden area of the map: areas 1
        // normal, 2 forbid, 3 normal give [-3, 1, 3].
        List<Integer> cleanIds = new ArrayList<>();
        cleanIds.add(-3);
        List<AreaTransferData> areaTransferDataList = mData20002.getArea();
        for (AreaTransferData item : areaTransferDataList) {
            if (TextUtils.equals(item.getActive(), "forbid")) {
                continue;
            }
            cleanIds.add(item.getId());
        }
        // Copied into a primitive int array for the 21023 payload.
        int[] mCleanIds = new int[cleanIds.size()];
        for (int i = 0; i < cleanIds.size(); i++) {
            mCleanIds[i] = cleanIds.get(i);
        }

        List<Object> cmds = new ArrayList<>();

        Map<String, Object> map1 = new HashMap<>();
        map1.put("mapId", mData20002.getMapId());
        map1.put("value", mAreavalue);
        List<AutoAreaBean> autoAreaBeans = mMapView.getAutoAreaModel();
        // Each view bean's fan level, water pump and clean order are copied into the mValue entry
        // with the same id. An AreaActive.DEPTH state becomes "depth" and any other state becomes
        // "normal". Beans with no matching id change nothing.
        for (AutoAreaBean item : autoAreaBeans) {
            for (AreaTransferData areaTransferData : mValue) {
                if (item.mId == areaTransferData.getId()) {
                    areaTransferData.setFanLevel(item.getFanLevel());
                    areaTransferData.setWaterPump(item.getWaterPump());
                    areaTransferData.setCleanOrder(item.getCleanOrder());
                    if (item.getActive() == AreaActive.DEPTH) {
                        areaTransferData.setActive("depth");
                    } else {
                        areaTransferData.setActive("normal");
                    }
                    break;
                }
            }
        }
        map1.put("autoAreaValue", mValue);
        // The first command carries the map id, the untouched area list and the updated auto-area
        // list.
        Object TyTransferDataR21003 = mPresenter.createTyTransferDataBaseSendBean(21003, map1);
        cmds.add(TyTransferDataR21003);

        Map<String, Object> map2 = new HashMap<>();
        map2.put("mapId", mData20002.getMapId());
        map2.put("cleanId", mCleanIds);
        // The second command carries the map id and the clean id array built above.
        Object TyTransferDataR21023 = mPresenter.createTyTransferDataBaseSendBean(21023, map2);
        cmds.add(TyTransferDataR21023);


        mIsFinish = true;

        // Both commands go out in one 30000 publish with an empty mainCmds list; its reply reaches
        // onRAW30000, which finishes the screen because mIsFinish is set.
        Map<String, Object> map = new HashMap<>();
        map.put("cmds", cmds);
        map.put("mainCmds", new ArrayList<>());
        mPresenter.publishDps(30000, map, true);
    }

    protected void initMapView() {
        // The switch state is read from a per-device preference key and defaults to on.
        mAuto_area_show_switch_button.setChecked(SPStaticUtils.getBoolean("auto_area_show_model".concat(CheckDevice.DEVICE_ID), true));
        mMapView.setShowAutoAreaModel(true);//区域模式
        mMapView.setShowAutoAreaFanWater(true);//风量水量
    }

    @Override
    public void initData() {
        findViewById(R.id.iv_clean).setOnClickListener(this);
        mLl_guide.setOnClickListener(this);

        DialogUtil.dismiss();
    }


    @Override
    public LdsMapTransferData setData20002() {
        return null;
    }


    @Override
    protected void onResume() {
        super.onResume();
        mIsResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
    }


    @Override
    public void intDevice(DeviceBean deviceBean) {
        // The area info reply comes back through onRAW21004, which hides this loading view.
        showLoadingView();
        mPresenter.getAreaInfo(true);
    }

    @Override
    public void showLoadingView() {
        // Does nothing while paused; runOnUiThread lets callers on other threads use it.
        if (mIsResume) {
            runOnUiThread(() -> CommRawReceive.startPost(this, mHandler));
        }
    }

    @Override
    public void hideLoadingView() {
        if (mIsResume) {
            runOnUiThread(() -> CommRawReceive.endPost(mHandler));
        }
    }

    @Override
    public void onDpUpdate(Map<String, Object> dpData) {
        // Later updates overwrite earlier values for the same key.
        mRobotInfo.putAll(dpData);
    }

    @Override
    public void onSweeperMapData20002(LdsMapTransferData data) {
        mMapView.drawMap(data);

        // With no auto areas the dialog's confirm button closes the screen and cancel leaves it
        // open; otherwise the guide is offered.
        if (mMapView.getAutoAreaCount() <= 0) {
            //无区域
            DialogUtil.showDialogStyle1(
                    this,
                    false, new OnDialogCallBack() {
                        @Override
                        public void confirm() {
                            finish();
                        }

                        @Override
                        public void cancel() {

                        }
                    },
                    getResources().getString(R.string.lib_lds_sweeper_t4_a_01_26),
                    String.format(getString(R.string.lib_lds_sweeper_t4_a_01_27), 5 + ""),
                    getResources().getString(R.string.lib_lds_sweeper_t4_a_01_28)
            );
        } else {
            checkGuide();
        }


        // Only the first frame starts device init, because the field is assigned after this check.
        if (mData20002 == null) {
            mPresenter.initDevice(CheckDevice.DEVICE_ID);
        }
        mData20002 = data;
    }

    protected void checkGuide() {
        checkGuide(true);
    }

    protected void checkGuide(boolean check) {
        GuideLoadUtil.getInstance(this).showGuide(
                this,
                check,
                "partition_custom_mode"
        );
    }

    @Override
    public void onRAW21004(String dpId, TyTransferDataR21004 data) {
        if (mData20002 == null) return;

        // In edit mode a new list replaces mValue, but each entry takes the fan, water and order
        // from the view's bean of the same id, so unsaved local edits survive the refresh.
        if (mIsEdit) {
            if (data.getAutoAreaValue() == null) return;
            mValue = data.getAutoAreaValue();
            List<AutoAreaBean> autoAreaBeans = mMapView.getAutoAreaModel();
            for (AreaTransferData item : mValue) {
                for (AutoAreaBean value : autoAreaBeans) {
                    if (item.getId() == value.mId) {
                        item.setFanLevel(value.getFanLevel());
                        item.setWaterPump(value.getWaterPump());
                        item.setCleanOrder(value.getCleanOrder());
                    }
                }
            }
            mMapView.setAutoAreaModel(mValue);
            return;
        }
        // First reply: both lists are stored, and a missing or empty auto-area list leaves edit
        // mode off, so save stays blocked.
        hideLoadingView();
        mAreavalue = data.getValue();
        mValue = data.getAutoAreaValue();
        if (mValue == null || mValue.size() <= 0) {
            return;
        }
        mMapView.setAutoAreaModel(mValue);
        mMapView.setOperate(A900MapRenderView.TypeOperate.EDIT_MODEL_AUTO_AREA);
        mIsEdit = true;
    }

    @Override
    public void onAreaStatu(boolean isWorkStatu) {

    }

    @Override
    public void onRAW30000(String dpId) {
        // Ignored before a map arrives; only a reply after save closes the screen.
        if (mData20002 == null) return;
        if (mIsFinish) {
            hideLoadingView();
            finish();
        }
    }


    @Override
    public void onPointLimit() {

    }

    @Override
    public void onPointLowerLimit() {

    }

    @Override
    public void onChangeArea(ViewArae viewArae) {


    }

    @Override
    public void onChargingTip(boolean show) {

    }

    /**
     * After confirmation, non-forbidden "autolayer" areas get fan and water reset to -1 and active
     * "normal". The list is then pushed back into the view, which returns to edit mode.
     */
    protected void cleanTip() {
        if (mValue == null || mValue.isEmpty()) {
            return;
        }
        DialogUtil.showDialogStyle2(this, true,
                new OnDialogCallBack() {
                    @Override
                    public void confirm() {
                        for (AreaTransferData item : mValue) {
                            if (TextUtils.equals(item.getActive(), "forbid")) {
                                continue;
                            }
                            if (!TextUtils.equals(item.getMode(), "autolayer")) {
                                continue;
                            }
                            item.setFanLevel(-1);
                            item.setWaterPump(-1);
                            item.setActive("normal");
                        }
                        mMapView.setAutoAreaModel(mValue);
                        mMapView.setOperate(A900MapRenderView.TypeOperate.EDIT_MODEL_AUTO_AREA);
                    }

                    @Override
                    public void cancel() {

                    }
                },
                getResources().getString(R.string.lib_lds_sweeper_t4_a_03_22),
                getResources().getString(R.string.lib_lds_sweeper_t4_a_01_32),
                getResources().getString(R.string.lib_lds_sweeper_t4_a_01_33)
        );
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped.
        if (ClickUtils.isFastClick()) return;
        int id = v.getId();
        if (R.id.iv_clean == id) {
            cleanTip();
        } else if (R.id.ll_guide == id) {
            checkGuide(false);
        }
    }

    @Override
    public void onViewInitFinish() {
        if (!mIsMapViewInitFinish) {
            mIsMapViewInitFinish = true;
            mPresenter.startMonitorMapData();
        }
    }


    @Override
    public void onAutoAreaSelected(AutoAreaBean value) {
        // The dialog receives the tapped bean and the map view; on dismiss the selected area ids
        // are cleared and the map redrawn.
        V100SettingAreaModelDialog mDialog = new V100SettingAreaModelDialog(this, value, mMapView);
        mDialog.setOnDismissListener(dialog -> {
            mMapView.getAutoAreaId().clear();
            mMapView.invalidate();
        });
        mDialog.show();
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // The key includes the device id, so each device keeps its own switch state.
        SPStaticUtils.put("auto_area_show_model".concat(CheckDevice.DEVICE_ID), isChecked);
        view.setChecked(isChecked);
    }

}
