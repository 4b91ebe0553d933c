/*
 * Shows the robot's current map with its automatic areas drawn on it, and links to the screens
 * that change those areas or reset them. initData sets up the click handlers, binds the presenter
 * to the device, requests the saved-map history and starts map monitoring. The presenter then
 * calls back into onSweeperMapData, onDpUpdate and the reset result methods. checkMapName combines
 * mMapBean and mSweeperHistoryBeanList to set the title. mRobotInfo gathers device data points and
 * gates each action except the guide. mIsResume keeps the loading indicator and the failure toast
 * from acting while the screen is paused.
 */
package com.ps.lib_lds_sweeper.t6.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.t6.T6MapRenderView;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.GuideLoadUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.t6.bean.ResetAutoAreaBean;
import com.ps.lib_lds_sweeper.t6.bean.T6SweeperHistoryBean;
import com.ps.lib_lds_sweeper.t6.model.T6AutoAreaManagerModel;
import com.ps.lib_lds_sweeper.t6.presenter.T6AutoAreaManagerPresenter;
import com.ps.lib_lds_sweeper.t6.util.T6Util;
import com.ps.lib_lds_sweeper.t6.view.T6AutoAreaManagerView;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 分区管理
 */

public class T6AutoAreaManagerActivity extends BaseMvpActivity<T6AutoAreaManagerModel, T6AutoAreaManagerView, T6AutoAreaManagerPresenter> implements View.OnClickListener, T6AutoAreaManagerView {

    private View mLl_order;
    private View mLl_model;
    private View mLl_chaifen;
    private View mLl_hebing;
    private View mLl_rename;
    private View mLl_guide;
    private T6MapRenderView mMapView;
    private boolean mIsMapViewInitFinish;

