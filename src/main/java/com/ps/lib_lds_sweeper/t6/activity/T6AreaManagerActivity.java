/*
 * Shows the robot's current map with its areas, virtual walls and restricted zones, and links to
 * screens for area order, area mode and area creation. Map data flows from the presenter through
 * the MapDataChangeListener callbacks into the T6MapRenderView. Monitoring starts only after the
 * map view reports that it has finished initialising. The map name is found by matching the
 * current map id against the multi-map history, which arrives from a separate asynchronous
 * request. Robot state gathered from dp updates decides whether the area screens may be opened.
 */
package com.ps.lib_lds_sweeper.t6.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.t6.T6MapRenderView;
import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.app.render.lib.t6.bean.VirtualWallBean;
import com.ps.app.render.lib.t6.interfaces.MapDataChangeListener;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.base.utils.GuideLoadUtil;
import com.ps.lib_lds_sweeper.t6.bean.T6SweeperHistoryBean;
import com.ps.lib_lds_sweeper.t6.model.T6SettingAreaModelModel;
import com.ps.lib_lds_sweeper.t6.presenter.T6SettingAreaModelPresenter;
import com.ps.lib_lds_sweeper.t6.util.T6Util;
import com.ps.lib_lds_sweeper.t6.view.T6SettingAreaModelView;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 区域管理
 */
public class T6AreaManagerActivity extends BaseMvpActivity<T6SettingAreaModelModel, T6SettingAreaModelView, T6SettingAreaModelPresenter> implements View.OnClickListener, T6SettingAreaModelView, MapDataChangeListener {

