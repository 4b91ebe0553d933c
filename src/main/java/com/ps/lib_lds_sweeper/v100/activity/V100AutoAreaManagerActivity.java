/*
 * Shows the robot's map with its automatically generated cleaning areas and lets the user open the
 * area order, mode, split, merge and rename screens, or reset the areas. The map view reports when
 * it is ready, and the presenter then starts sending map frames. The first frame also triggers a
 * request for area data. Area data and map frames can arrive in either order, so each is stored
 * and applied to the map once the other exists. Data-point updates are merged into a shared map
 * that decides whether editing is allowed, and a matching raw reply ends a pending reset and
 * reloads the areas.
 */
package com.ps.lib_lds_sweeper.v100.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.a900.bean.ViewArae;
import com.ps.app.render.lib.a900.view.A900MapRenderView;
import com.ps.app.render.lib.a900.view.MapDataChangeListener;
import com.ps.app.render.lib.bean.AreaTransferData;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.a900.util.TyTransferData;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.GuideLoadUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.m7.util.TyTransferDataR21004;
import com.ps.lib_lds_sweeper.v100.bean.V100SweeperHistoryBean;
import com.ps.lib_lds_sweeper.v100.model.V100AutoAreaManagerModel;
import com.ps.lib_lds_sweeper.v100.presenter.V100AutoAreaManagerPresenter;
import com.ps.lib_lds_sweeper.v100.util.V100Utils;
import com.ps.lib_lds_sweeper.v100.view.V100AutoAreaManagerView;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V100AutoAreaManagerActivity extends BaseMvpActivity<V100AutoAreaManagerModel, V100AutoAreaManagerView, V100AutoAreaManagerPresenter> implements View.OnClickListener, V100AutoAreaManagerView {
    private View mLl_order;
    private View mLl_model;
    private View mLl_chaifen;
    private View mLl_hebing;
    private View mLl_rename;
    /**
     * Set by the first onViewInitFinish callback, so map monitoring is started only once even if
     * the view reports readiness again.
     */
    private boolean mIsMapViewInitFinish;
    /**
     * Latest map frame from onSweeperMapData20002, null until the first one arrives; reset and
     * map-name matching both depend on it.
     */
    private LdsMapTransferData mData20002;
    private A900MapRenderView mMapView;
    /**
     * Every data-point value received so far, merged by onDpUpdate; it is empty until the first
     * update, so the support check in onClick sees nothing before then.
     */
    private Map<String, Object> mRobotInfo = new HashMap<>();
    private TextView mTv_map_name;

    @Override
    public int onBindLayout() {
        return R.layout.activity_v100_auto_area_manager;
    }

    @Override
    public void initView() {
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        View mLlGuide = findViewById(R.id.ll_guide);
        mLlGuide.setOnClickListener(v -> {
            checkGuide(false);
        });
        // The guide button is shown only when the guide utility supports the "partition_manage"
        // key, the same key checkGuide uses.
        mLlGuide.setVisibility(GuideLoadUtil.getInstance(this).isSupportGuide("partition_manage") ? View.VISIBLE : View.GONE);

        mMapView = findViewById(R.id.mapView);
        // These switches turn on the auto-area overlays: mode, fan and water, order and name.
        mMapView.setShowAutoAreaModel(true);
        mMapView.setShowAutoAreaFanWater(true);
        mMapView.setShowAutoAreaOrder(true);
        mMapView.setShowAutoAreaName(true);
        mMapView.setAddMapData(new MapDataChangeListener() {
            @Override
            public void onChargingTip(boolean enable) {
            }

            @Override
            public void onPointLimit() {
            }

            @Override
            public void onPointLowerLimit() {
            }

            @Override
            public void onViewInitFinish() {
                // The flag keeps a repeated readiness callback from starting a second map monitor.
                if (!mIsMapViewInitFinish) {
                    mIsMapViewInitFinish = true;
                    mPresenter.startMonitorMapData();
                }
            }

            @Override
            public LdsMapTransferData setData20002() {
                return null;
            }

            @Override
            public void onAreaStatu(boolean areaStatu) {
            }

            @Override
            public void onChangeArea(ViewArae viewArae) {
            }
        });

        mLl_order = findViewById(R.id.ll_order);
        mLl_model = findViewById(R.id.ll_model);
        mLl_chaifen = findViewById(R.id.ll_chaifen);
        mLl_hebing = findViewById(R.id.ll_hebing);
        mLl_rename = findViewById(R.id.ll_rename);
        mTv_map_name = findViewById(R.id.tv_map_name);
        // Initial text comes from a new V100SweeperHistoryBean; checkMapName overwrites it once
        // both the history list and a map frame are known.
        mTv_map_name.setText(new V100SweeperHistoryBean().getFileName());
    }

    @Override
    public void initData() {
        mLl_order.setOnClickListener(this);
        mLl_model.setOnClickListener(this);
        mLl_chaifen.setOnClickListener(this);
        mLl_hebing.setOnClickListener(this);
        mLl_rename.setOnClickListener(this);
        findViewById(R.id.ll_reset).setOnClickListener(this);
        // The device is set on the presenter before the history request below uses it.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);

        DialogUtil.dismiss();
        mPresenter.getSweeperMultiMapHistoryData(new IThingResultCallback<SweeperHistory>() {
            @Override
            public void onSuccess(SweeperHistory result) {
                // The history list and the map frame arrive independently, so both callbacks call
                // checkMapName and whichever arrives last fills in the name.
                mSweeperHistoryBeanList = result.getDatas();
                checkMapName();
                LogUtils.d("getSweeperMultiMapHistoryData onSuccess :");
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtils.d("getSweeperMultiMapHistoryData onError");
            }
        });
    }

    private List<SweeperHistoryBean> mSweeperHistoryBeanList;

    /**
     * Picks the history entry whose robot map id equals the current frame's map id and shows its
     * file name; the first match wins. Example: entries with ids 3 and 7 and a frame with map id 7
     * show the second entry's name. It does nothing if either input is missing, and the text is
     * unchanged if nothing matches.
     */
    private void checkMapName() {
        if (mSweeperHistoryBeanList != null && mData20002 != null) {
            if (!mSweeperHistoryBeanList.isEmpty()) {
                for (SweeperHistoryBean mSweeperHistoryBean : mSweeperHistoryBeanList) {
                    V100SweeperHistoryBean localHistoryBean = V100SweeperHistoryBean.getV100SweeperHistoryBean(mSweeperHistoryBean);
                    if (localHistoryBean.getMapIdForRobot() == mData20002.getMapId()) {
                        mTv_map_name.setText(localHistoryBean.getFileName());
                        break;
                    }
                }
            }
        }
    }

    @Override
    public V100AutoAreaManagerPresenter initPresenter() {
        return new V100AutoAreaManagerPresenter(this);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    /**
     * The target class goes through ActivityReplaceManager.get, which may return a different class
     * to launch.
     */
    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(V100AutoAreaManagerActivity.class)));
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive too quickly after the previous one are dropped.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_order) {
            // Order, mode, split and merge are blocked with a toast unless the accumulated robot
            // info supports auto-area editing; rename has no such check.
            if (!V100Utils.isSupportSetAutoArea(mRobotInfo)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_80);
                return;
            }
            V100SettingAutoAreaOrderActivity.skip(this);
        } else if (id == R.id.ll_model) {
            if (!V100Utils.isSupportSetAutoArea(mRobotInfo)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_80);
                return;
            }
            V100SettingAutoAreaModelActivity.skip(this);
        } else if (id == R.id.ll_chaifen) {
            if (!V100Utils.isSupportSetAutoArea(mRobotInfo)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_80);
                return;
            }
            // The same partition screen is opened with 0 for split, 1 for merge and 2 for rename.
            V100PartitionManagerActivity.skip(this, 0);
        } else if (id == R.id.ll_hebing) {
            if (!V100Utils.isSupportSetAutoArea(mRobotInfo)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_80);
                return;
            }
            V100PartitionManagerActivity.skip(this, 1);
        } else if (id == R.id.ll_reset) {
            // Reset needs the map id and auto-area id from a map frame, so the tap is ignored
            // until the first frame arrives.
            if (mData20002 == null) return;
            DialogUtil.showDialogStyle2(this, true, new OnDialogCallBack() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void confirm() {
                            // Loading starts before publishing; onDpUpdate hides it when a 21030
                            // reply comes back, and onRAW21004 hides it too.
                            showLoadingView();
                            Map<String, Object> mapValue = new HashMap<>();
                            mapValue.put("mapId", mData20002.getMapId());
                            mapValue.put("autoAreaId", mData20002.getAutoAreaId());
                            mapValue.put("operate", "reset");
                            // Sends command 21030 with the current map id, auto-area id and the
                            // "reset" operation.
                            mPresenter.publishDps(21030, mapValue);
                        }
                    },
                    getResources().getString(R.string.lib_lds_sweeper_t4_a_04_19),
                    getResources().getString(R.string.lib_lds_sweeper_t4_a_01_32),
                    getResources().getString(R.string.lib_lds_sweeper_t4_a_01_33));
        } else if (id == R.id.ll_rename) {
            V100PartitionManagerActivity.skip(this, 2);
        }
    }

    @Override
    public void showLoadingView() {
        // Loading is driven through CommRawReceive with the activity's handler; hideLoadingView
        // ends it with the same handler.
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

    /**
     * Last auto-area list from a 21004 reply, kept so that later map frames can re-apply it after
     * redrawing.
     */
    private List<AreaTransferData> mValue;

    @Override
    public void onSweeperMapData20002(LdsMapTransferData mapData) {
        // Only the first frame requests area data with progress shown; later frames just redraw.
        if (mData20002 == null) {
            getAutoAreaData(true);
        }
        mData20002 = mapData;
        // Areas are applied again after every draw so the overlay follows the newest frame.
        mMapView.drawMap(mapData);
        if (mValue != null) {
            mMapView.setAutoAreaValue(mValue);
            mMapView.setAutoAreaModel(mValue);
        }
        checkMapName();
        // An empty map shows a dialog whose confirm closes the screen; the early return skips the
        // guide and the area-count check.
        if (A900Utlis.mapIsEmpty(mapData)) {
            DialogUtil.showDialogStyle1(this, true, new OnDialogCallBack() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void confirm() {
                            finish();
                        }
                    },
                    getResources().getString(R.string.lib_lds_sweeper_t4_a_01_26),
                    getResources().getString(R.string.lib_lds_sweeper_t4_a_01_04) + "\r\n" + getResources().getString(R.string.lib_lds_sweeper_t4_a_01_67),
                    getResources().getString(R.string.lib_lds_sweeper_t4_a_01_28));
            return;
        } else {
            checkGuide();
        }
        // When the map has no auto areas, a dialog whose message is formatted with "5" closes the
        // screen on confirm.
        if (mMapView.getAutoAreaCount() <= 0) {
            DialogUtil.showDialogStyle1(this, false, new OnDialogCallBack() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void confirm() {
                            finish();
                        }
                    },
                    getResources().getString(R.string.lib_lds_sweeper_t4_a_01_26),
                    String.format(getString(R.string.lib_lds_sweeper_t4_a_01_27), "5"),
                    getResources().getString(R.string.lib_lds_sweeper_t4_a_01_28));
        }
    }

    protected void checkGuide() {
        checkGuide(true);
    }

    protected void checkGuide(boolean isNeedPrompt) {
        GuideLoadUtil.getInstance(this).showGuide(this, isNeedPrompt, "partition_manage");
    }

    /**
     * The progress flag is true only for the first map frame; the refreshes after a 30000 message
     * or a reset reply pass false.
     */
    private void getAutoAreaData(boolean progress) {
        mPresenter.getAreaInfo(progress);
    }

    @Override
    public void onRAW21004(String devId, TyTransferDataR21004 data) {
        hideLoadingView();
        // A null list becomes an empty one, so mValue is non-null from here on and later frames
        // still re-apply it.
        mValue = data.getAutoAreaValue();
        if (mValue == null) {
            mValue = new ArrayList<>();
        }
        // Without a map frame the list is only stored, and onSweeperMapData20002 applies it when
        // the first frame arrives.
        if (mData20002 != null) {
            mMapView.setAutoAreaValue(mValue);
            mMapView.setAutoAreaModel(mValue);
        }
    }

    @Override
    public void onRAW30000(String devId) {
        // A 30000 message reloads the area data without a progress indicator.
        getAutoAreaData(false);
    }

    @Override
    public void onDpUpdate(Map<String, Object> datas) {
        // Values are merged before the switch, so the support check in onClick sees this update
        // even for keys handled below.
        mRobotInfo.putAll(datas);
        for (String key : datas.keySet()) {
            Object value = datas.get(key);
            switch (key) {
                // raw transfer data point
                case "127":
                    // Key "127" carries a string payload; if the presenter cannot parse it into
                    // transfer data, it is ignored.
                    String commDpData = (String) value;
                    TyTransferData transferData = mPresenter.toTyTransferData(commDpData);
                    if (transferData != null) {
                        // Info type 21030 matches the reset command published in onClick, so the
                        // loading indicator is closed and the areas are fetched again.
                        if (transferData.getInfoType() == 21030) {
                            hideLoadingView();
                            getAutoAreaData(false);
                        }
                    }
                    break;
            }
        }
    }
}
