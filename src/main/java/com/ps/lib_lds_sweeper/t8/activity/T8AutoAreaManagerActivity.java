/*
 * Shows the robot's current map with its automatic areas and sends taps on the order, model,
 * ll_chaifen, ll_hebing, rename and reset actions to other screens or to the device. initView sets
 * up the map renderer and hides the bottom bar. initData then wires the clicks, binds the
 * presenter to the device, requests the multi-map history and starts map monitoring. The map
 * (onSweeperMapData) and the history (callback) can arrive in either order; each stores its part
 * and calls checkMapName, so the title is set by whichever comes second. DP updates build up in
 * mRobotInfo, which gates every editing action, and the loading indicator and failure toast act
 * only while the screen is resumed.
 */
package com.ps.lib_lds_sweeper.t8.activity;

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
import com.ps.lib_lds_sweeper.t8.bean.ResetAutoAreaBean;
import com.ps.lib_lds_sweeper.t8.bean.T8SweeperHistoryBean;
import com.ps.lib_lds_sweeper.t8.model.T8AutoAreaManagerModel;
import com.ps.lib_lds_sweeper.t8.presenter.T8AutoAreaManagerPresenter;
import com.ps.lib_lds_sweeper.t8.util.T8Util;
import com.ps.lib_lds_sweeper.t8.view.T8AutoAreaManagerView;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class T8AutoAreaManagerActivity extends BaseMvpActivity<T8AutoAreaManagerModel, T8AutoAreaManagerView, T8AutoAreaManagerPresenter> implements View.OnClickListener
        , T8AutoAreaManagerView {

    private T6MapRenderView mMapView;
    private View mLl_bottom;
    private TextView mTv_map_name;
    private View mLl_order;
    private View mLl_model;
    private View mLl_chaifen;
    private View mLl_hebing;
    private View mLl_rename;

    /**
     * DP values merged by onDpUpdate and never cleared, so each key keeps its last reported value;
     * this merged state is what T8Util.isSupportSetAutoArea checks on every action tap.
     */
    protected Map<String, Object> mRobotInfo = new HashMap();
    /**
     * True between onResume and onPause; loading show/hide and the reset-failure toast do nothing
     * while it is false.
     */
    private boolean mIsResume;
    /**
     * Latest map from onSweeperMapData; while it is null, checkMapName returns early and a reset
     * tap is ignored.
     */
    private T6MapBean mMapBean;
    /**
     * History entries from the multi-map request; null until onSuccess runs, and it stays null if
     * the request fails.
     */
    private List<SweeperHistoryBean> mSweeperHistoryBeanList;

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t8_auto_area_manager;
    }

    @Override
    public void initView() {

        findViewById(R.id.ll_back).setOnClickListener(view -> {
            finish();
        });

        View viewById = findViewById(R.id.ll_guide);
        // The guide entry is shown only when GuideLoadUtil supports the "partition_manage" key,
        // the same key later used by checkGuide.
        viewById.setVisibility(GuideLoadUtil.getInstance(this).isSupportGuide("partition_manage") ? View.VISIBLE : View.GONE);
        viewById.setOnClickListener(this);
        mMapView = findViewById(R.id.mapView);
        // Order, fan and name overlays are always on; the clean-count and water overlays follow
        // the device capability checks in T8Util.
        mMapView.setShowAutoAreaOrder(true);
        mMapView.setShowAutoAreaFan(true);
        mMapView.setShowAutoAreaCleanCount(T8Util.isSupportCustomCleanCount());
        mMapView.setShowAutoAreaWater(T8Util.isSupportWaterTank());
        mMapView.setShowAutoAreaName(true);

        mLl_order = findViewById(R.id.ll_order);
        mLl_model = findViewById(R.id.ll_model);
        mLl_chaifen = findViewById(R.id.ll_chaifen);
        mLl_hebing = findViewById(R.id.ll_hebing);
        mLl_rename = findViewById(R.id.ll_rename);

        mTv_map_name = findViewById(R.id.tv_map_name);

        // The title starts as whatever a newly built bean returns from getFileName; checkMapName
        // later replaces it with the name of the matching history entry.
        T8SweeperHistoryBean mT8SweeperHistoryBean = new T8SweeperHistoryBean();
        mTv_map_name.setText(mT8SweeperHistoryBean.getFileName());

        mLl_bottom = findViewById(R.id.ll_bottom);
        // The bottom actions stay hidden until a map with regions arrives.
        mLl_bottom.setVisibility(View.GONE);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initData() {

        mLl_order.setOnClickListener(this);
        mLl_model.setOnClickListener(this);
        mLl_chaifen.setOnClickListener(this);
        mLl_hebing.setOnClickListener(this);
        mLl_rename.setOnClickListener(this);
        findViewById(R.id.ll_reset).setOnClickListener(this);
        // The presenter is given the device id before the history request and map monitoring below
        // are started.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        // Closes any dialog DialogUtil still shows before the requests start.
        DialogUtil.dismiss();
        mPresenter.getSweeperMultiMapHistoryData(new IThingResultCallback<SweeperHistory>() {
            @Override
            public void onSuccess(SweeperHistory s) {

                // Stores the list and tries the name match; if no map has arrived yet,
                // checkMapName returns early and the next onSweeperMapData repeats the match.
                mSweeperHistoryBeanList = s.getDatas();
                checkMapName();
                LogUtils.d("getSweeperMultiMapHistoryData onSuccess :");
            }

            @Override
            public void onError(String s, String s1) {
                // Only logs; the title keeps its initial text.
                LogUtils.d("getSweeperMultiMapHistoryData onError");
            }
        });
        // From here on, map updates arrive through onSweeperMapData.
        mPresenter.startMonitorMapData();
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

    /**
     * Finds the first history entry whose robot map id equals the current map's id and shows its
     * file name. It changes nothing if either input is null, the list is empty or no entry
     * matches. Example: entries with ids 3 and 7, current map id 7: the first pass converts 3 and
     * loops, the second converts 7, the loop ends and the title is set.
     */
    private void checkMapName() {
        if (mSweeperHistoryBeanList != null && mMapBean != null && !mSweeperHistoryBeanList.isEmpty()) {
            Iterator<SweeperHistoryBean> iterator = mSweeperHistoryBeanList.iterator();
            T8SweeperHistoryBean t8SweeperHistoryBean;
            do {
                // The list ran out with no match, so the title stays as it was.
                if (!iterator.hasNext()) {
                    return;
                }
                SweeperHistoryBean sweeperHistoryBean = iterator.next();
                // Each raw entry is converted so its robot-side map id can be compared.
                t8SweeperHistoryBean = T8SweeperHistoryBean.getT8SweeperHistoryBean(sweeperHistoryBean);
            } while (t8SweeperHistoryBean.getMapIdForRobot() != mMapBean.getMapId());

            mTv_map_name.setText(t8SweeperHistoryBean.getFileName());
        }
    }

    @Override
    public T8AutoAreaManagerPresenter initPresenter() {
        return new T8AutoAreaManagerPresenter(this);
    }

    /**
     * 跳转到当前页面的方法
     */
    public static void skip(Context context) {
        // The class actually started is whatever ActivityReplaceManager.get returns for this one.
        Intent intent = new Intent(context, ActivityReplaceManager.get(T8AutoAreaManagerActivity.class)
        );
        context.startActivity(intent);

    }

    /**
     * 地图有更新的话  触发这里
     */
    @Override
    public void onSweeperMapData(T6MapBean t6MapBean) {
        // Stored before checkMapName so the match uses the new map id.
        mMapBean = t6MapBean;
        checkMapName();
        mMapView.drawMap(t6MapBean);
        // Only a non-null map flagged as having regions shows the actions and the guide. Otherwise
        // the bottom bar is hidden and the empty-area dialog is shown again, on every such update.
        if (null != t6MapBean && t6MapBean.isRegion()) {
            mLl_bottom.setVisibility(View.VISIBLE);
            GuideLoadUtil.checkGuide(this, true, "partition_manage");
        } else {
            showAutoAreaEmptyTip();
            mLl_bottom.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDpUpdate(Map<String, Object> dpStr) {
        // Merges a partial update; keys that are not in dpStr keep their earlier values.
        mRobotInfo.putAll(dpStr);
    }

    @Override
    public void onResetAutoAreaSuccess(byte[] data) {
        // Clears the indicator, but only if the screen is resumed (see hideLoadingView).
        hideLoadingView();
    }

    @Override
    public void onResetAutoAreaFail(byte[] data) {
        // A failure that arrives while paused clears nothing and shows no toast.
        if (mIsResume) {
            hideLoadingView();
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_04_30);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickUtils.isFastClick rejects are dropped before any branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int i = view.getId();
        if (i == R.id.ll_order) {
            // Each editing action checks the merged DP state first and shows the same toast when
            // it is not supported.
            if (!T8Util.isSupportSetAutoArea(mRobotInfo)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_01_80);
            } else {
                T8SettingAutoAreaOrderActivity.skip(this);
            }
        } else if (i == R.id.ll_model) {
            if (!T8Util.isSupportSetAutoArea(mRobotInfo)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_01_80);
            } else {
                T8SettingAutoAreaModelActivity.skip(this);
            }
        } else if (i == R.id.ll_chaifen) {
            if (!T8Util.isSupportSetAutoArea(mRobotInfo)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_01_80);
            } else {
                // ll_chaifen, ll_hebing and ll_rename all open T8PartitionManagerActivity and
                // differ only in the int passed: 0, 1 or 2.
                T8PartitionManagerActivity.skip(this, 0);
            }
        } else if (i == R.id.ll_hebing) {
            if (!T8Util.isSupportSetAutoArea(mRobotInfo)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_01_80);
            } else {
                T8PartitionManagerActivity.skip(this, 1);
            }
        } else if (i == R.id.ll_reset) {
            // Reset needs a map; with none yet the tap does nothing, not even the support toast.
            if (mMapBean == null) {
                return;
            }
            if (!T8Util.isSupportSetAutoArea(mRobotInfo)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_01_80);
            } else {
                DialogUtil.showDialogStyle2(this, true, new OnDialogCallBack() {
                            @Override
                            public void confirm() {
                                // The reset is published only on confirm; its result comes back
                                // through onResetAutoAreaSuccess or onResetAutoAreaFail.
                                mPresenter.publishDps(new ResetAutoAreaBean(), true);
                            }

                            @Override
                            public void cancel() {

                            }
                        }, getResources().getString(R.string.lib_lds_sweeper_t8_a_04_19),
                        getResources().getString(R.string.lib_lds_sweeper_t8_a_01_32),
                        getResources().getString(R.string.lib_lds_sweeper_t8_a_01_33));
            }
        } else if (i == R.id.ll_rename) {
            if (!T8Util.isSupportSetAutoArea(mRobotInfo)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_01_80);
            } else {
                T8PartitionManagerActivity.skip(this, 2);
            }

        } else if (i == R.id.ll_guide) {
            //显示引导
            GuideLoadUtil.checkGuide(this, false, "partition_manage");
        }
    }

    @Override
    public void showLoadingView() {
        if (mIsResume) {
            // runOnUiThread lets the indicator be started from any thread, but only while resumed.
            runOnUiThread(() -> CommRawReceive.startPost(this, mHandler));
        }
    }

    @Override
    public void hideLoadingView() {
        if (mIsResume) {
            // Same resume gate as showLoadingView, so an indicator started before onPause is not
            // ended by calls made while paused.
            runOnUiThread(() -> CommRawReceive.endPost(mHandler));
        }
    }

    /**
     * Confirming the dialog closes this screen; cancel does nothing. The message string is
     * formatted with the literal "5".
     */
    private void showAutoAreaEmptyTip() {
        // 自动分区没有区域提示弹框
        DialogUtil.showDialogStyle1(this, false, new OnDialogCallBack() {
            @Override
            public void confirm() {
                finish();
            }

            @Override
            public void cancel() {
            }
        },
                getString(R.string.lib_lds_sweeper_t8_a_01_26),
                String.format(getString(R.string.lib_lds_sweeper_t8_a_01_27), "5"),
                getString(R.string.lib_lds_sweeper_t8_a_01_28));
    }
}