    /**
     * Gathers every dp map passed to onDpUpdate. It starts empty, so the checks in onClick run
     * against an empty map until the first update arrives.
     */
    protected Map<String, Object> mRobotInfo = new HashMap<>();
    private T6MapRenderView mMapView;
    private View mLl_order;
    private View mLl_model;
    private View mLl_create;
    private T6MapBean mMapBean;
    /**
     * Guards onViewInitFinish so that map monitoring starts at most once, even if the view reports
     * completion again.
     */
    private boolean mIsMapViewInitFinish;
    private TextView mTv_map_name;
    /**
     * Null until the history request succeeds; checkMapName reads it.
     */
    private List<SweeperHistoryBean> mSweeperHistoryBeanList;

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t6_area_manager;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        View ll_guide = findViewById(R.id.ll_guide);
        // The guide entry is shown only when GuideLoadUtil supports the action from
        // getGuideAction.
        ll_guide.setVisibility(GuideLoadUtil.getInstance(this).isSupportGuide(getGuideAction()) ? View.VISIBLE : View.GONE);
        ll_guide.setOnClickListener(this);
        mMapView = findViewById(R.id.mapView);
        mMapView.setShowAreaOrder(true);
        mMapView.setShowAreaFan(true);
        mMapView.setShowAreaWater(T6Util.isSupportWaterTank());
        mLl_order = findViewById(R.id.ll_order);
        mLl_model = findViewById(R.id.ll_model);
        mLl_create = findViewById(R.id.ll_create);
        mTv_map_name = findViewById(R.id.tv_map_name);
        // The name starts as the file name of a newly constructed bean, and checkMapName replaces
        // it once the history and the map match.
        T6SweeperHistoryBean t6SweeperHistoryBean = new T6SweeperHistoryBean();
        mTv_map_name.setText(t6SweeperHistoryBean.getFileName());

    }

    @Override
    public void initData() {
        mLl_order.setOnClickListener(this);
        mLl_model.setOnClickListener(this);
        mLl_create.setOnClickListener(this);


        // Binds the presenter to the fixed CheckDevice.DEVICE_ID before the history request and
        // any later dp publish.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        // 获取历史地图记录
        mPresenter.getSweeperMultiMapHistoryData(new IThingResultCallback<SweeperHistory>() {
            @Override
            public void onSuccess(SweeperHistory sweeperHistory) {
                mSweeperHistoryBeanList = sweeperHistory.getDatas();
                // History and map data arrive independently, so both callbacks call checkMapName,
                // and it acts only once both are present.
                checkMapName();
                LogUtils.d("getSweeperMultiMapHistoryData onSuccess :");
            }

            @Override
            public void onError(String s, String s1) {
                LogUtils.d("getSweeperMultiMapHistoryData onError");
            }
        });
        mMapView.setMapDataChangeListener(this);

        GuideLoadUtil.checkGuide(this, true, getGuideAction());
    }

    @Override
    public T6SettingAreaModelPresenter initPresenter() {
        return new T6SettingAreaModelPresenter(this);
    }

    private void checkMapName() {
        // Returns quietly until both a non-empty history and a map exist. The loop then stops at
        // the first entry whose robot map id equals the current map id; for example, map id 3
        // picks the entry with getMapIdForRobot of 3.
        if (mSweeperHistoryBeanList == null || mMapBean == null || mSweeperHistoryBeanList.isEmpty()) {
            return;
        }
        for (SweeperHistoryBean sweeperHistoryBean : mSweeperHistoryBeanList) {
            T6SweeperHistoryBean t6SweeperHistoryBean = T6SweeperHistoryBean.getT6SweeperHistoryBean(sweeperHistoryBean);
            if (t6SweeperHistoryBean.getMapIdForRobot() == mMapBean.getMapId()) {
                mTv_map_name.setText(t6SweeperHistoryBean.getFileName());
                break;
            }
        }
    }

    /**
     * Chooses the entry point from the robot info passed in. V2 support opens this activity
     * through the class that ActivityReplaceManager returns. Plain area support opens
     * T6SettingAreaActivity from the current foreground activity. Otherwise a toast is shown.
     */
    public static void skip(Context context, Map<String, Object> robotInfo) {
        if (T6Util.isSupportV2(robotInfo)) {
            Intent intent = new Intent(context, ActivityReplaceManager.get(T6AreaManagerActivity.class));
            context.startActivity(intent);
        } else if (T6Util.isSupportSetArea(robotInfo)) {
            T6SettingAreaActivity.skip(ActivityManager.getInstance().currentActivity());
        } else {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_80);

        }

    }

    @Override
    public void onClick(View v) {
        // Ignores clicks that ClickUtils counts as too quick after the last one.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_order) {
            // Each of the three area entries checks against mRobotInfo gathered from dp updates,
            // not against the robot info that skip received.
            if (!T6Util.isSupportSetArea(mRobotInfo)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_80);
                return;
            }
            T6SettingAreaOrderActivity.skip(this);
        } else if (id == R.id.ll_model) {
            if (!T6Util.isSupportSetArea(mRobotInfo)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_80);
                return;
            }
            T6SettingAreaModelActivity.skip(this);
        } else if (id == R.id.ll_create) {
            if (!T6Util.isSupportSetArea(mRobotInfo)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_80);
                return;
            }
            T6SettingAreaActivity.skip(this);
        } else if (id == R.id.ll_guide) {
            GuideLoadUtil.checkGuide(this, false, getGuideAction());
        }
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void hideLoadingView() {
    }

    @Override
    public void onSweeperMapData(T6MapBean t6MapBean) {
        // The check runs before mMapBean is assigned, so the get_both dp is published only for the
        // first map received and not on every refresh.
        if (mMapBean == null) {
            // first map: request both virtual walls and areas
            Map<String, Object> map = new HashMap<>();
            map.put("16", "get_both");
            mPresenter.publishDps(JSON.toJSONString(map));
        }
        mMapBean = t6MapBean;
        // Runs after the assignment so that a history that arrived earlier can now be matched
        // against this map.
        checkMapName();
        mMapView.drawMap(t6MapBean);
    }

    @Override
    public void onVirtualWall(List<VirtualWallBean> mVirtualWallBeanList) {
        mMapView.drawVirtualWall(mVirtualWallBeanList);
    }

    @Override
    public void onRestrictedArea(List<AreaBean> areaBeanList) {
        mMapView.drawRestrictedArea(areaBeanList);
    }

    @Override
    public void onArea(List<AreaBean> areaBeanList) {
        mMapView.drawArea(areaBeanList);
    }

    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        // Merges instead of replacing, so keys from earlier updates stay unless a later update
        // overwrites them.
        mRobotInfo.putAll(dps);
    }

    @Override
    public void onViewInitFinish() {
        if (!mIsMapViewInitFinish) {
            mIsMapViewInitFinish = true;
            mPresenter.startMonitorMapData();
        }
    }

    /**
     * Key for the guide of this screen, used both to decide whether the guide entry shows and to
     * open the guide; subclasses may override it.
     */
    protected String getGuideAction() {
        return "area_manage";
    }
}
