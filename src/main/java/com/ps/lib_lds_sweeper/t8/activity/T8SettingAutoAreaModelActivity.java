/*
 * Edits the per-area cleaning settings (fan level, water pump, cleaning count) of the map's
 * automatically partitioned areas. initData hands the device id to the presenter. Once the map
 * view reports it is ready, the presenter starts monitoring map data, which arrives through
 * onSweeperMapData and is redrawn while keeping the user's unsaved per-area values. Tapping an
 * area or confirming the reset dialog records areas in mEditData. save publishes those areas, and
 * the screen closes only when the device acknowledges the write while mIsFinish is set.
 */
package com.ps.lib_lds_sweeper.t8.activity;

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
import com.ps.lib_lds_sweeper.t8.bean.SetAutoAreaCleanMode;
import com.ps.lib_lds_sweeper.t8.model.T8SettingAreaModelModel;
import com.ps.lib_lds_sweeper.t8.presenter.T8SettingAreaModelPresenter;
import com.ps.lib_lds_sweeper.t8.ui.T8SettingAutoAreaModelDialog;
import com.ps.lib_lds_sweeper.t8.util.T8Util;
import com.ps.lib_lds_sweeper.t8.view.T8SettingAreaModelView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T8SettingAutoAreaModelActivity extends BaseMvpActivity<T8SettingAreaModelModel, T8SettingAreaModelView, T8SettingAreaModelPresenter> implements T8SettingAreaModelView, View.OnClickListener, MapDataChangeListener {

    /**
     * Collects every data-point update from onDpUpdate; save checks it to decide whether the
     * device accepts area settings.
     */
    protected Map<String, Object> mRobotInfo = new HashMap<>();
    protected T6MapBean mMapBean;
    protected T6MapRenderView mMapView;
    /**
     * Set by save just before publishing, so an acknowledgement that arrives before save is
     * pressed does not close the screen.
     */
    protected boolean mIsFinish;
    /**
     * Loading indicators are started or ended only while the activity is resumed.
     */
    private boolean mIsResume;
    /**
     * Makes sure map monitoring is started only once, even if the view reports initialisation more
     * than once.
     */
    private boolean mIsMapViewInitFinish;
    private boolean mIsEdit;
    /**
     * Areas the user changed, keyed by area id; editing the same area again replaces its entry, so
     * each area is published once.
     */
    protected Map<Integer, MapAutoAreaBean> mEditData = new HashMap<>();
    private View mRl_tip;

    @Override
    public T8SettingAreaModelPresenter initPresenter() {
        return new T8SettingAreaModelPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t8_setting_area_model;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        findViewById(R.id.ll_save).setOnClickListener(v -> save());
        View viewGuide = findViewById(R.id.ll_guide);
        // The guide button is shown only when the guide utility supports this screen's action key,
        // which subclasses change through getGuideAction.
        viewGuide.setVisibility(GuideLoadUtil.getInstance(this).isSupportGuide(getGuideAction()) ? View.VISIBLE : View.GONE);
        viewGuide.setOnClickListener(this);
        mRl_tip = findViewById(R.id.rl_tip);
        findViewById(R.id.iv_tip).setOnClickListener(vv -> mRl_tip.setVisibility(View.GONE));
        mMapView = (T6MapRenderView) findViewById(R.id.mapView);
        mMapView.setMapDataChangeListener(this);
        initMapView();
    }

    /**
     * Chooses which per-area overlays the map draws; the cleaning-count and water overlays follow
     * the device capability checks, and subclasses override this to show other overlays.
     */
    protected void initMapView() {
        mMapView.setShowAutoAreaFan(true);
        mMapView.setShowAutoAreaCleanCount(T8Util.isSupportCustomCleanCount());
        mMapView.setShowAutoAreaWater(T8Util.isSupportWaterTank());
        mMapView.setMapShowMode(MapShowMode.EDIT_MODEL_AUTO_AREA);
    }

    @Override
    public void initData() {
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        findViewById(R.id.ll_clean).setOnClickListener(this);
        DialogUtil.dismiss();
        GuideLoadUtil.checkGuide(this, true,getGuideAction());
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
        context.startActivity(new Intent(context, ActivityReplaceManager.get(T8SettingAutoAreaModelActivity.class)));
    }

    @Override
    public void showLoadingView() {
        if (mIsResume) {
            // The loading post is made on the UI thread because presenter callbacks may arrive on
            // another thread.
            runOnUiThread(() -> CommRawReceive.startPost(T8SettingAutoAreaModelActivity.this, mHandler));
        }
    }

    @Override
    public void hideLoadingView() {
        if (mIsResume) {
            runOnUiThread(() -> CommRawReceive.endPost(mHandler));
        }
    }

    @Override
    public void onSweeperMapData(T6MapBean mapBean) {
        mMapBean = mapBean;
        // drawMap replaces the area beans, so the old list is read first. Values are then copied
        // onto new beans with the same id; e.g. if area 3 had fan level 2 before a refresh, the
        // redrawn area 3 keeps fan level 2 instead of the device's value.
        List<MapAutoAreaBean> oldBeans = mMapView.getAutoArea();
        mMapView.drawMap(mMapBean);
        List<MapAutoAreaBean> beans = mMapView.getAutoArea();
        for (MapAutoAreaBean newBean : beans) {
            for (MapAutoAreaBean oldBean : oldBeans) {
                if (newBean.getAutoAreaId() == oldBean.getAutoAreaId()) {
                    newBean.setSelected(oldBean.isSelected());
                    newBean.setCleaningOrder(oldBean.getCleaningOrder());
                    newBean.setFanLevel(oldBean.getFanLevel());
                    newBean.setWaterPump(oldBean.getWaterPump());
                    newBean.setCleaningTimes(oldBean.getCleaningTimes());
                    // Rebuilds the area's label image so it shows the copied values.
                    newBean.initModelBitmap();
                    break;
                }
            }
        }
        // With no areas there is nothing to redraw.
        if (!beans.isEmpty()) {
            mMapView.viewFlush();
        }
    }

    @Override
    public void onDpUpdate(Map<String, Object> data) {
        // putAll merges, so keys missing from an update keep their earlier values.
        mRobotInfo.putAll(data);
    }

    @Override
    public void onSetAutoAreaCleanModeSuccess(byte[] dpval) {
        if (mIsFinish) {
            hideLoadingView();
            finish();
        }
    }

    protected void cleanTip() {
        // With no map loaded there are no areas to reset, so no dialog is shown.
        if (mMapBean == null) {
            return;
        }
        DialogUtil.showDialogStyle2(this, true, new OnDialogCallBack() {
            @Override
            public void confirm() {
                List<MapAutoAreaBean> beans = mMapView.getAutoArea();
                for (MapAutoAreaBean bean : beans) {
                    // Only ids 0 to 31 count as valid areas; e.g. an area with id 32 or -1 is
                    // skipped. The single | evaluates both sides but gives the same result as ||.
                    boolean isInvalid = bean.getAutoAreaId() < 0 | bean.getAutoAreaId() > 31;
                    if (isInvalid) {
                        continue;
                    }
                    // The reset writes 255 for fan and water and one cleaning pass, and records
                    // every valid area in mEditData so the reset is sent on save.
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
        }, getResources().getString(R.string.lib_lds_sweeper_t8_a_03_22), getResources().getString(R.string.lib_lds_sweeper_t8_a_01_32), getResources().getString(R.string.lib_lds_sweeper_t8_a_01_33));
    }

    protected void save() {
        if (!T8Util.isSupportSetAutoArea(mRobotInfo)) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_01_80);
            return;
        }
        // With no edits nothing is sent and the screen just closes.
        if (mEditData.isEmpty()) {
            finish();
        } else {
            SetAutoAreaCleanMode setAutoAreaCleanModeBean = new SetAutoAreaCleanMode();
            for (Map.Entry<Integer, MapAutoAreaBean> entry : mEditData.entrySet()) {
                setAutoAreaCleanModeBean.add(entry.getValue());
            }
            // Set before publishing so that onSetAutoAreaCleanModeSuccess closes the screen.
            mIsFinish = true;
            mPresenter.publishDps(setAutoAreaCleanModeBean, true);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that come too quickly after the previous one.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_clean) {
            cleanTip();
        } else if (id == R.id.ll_guide) {
            GuideLoadUtil.checkGuide(T8SettingAutoAreaModelActivity.this, false,getGuideAction());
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
    public void onAutoAreaSelected(MapAutoAreaBean mapAutoAreaBean) {
        T8SettingAutoAreaModelDialog dialog = new T8SettingAutoAreaModelDialog(this, mapAutoAreaBean, mMapView);
        // The area is recorded whenever the dialog is dismissed, even if nothing was changed, so
        // opening and closing an area marks it for saving.
        dialog.setOnDismissListener(dialogInterface -> {
            mEditData.put(mapAutoAreaBean.getAutoAreaId(), mapAutoAreaBean);
            mMapView.clearData();
            mMapView.viewFlush();
        });
        dialog.show();
    }

    /**
     * Key used both for the guide button's visibility and for loading the guide.
     */
    protected String getGuideAction() {
        return "partition_custom_mode";
    }
}
