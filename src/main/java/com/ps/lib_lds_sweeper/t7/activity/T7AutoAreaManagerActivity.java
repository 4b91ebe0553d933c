/*
 * Shows the robot's current map with per-area order, fan, water and name labels, and routes the
 * user to auto-area editing screens. initData binds the presenter to the device, fetches multi-map
 * history asynchronously and starts map monitoring. Map beans then arrive through
 * onSweeperMapData, which draws the map, retries the title lookup and shows the bottom action bar
 * only for maps with regions. dp updates accumulate in mRobotInfo, which every edit action checks
 * with T7Util.isSupportSetAutoArea before opening a screen or the reset dialog. mIsResume, set in
 * onResume and cleared in onPause, gates the loading indicator and the reset failure toast.
 */
package com.ps.lib_lds_sweeper.t7.activity;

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
import com.ps.lib_lds_sweeper.t7.bean.ResetAutoAreaBean;
import com.ps.lib_lds_sweeper.t7.bean.T7SweeperHistoryBean;
import com.ps.lib_lds_sweeper.t7.model.T7AutoAreaManagerModel;
import com.ps.lib_lds_sweeper.t7.presenter.T7AutoAreaManagerPresenter;
import com.ps.lib_lds_sweeper.t7.util.T7Util;
import com.ps.lib_lds_sweeper.t7.view.T7AutoAreaManagerView;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 自动区域 清洁设置
 */
public class T7AutoAreaManagerActivity extends BaseMvpActivity<T7AutoAreaManagerModel, T7AutoAreaManagerView, T7AutoAreaManagerPresenter> implements View.OnClickListener, T7AutoAreaManagerView {
    /**
     * Click targets for the bottom-bar actions; initData registers this activity as their
     * listener, and onClick routes them by view id.
     */
    private View mLl_order, mLl_model, mLl_chaifen, mLl_hebing, mLl_rename;
    /**
     * Container for those actions. It stays hidden until a map with regions arrives, and is hidden
     * again whenever a map without regions arrives.
     */
    private View mLl_bottom;
    private T6MapRenderView mMapView;

