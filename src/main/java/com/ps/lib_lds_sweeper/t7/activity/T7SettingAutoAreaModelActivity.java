/*
 * Lets the user set a fan level, water pump value and number of cleaning passes for each automatic
 * area on the cleaning map, then sends the changes to the device. The presenter is bound in
 * initData, and once the map view reports it is ready, map monitoring starts and each
 * onSweeperMapData call redraws the map. Tapping an area opens an edit dialog, and every edited
 * area is stored in mEditData by its area id. save publishes only those stored areas, and the
 * screen closes once the device confirms. Subclasses override initMapView, cleanTip, save,
 * onAutoAreaSelected and getGuideAction to reuse this flow.
 */
package com.ps.lib_lds_sweeper.t7.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.t6.T6MapRenderView;
import com.ps.app.render.lib.t6.bean.MapAutoAreaBean;
import com.ps.app.render.lib.t6.bean.MapShowMode;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.app.render.lib.t6.interfaces.MapDataChangeListener;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.GuideLoadUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.t7.bean.SetAutoAreaCleanMode;
import com.ps.lib_lds_sweeper.t7.model.T7SettingAreaModelModel;
import com.ps.lib_lds_sweeper.t7.presenter.T7SettingAreaModelPresenter;
import com.ps.lib_lds_sweeper.t7.ui.T7SettingAutoAreaModelDialog;
import com.ps.lib_lds_sweeper.t7.util.T7Util;
import com.ps.lib_lds_sweeper.t7.view.T7SettingAreaModelView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义 选定区域清扫模式
 */
public class T7SettingAutoAreaModelActivity extends BaseMvpActivity<T7SettingAreaModelModel, T7SettingAreaModelView, T7SettingAreaModelPresenter> implements T7SettingAreaModelView, View.OnClickListener, MapDataChangeListener {


    protected T6MapRenderView mMapView;
    protected T6MapBean mMapBean;
    /**
     * Set just before publishing in save; the success callback closes the screen only when it is
     * true, so a success reply that arrives without a pending save leaves the screen open.
     */
    protected boolean mIsFinish;
    /**
     * Device data points merged by onDpUpdate; save checks them to decide whether the device
     * accepts area settings.
     */
    protected Map<String, Object> mRobotInfo = new HashMap<>();
    /**
     * Edited areas keyed by auto-area id, so a second edit of the same area replaces the first;
     * save sends only these entries.
     */
    protected Map<Integer, MapAutoAreaBean> mEditData = new HashMap<>();
    private View mRl_tip;
    private boolean mIsEdit;
    /**
     * Keeps startMonitorMapData to a single call even if the map view reports readiness more than
     * once.
     */
    private boolean mIsMapViewInitFinish;
    /**
     * Gates the loading indicator so that it is only started or ended while the screen is in the
     * foreground.
     */
    private boolean mIsResume;


    @Override
    public T7SettingAreaModelPresenter initPresenter() {
        return new T7SettingAreaModelPresenter(this);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t7_setting_area_model;
    }

    @Override
    public void initView() {
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        findViewById(R.id.ll_save).setOnClickListener(v -> {
            save();
        });
        View ll_guide = findViewById(R.id.ll_guide);
        ll_guide.setVisibility(GuideLoadUtil.getInstance(this).isSupportGuide(getGuideAction()) ? View.VISIBLE : View.GONE);
        ll_guide.setOnClickListener(this);

        mRl_tip = findViewById(R.id.rl_tip);
        findViewById(R.id.iv_tip).setOnClickListener(v -> {
            mRl_tip.setVisibility(View.GONE);
        });

        mMapView = findViewById(R.id.mapView);
        mMapView.setMapDataChangeListener(this);

        // Runs last so the overridable map setup finds mMapView assigned and its listener
        // attached.
        initMapView();
    }

    /**
     * Hook for subclasses: here the map shows fan and, if the device has a water tank, water
     * settings for each area.
     */
    protected void initMapView() {

        mMapView.setShowAutoAreaFan(true);
        mMapView.setShowAutoAreaWater(T7Util.isSupportWaterTank());
        mMapView.setMapShowMode(MapShowMode.EDIT_MODEL_AUTO_AREA);
    }