    /**
     * Holds the union of every data-point map received so far, because putAll keeps earlier keys
     * until a later update overwrites them. It starts empty, so the support check sees no data
     * until the first onDpUpdate.
     */
    protected Map<String, Object> mRobotInfo = new HashMap<>();
    private TextView mTv_map_name;
    /**
     * Both this list and mMapBean arrive asynchronously and stay null until their callbacks run.
     */
    private List<SweeperHistoryBean> mSweeperHistoryBeanList;
    private T6MapBean mMapBean;

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t6_auto_area_manager;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        mLl_guide = findViewById(R.id.ll_guide);
        // The guide row appears only when a guide exists for the "partition_manage" key, which
        // both checkGuide calls also use.
        mLl_guide.setVisibility(GuideLoadUtil.getInstance(this).isSupportGuide("partition_manage") ? View.VISIBLE : View.GONE);
        mMapView = findViewById(R.id.mapView);
        mMapView.setShowAutoAreaOrder(true);
        mMapView.setShowAutoAreaFan(true);
        // Water levels are drawn per area only when the device supports a water tank.
        mMapView.setShowAutoAreaWater(T6Util.isSupportWaterTank());
        mMapView.setShowAutoAreaName(true);
        mLl_order = findViewById(R.id.ll_order);
        mLl_model = findViewById(R.id.ll_model);
        mLl_chaifen = findViewById(R.id.ll_chaifen);
        mLl_hebing = findViewById(R.id.ll_hebing);
        mLl_rename = findViewById(R.id.ll_rename);
        mTv_map_name = findViewById(R.id.tv_map_name);
        // Shows the name from a fresh T6SweeperHistoryBean until checkMapName finds a matching
        // saved map.
        mTv_map_name.setText(new T6SweeperHistoryBean().getFileName());

    }

    @Override
    public void initData() {
        mLl_order.setOnClickListener(this);
        mLl_model.setOnClickListener(this);
        mLl_guide.setOnClickListener(this);
        mLl_chaifen.setOnClickListener(this);
        mLl_hebing.setOnClickListener(this);
        mLl_rename.setOnClickListener(this);
        findViewById(R.id.ll_reset).setOnClickListener(this);
        // Binds the presenter to the device before the history request and map monitoring start,
        // in that order.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        DialogUtil.dismiss();

        // The callback can run after onSweeperMapData, or before it; both call checkMapName, so
        // the name is resolved once both have arrived.
        mPresenter.getSweeperMultiMapHistoryData(new IThingResultCallback<SweeperHistory>() {
            @Override
            public void onSuccess(SweeperHistory sweeperHistory) {
                mSweeperHistoryBeanList = sweeperHistory.getDatas();
                checkMapName();
                LogUtils.d("getSweeperMultiMapHistoryData onSuccess :");
            }

            @Override
            public void onError(String s, String s1) {
                LogUtils.d("getSweeperMultiMapHistoryData onError");
            }
        });
        // Map updates from here on arrive through onSweeperMapData.
        mPresenter.startMonitorMapData();
    }

    /**
     * This is true only between onResume and onPause.
     */
    private boolean mIsResume;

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

    /**
     * Does nothing until both the history list and the current map are present. It then takes the
     * first saved map whose robot map id equals the current map id. For example, with saved ids 3
     * and 7 and a current id of 7, the second entry's name is shown. If no entry matches, the
     * title is left unchanged.
     */
    private void checkMapName() {
        if (mSweeperHistoryBeanList != null && mMapBean != null && !mSweeperHistoryBeanList.isEmpty()) {
            for (SweeperHistoryBean bean : mSweeperHistoryBeanList) {
                T6SweeperHistoryBean t6SweeperHistoryBean = T6SweeperHistoryBean.getT6SweeperHistoryBean(bean);
                if (t6SweeperHistoryBean.getMapIdForRobot() == mMapBean.getMapId()) {
                    mTv_map_name.setText(t6SweeperHistoryBean.getFileName());
                    break;
                }
            }
        }
    }

    @Override
    public T6AutoAreaManagerPresenter initPresenter() {
        return new T6AutoAreaManagerPresenter(this);
    }

    /**
     * Starts whichever class ActivityReplaceManager.get returns for this activity.
     */
    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T6AutoAreaManagerActivity.class));
        context.startActivity(intent);
    }

    /**
     * Runs on every map update: it stores the bean, retries the name match and redraws the map. A
     * map with regions triggers the guide check. A null map or one without regions opens the
     * empty-area dialog, and this can happen again on each such update.
     */
    @Override
    public void onSweeperMapData(T6MapBean bean) {
        mMapBean = bean;
        checkMapName();
        mMapView.drawMap(bean);
        if (mMapBean != null && mMapBean.isRegion()) {
            GuideLoadUtil.checkGuide(this, true, "partition_manage");
        } else {
            showAutoAreaEmptyTip();
        }
    }


    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        mRobotInfo.putAll(dps);
    }

    @Override
    public void onResetAutoAreaSuccess(byte[] bytes) {
        // Success only clears the loading indicator and shows no message.
        hideLoadingView();
    }

    @Override
    public void onResetAutoAreaFail(byte[] bytes) {
        // The failure message is shown only while the screen is in the foreground.
        if (mIsResume) {
            hideLoadingView();
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_04_30);
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the ClickUtils interval are ignored.
        if (ClickUtils.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.ll_order) {
            // Each edit action first checks the gathered data points. If that check fails, a toast
            // is shown and no screen opens.
            if (!T6Util.isSupportSetAutoArea(mRobotInfo)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_80);
                return;
            }
            T6SettingAutoAreaOrderActivity.skip(this);
        } else if (id == R.id.ll_model) {
            if (!T6Util.isSupportSetAutoArea(mRobotInfo)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_80);
                return;
            }
            T6SettingAutoAreaModelActivity.skip(this);
        } else if (id == R.id.ll_chaifen) {
            if (!T6Util.isSupportSetAutoArea(mRobotInfo)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_80);
                return;
            }
            // The same partition screen opens with 0, 1 or 2, depending on whether the split,
            // merge or rename row was tapped.
            T6PartitionManagerActivity.skip(this, 0);
        } else if (id == R.id.ll_hebing) {
            if (!T6Util.isSupportSetAutoArea(mRobotInfo)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_80);
                return;
            }
            T6PartitionManagerActivity.skip(this, 1);
        } else if (id == R.id.ll_reset) {
            // Reset is ignored until a map has been received.
            if (mMapBean == null) return;
            if (!T6Util.isSupportSetAutoArea(mRobotInfo)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_80);
                return;
            }
            DialogUtil.showDialogStyle2(this, true, new OnDialogCallBack() {
                @Override
                public void confirm() {
                    // Sends the reset command as data points. The outcome comes back through
                    // onResetAutoAreaSuccess or onResetAutoAreaFail.
                    mPresenter.publishDps(new ResetAutoAreaBean(), true);
                }

                @Override
                public void cancel() {

                }
            }, getResources().getString(R.string.lib_lds_sweeper_t6_a_04_19), getResources().getString(R.string.lib_lds_sweeper_t6_a_01_32), getResources().getString(R.string.lib_lds_sweeper_t6_a_01_33));

        } else if (id == R.id.ll_rename) {
            if (!T6Util.isSupportSetAutoArea(mRobotInfo)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_80);
                return;
            }
            T6PartitionManagerActivity.skip(this, 2);
        } else if (id == R.id.ll_guide) {
            GuideLoadUtil.checkGuide(this, false, "partition_manage");
        }
    }

    @Override
    public void showLoadingView() {
        if (mIsResume) {
            // runOnUiThread lets this be called from any thread while the indicator still starts
            // on the main thread.
            runOnUiThread(() -> CommRawReceive.startPost(this, mHandler));
        }
    }

    @Override
    public void hideLoadingView() {
        if (mIsResume) {
            runOnUiThread(() -> CommRawReceive.endPost(mHandler));
        }
    }

    /**
     * The dialog's confirm button closes this screen, and cancel does nothing, so the user can
     * stay on the empty map.
     */
    private void showAutoAreaEmptyTip() {
        DialogUtil.showDialogStyle1(this, false, new OnDialogCallBack() {
            @Override
            public void confirm() {
                finish();
            }

            @Override
            public void cancel() {

            }
        }, getString(R.string.lib_lds_sweeper_t6_a_01_26), String.format(getString(R.string.lib_lds_sweeper_t6_a_01_27), "5"), getString(R.string.lib_lds_sweeper_t6_a_01_28));
    }

}