    private boolean mIsMapViewInitFinish;
    /**
     * Read by showLoadingView, hideLoadingView and onResetAutoAreaFail, so that indicator and
     * toast work is skipped while the screen is paused.
     */
    private boolean mIsResume;// 界面是否处于前台
    private TextView mTv_map_name;
    /**
     * Latest list from the multi-map history request; it is null until that request succeeds, and
     * checkMapName does nothing while it is null or empty.
     */
    private List<SweeperHistoryBean> mSweeperHistoryBeanList;
    /**
     * Most recent bean from onSweeperMapData; the reset action is ignored while this is null.
     */
    private T6MapBean mMapBean;
    /**
     * Merged dp values from onDpUpdate. Keys in newer updates overwrite older ones and this class
     * never removes entries, so it holds the last known value for each dp.
     */
    protected Map<String, Object> mRobotInfo = new HashMap<>();


    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t7_auto_area_manager;
    }


    @Override
    public int onBindToolbarLayout() {
        return 0;
    }


    @Override
    public void initView() {
        // 返回
        findViewById(R.id.ll_back).setOnClickListener(view -> finish());
        // 引导
        View ll_guide = findViewById(R.id.ll_guide);
        // The guide entry appears only when GuideLoadUtil supports the "partition_manage" key, the
        // same key checked after a region map loads and when the guide is tapped.
        ll_guide.setVisibility(GuideLoadUtil.getInstance(this).isSupportGuide("partition_manage") ? View.VISIBLE : View.GONE);


        ll_guide.setOnClickListener(this);
        mMapView = findViewById(R.id.mapView);

        mMapView.setShowAutoAreaOrder(true);
        mMapView.setShowAutoAreaFan(true);
        // Water labels depend on T7Util.isSupportWaterTank; the other three label kinds are always
        // enabled.
        mMapView.setShowAutoAreaWater(T7Util.isSupportWaterTank());
        mMapView.setShowAutoAreaName(true);


        mLl_order = findViewById(R.id.ll_order);
        mLl_model = findViewById(R.id.ll_model);
        mLl_chaifen = findViewById(R.id.ll_chaifen);
        mLl_hebing = findViewById(R.id.ll_hebing);
        mLl_rename = findViewById(R.id.ll_rename);
        mTv_map_name = findViewById(R.id.tv_map_name);
        // Placeholder title from a fresh T7SweeperHistoryBean, kept until checkMapName finds the
        // history entry for the current map.
        mTv_map_name.setText(new T7SweeperHistoryBean().getFileName());
        mLl_bottom = findViewById(R.id.ll_bottom);
        // Hidden at start, so no action is offered before a map with regions has arrived.
        mLl_bottom.setVisibility(View.GONE);
    }


    @Override
    public void initData() {

        // Every bottom-bar entry and the reset entry share onClick, which ignores fast repeat
        // taps.
        mLl_order.setOnClickListener(this);
        mLl_model.setOnClickListener(this);
        mLl_chaifen.setOnClickListener(this);
        mLl_hebing.setOnClickListener(this);
        mLl_rename.setOnClickListener(this);
        findViewById(R.id.ll_reset).setOnClickListener(this);

        // Binds the presenter to the current device before the history request and the map
        // monitoring below.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);

        DialogUtil.dismiss();
        mPresenter.getSweeperMultiMapHistoryData(new IThingResultCallback<SweeperHistory>() {
            @Override
            public void onSuccess(SweeperHistory sweeperHistory) {
                // getDatas may yield null; checkMapName treats a null list like an empty one.
                mSweeperHistoryBeanList = sweeperHistory.getDatas();
                // The map may not have arrived yet; checkMapName then returns early and
                // onSweeperMapData sets the name once the map arrives.
                checkMapName();
                LogUtils.d("getSweeperMultiMapHistoryData onSuccess :");
            }

            @Override
            public void onError(String s, String s1) {
                // Failure is only logged, so the title keeps its placeholder while the map itself
                // still loads through monitoring.
                LogUtils.d("getSweeperMultiMapHistoryData onError");
            }
        });
        // Starts map monitoring; the screen's map state then comes from onSweeperMapData.
        mPresenter.startMonitorMapData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the screen as foreground, so loading and failure UI may run again.
        mIsResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here until the next onResume, loading show and hide calls and the reset failure
        // toast are skipped.
        mIsResume = false;
    }

    /**
     * Finds the history entry whose getMapIdForRobot equals the current map's getMapId and shows
     * its file name; the first match wins. It needs both the list and the map bean, so it is
     * called from both the history callback and onSweeperMapData, and returns silently until both
     * exist. If no entry matches, the previous title stays.
     */
    private void checkMapName() {
        if (mSweeperHistoryBeanList == null || mMapBean == null || mSweeperHistoryBeanList.isEmpty()) {
            return;
        }
        for (SweeperHistoryBean sweeperHistoryBean : mSweeperHistoryBeanList) {
            // Each raw history bean is converted to its T7 form to read the robot map id and the
            // file name.
            T7SweeperHistoryBean t7SweeperHistoryBean = T7SweeperHistoryBean.getT7SweeperHistoryBean(sweeperHistoryBean);
            if (t7SweeperHistoryBean.getMapIdForRobot() == mMapBean.getMapId()) {
                mTv_map_name.setText(t7SweeperHistoryBean.getFileName());
                return;
            }
        }
    }

    @Override
    public T7AutoAreaManagerPresenter initPresenter() {
        return new T7AutoAreaManagerPresenter(this);
    }


    public static void skip(Context context) {
        // Launches whichever activity class ActivityReplaceManager returns for this class.
        context.startActivity(new Intent(context, ActivityReplaceManager.get(T7AutoAreaManagerActivity.class)));
    }


    /**
     * Runs on every map update: it stores the bean, draws it, retries the title lookup, then
     * chooses between the action bar and the empty-state dialog. Because this runs each time,
     * every map without regions shows the empty tip dialog again.
     */
    @Override
    public void onSweeperMapData(T6MapBean t7MapBean) {
        mMapBean = t7MapBean;
        mMapView.drawMap(mMapBean);
        checkMapName();
        if (mMapBean != null && mMapBean.isRegion()) {
            mLl_bottom.setVisibility(View.VISIBLE);
            // Checks the "partition_manage" guide with true here, whereas a tap on the guide entry
            // passes false.
            GuideLoadUtil.checkGuide(this, true, "partition_manage");

        } else {
            /*--空状态 1.弹窗提示 2.底部隐藏*/
            showAutoAreaEmptyTip();
            mLl_bottom.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDpUpdate(Map<String, Object> map) {
        // Merging keeps dps that are absent from this update, so the support check sees every
        // value received so far.
        mRobotInfo.putAll(map);
    }


    @Override
    public void onResetAutoAreaSuccess(byte[] result) {
        // hideLoadingView itself does nothing while the screen is paused.
        hideLoadingView();
    }

    @Override
    public void onResetAutoAreaFail(byte[] result) {
        // The failure toast is shown only in the foreground; while paused, the result is dropped
        // without any feedback.
        if (mIsResume) {
            hideLoadingView();
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_04_30);
        }
    }


    /**
     * Routes taps by view id after dropping fast repeat clicks. Each editing entry first asks
     * T7Util.isSupportSetAutoArea with mRobotInfo, and shows the same a_01_80 toast when that
     * fails; before any dp update arrives, the check sees an empty map. Split, merge and rename
     * all open T7PartitionManagerActivity, passing 0, 1 and 2 respectively.
     */
    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ll_order) {
            // 清洁顺序
            if (T7Util.isSupportSetAutoArea(mRobotInfo)) {
                T7SettingAutoAreaOrderActivity.skip(this);
            } else {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_01_80);
            }
        } else if (id == R.id.ll_model) {
            // 清洁模式
            if (T7Util.isSupportSetAutoArea(mRobotInfo)) {
                T7SettingAutoAreaModelActivity.skip(this);
            } else {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_01_80);
            }
        } else if (id == R.id.ll_chaifen) {
            // 拆分
            if (T7Util.isSupportSetAutoArea(mRobotInfo)) {
                T7PartitionManagerActivity.skip(this, 0);
            } else {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_01_80);
            }
        } else if (id == R.id.ll_hebing) {
            // 合并
            if (T7Util.isSupportSetAutoArea(mRobotInfo)) {
                T7PartitionManagerActivity.skip(this, 1);
            } else {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_01_80);
            }
        } else if (id == R.id.ll_reset) {
            // 重设
            if (mMapBean == null) {
                return;
            }
            if (T7Util.isSupportSetAutoArea(mRobotInfo)) {
                // Asks for confirmation first: only confirm publishes a ResetAutoAreaBean, and
                // cancel does nothing.
                DialogUtil.showDialogStyle2(this, true,
                        new OnDialogCallBack() {
                            @Override
                            public void confirm() {
                                mPresenter.publishDps(new ResetAutoAreaBean(), true);
                            }

                            @Override
                            public void cancel() {

                            }
                        }, getResources().getString(R.string.lib_lds_sweeper_t7_a_04_19), getResources().getString(R.string.lib_lds_sweeper_t7_a_01_32), getResources().getString(R.string.lib_lds_sweeper_t7_a_01_33));
            } else {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_01_80);
            }
        } else if (id == R.id.ll_rename) {
            // 重命名
            if (T7Util.isSupportSetAutoArea(mRobotInfo)) {
                T7PartitionManagerActivity.skip(this, 2);
            } else {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_01_80);
            }
        } else if (id == R.id.ll_guide) {
            // 引导
            GuideLoadUtil.checkGuide(this, false, "partition_manage");
        }
    }

    /**
     * Starts the CommRawReceive indicator on the UI thread, so callers on other threads can use
     * it. It runs only while the screen is in the foreground.
     */
    @Override
    public void showLoadingView() {
        if (mIsResume) {
            runOnUiThread(() -> CommRawReceive.startPost(this, mHandler));
        }
    }

    /**
     * Mirrors showLoadingView: it ends the indicator on the UI thread and does nothing while the
     * screen is paused.
     */
    @Override
    public void hideLoadingView() {
        if (mIsResume) {
            runOnUiThread(() -> CommRawReceive.endPost(mHandler));
        }
    }


    /**
     * 返回空状态 说明
     */
    private void showAutoAreaEmptyTip() {
        // Empty-state dialog whose confirm button closes this screen and whose cancel does
        // nothing; the message template receives "5" as its format argument.
        DialogUtil.showDialogStyle1(this, false, new OnDialogCallBack() {
            @Override
            public void confirm() {
                finish();
            }

            @Override
            public void cancel() {
            }
        }, getString(R.string.lib_lds_sweeper_t7_a_01_26), String.format(getString(R.string.lib_lds_sweeper_t7_a_01_27), "5"), getString(R.string.lib_lds_sweeper_t7_a_01_28));
    }
}