    @Override
    public void initData() {

        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        findViewById(R.id.ll_clean).setOnClickListener(this);
        DialogUtil.dismiss();
        GuideLoadUtil.checkGuide(this, true, getGuideAction());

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

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(T7SettingAutoAreaModelActivity.class)));
    }


    @Override
    public void showLoadingView() {
        // Calls made while the screen is paused are dropped, and the post is moved onto the UI
        // thread because presenter callbacks may arrive on another thread.
        if (mIsResume) {
            runOnUiThread(() -> {
                CommRawReceive.startPost(this, mHandler);
            });
        }
    }

    @Override
    public void hideLoadingView() {
        if (mIsResume) {
            runOnUiThread(() -> CommRawReceive.endPost(mHandler));
        }
    }


    @Override
    public void onSweeperMapData(T6MapBean bean) {

        mMapBean = bean;

        // Taken before drawMap, because drawing the new map replaces the area objects and would
        // discard the user's unsaved settings.
        List<MapAutoAreaBean> beans = mMapView.getAutoArea();
        mMapView.drawMap(bean);


        // Copies the old settings onto the new area with the same id, e.g. if area 3 was given fan
        // level 2 and a new map arrives, the new area 3 also gets fan level 2. Areas that have no
        // earlier match keep the values from the map.
        List<MapAutoAreaBean> newBeans = mMapView.getAutoArea();
        for (MapAutoAreaBean mapAutoAreaBean : newBeans) {
            for (MapAutoAreaBean autoAreaBean : beans) {
                if (mapAutoAreaBean.getAutoAreaId() == autoAreaBean.getAutoAreaId()) {
                    mapAutoAreaBean.setSelected(autoAreaBean.isSelected());
                    mapAutoAreaBean.setCleaningOrder(autoAreaBean.getCleaningOrder());
                    mapAutoAreaBean.setFanLevel(autoAreaBean.getFanLevel());
                    mapAutoAreaBean.setWaterPump(autoAreaBean.getWaterPump());
                    mapAutoAreaBean.setCleaningTimes(autoAreaBean.getCleaningTimes());
                    mapAutoAreaBean.initModelBitmap();
                    break;
                }
            }
        }
        // A refresh is only requested when the new map has at least one area.
        if (!newBeans.isEmpty()) {
            mMapView.viewFlush();
        }

    }


    @Override
    public void onDpUpdate(Map<String, Object> data) {
        mRobotInfo.putAll(data);

    }

    @Override
    public void onSetAutoAreaCleanModeSuccess(byte[] ints) {
        // Only a reply to this screen's own save closes it; the loading view is ended first.
        if (mIsFinish) {
            hideLoadingView();
            finish();
        }

    }

    /**
     * 清空提示框
     */
    protected void cleanTip() {
        if (mMapBean == null) {
            return;
        }
        DialogUtil.showDialogStyle2(this, true, new OnDialogCallBack() {
            @Override
            public void confirm() {
                List<MapAutoAreaBean> autoAreaBeanList = mMapView.getAutoArea();
                for (MapAutoAreaBean bean : autoAreaBeanList) {
                    // Only ids 0 through 31 are reset, so an area with id 32 or a negative id is
                    // left unchanged.
                    if (bean.getAutoAreaId() < 0 | bean.getAutoAreaId() > 31) {
                        continue;
                    }
                    // Each area is also stored in mEditData so that save sends the reset values to
                    // the device, not just the redrawn map.
                    bean.setFanLevel(255);
                    bean.setWaterPump(255);
                    bean.setCleaningTimes(1);
                    bean.initModelBitmap();
                    mEditData.put(bean.getAutoAreaId(), bean);
                }
                mMapView.clearData();
            }

            @Override
            public void cancel() {

            }
        }, getResources().getString(R.string.lib_lds_sweeper_t7_a_03_22), getResources().getString(R.string.lib_lds_sweeper_t7_a_01_32), getResources().getString(R.string.lib_lds_sweeper_t7_a_01_33));

    }

    protected void save() {
        if (!T7Util.isSupportSetAutoArea(mRobotInfo)) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_01_80);
            return;
        }


        // When nothing was edited, the screen closes without sending anything to the device.
        if (mEditData.isEmpty()) {
            finish();
            return;
        }
        SetAutoAreaCleanMode setAutoAreaCleanMode = new SetAutoAreaCleanMode();
        for (Map.Entry<Integer, MapAutoAreaBean> entry : mEditData.entrySet()) {
            setAutoAreaCleanMode.add(entry.getValue());
        }
        // Must be set before publishing so the success callback knows to close the screen.
        mIsFinish = true;
        mPresenter.publishDps(setAutoAreaCleanMode, true);
    }


    @Override
    public void onClick(View view) {
        // Repeated rapid taps are ignored, so one tap cannot open two dialogs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int i = view.getId();
        if (i == R.id.ll_clean) {
            cleanTip();

        } else if (i == R.id.ll_guide) {
            GuideLoadUtil.checkGuide(this, false, getGuideAction());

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
    public void onAutoAreaSelected(MapAutoAreaBean bean) {

        // 显示对话框 编辑参数

        T7SettingAutoAreaModelDialog dialog = new T7SettingAutoAreaModelDialog(this, bean, mMapView);
        // Any dismissal of the dialog, even with no change, records the area as edited and redraws
        // the map.
        dialog.setOnDismissListener(dialog1 -> {
            // 保存新参数
            mEditData.put(bean.getAutoAreaId(), bean);
            mMapView.clearData();
            mMapView.viewFlush();

        });
        dialog.show();
    }

    /**
     * Used both for the guide button's visibility and for the guide checks; subclasses return
     * their own key.
     */
    protected String getGuideAction() {
        return "partition_custom_mode";
    }


}
