/*
 * Room management screen that draws the current map with its room areas and links to the order,
 * mode and create-area pages. Start-up runs separate chains. Once the map view reports it is
 * ready, the presenter starts map monitoring. initData starts the device, whose intDevice callback
 * asks for area info, and also fetches the multi-map history. Map data and area data can arrive in
 * either order, so each handler stores its value and draws areas only if the other is already
 * there. The map name is resolved the same way from the history list and the map id. Device data
 * points collect in mRobotInfo and decide whether the three navigation entries open.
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
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.GuideLoadUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.m7.util.TyTransferDataR21004;
import com.ps.lib_lds_sweeper.v100.bean.V100SweeperHistoryBean;
import com.ps.lib_lds_sweeper.v100.model.V100SettingAreaModelModel;
import com.ps.lib_lds_sweeper.v100.presenter.V100SettingAreaModelPresenter;
import com.ps.lib_lds_sweeper.v100.util.V100Utils;
import com.ps.lib_lds_sweeper.v100.view.V100SettingAreaModelView;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房间管理
 *
 */
public class V100AreaManagerActivity extends BaseMvpActivity<V100SettingAreaModelModel, V100SettingAreaModelView, V100SettingAreaModelPresenter> implements View.OnClickListener, V100SettingAreaModelView {

    private View mLl_order;
    private View mLl_model;
    private View mLl_create;
    private A900MapRenderView mMapView;
    private boolean mIsMapViewInitFinish;
    private TextView mTv_map_name;
    /**
     * History list from the multi-map fetch; it stays null until that call succeeds.
     */
    private List<SweeperHistoryBean> mSweeperHistoryBeanList;
    /**
     * Latest map frame. A non-null value also tells the area and name handlers that a map has
     * arrived.
     */
    private LdsMapTransferData mData20002;

    @Override
    public int onBindLayout() {
        return R.layout.activity_v100_area_manager;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());

        View ll_guide = findViewById(R.id.ll_guide);
        // The guide entry is visible only when the guide helper supports the key from
        // getGuideAction.
        ll_guide.setVisibility(GuideLoadUtil.getInstance(this).isSupportGuide(getGuideAction()) ? View.VISIBLE : View.GONE);
        ll_guide.setOnClickListener(this);
        mMapView = findViewById(R.id.mapView);
        mMapView.setShowAreaModel(true);
        mMapView.setShowAreaOrder(true);
        mMapView.setShowAreaFanWater(true);
        mMapView.setAddMapData(new MapDataChangeListener() {
            @Override
            public void onChangeArea(ViewArae areaSelected) {

            }

            @Override
            public void onPointLowerLimit() {

            }

            @Override
            public void onPointLimit() {

            }

            @Override
            public void onChargingTip(boolean isShow) {

            }

            @Override
            public LdsMapTransferData setData20002() {
                return null;
            }

            @Override
            public void onAreaStatu(boolean selected) {

            }

            @Override
            public void onViewInitFinish() {
                // The flag makes map monitoring start at most once, even if this callback fires
                // again.
                if (!mIsMapViewInitFinish) {
                    mIsMapViewInitFinish = true;
                    mPresenter.startMonitorMapData();
                }
            }
        });

        mLl_order = findViewById(R.id.ll_order);
        mLl_model = findViewById(R.id.ll_model);
        mLl_create = findViewById(R.id.ll_create);
        mTv_map_name = findViewById(R.id.tv_map_name);
        // Starts with the file name of a new bean; checkMapName replaces it once both the history
        // list and a map id exist.
        mTv_map_name.setText(new V100SweeperHistoryBean().getFileName());
    }

    @Override
    public void initData() {
        mLl_order.setOnClickListener(this);
        mLl_model.setOnClickListener(this);
        mLl_create.setOnClickListener(this);
        //设备初始化
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        // On success the list is stored and the name check runs again, because the map may already
        // have arrived; on error it only logs and the first name stays.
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
    }

    @Override
    public void intDevice(DeviceBean mDevice) {
        //房间属性初始化
        mPresenter.getAreaInfo(true);
    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public V100SettingAreaModelPresenter initPresenter() {
        return new V100SettingAreaModelPresenter(this);
    }

    /**
     * 检查地图文件名称
     */
    private void checkMapName() {
        // Needs both the history list and a map. The first bean whose robot map id equals the
        // current map id supplies the name, so when several match, the earliest in the list wins.
        if (mSweeperHistoryBeanList != null && mData20002 != null && !mSweeperHistoryBeanList.isEmpty()) {
            for (SweeperHistoryBean map : mSweeperHistoryBeanList) {
                V100SweeperHistoryBean v100SweeperHistoryBean = V100SweeperHistoryBean.getV100SweeperHistoryBean(map);
                if (v100SweeperHistoryBean.getMapIdForRobot() == mData20002.getMapId()) {
                    mTv_map_name.setText(v100SweeperHistoryBean.getFileName());
                    break;
                }
            }
        }
    }

    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(V100AreaManagerActivity.class));
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // A tap that comes too soon after the previous one is ignored.
        if (ClickUtils.isFastClick()) return;
        if (v.getId() == R.id.ll_order) {
            // Each of the three area entries checks the collected data points; if setting areas is
            // not supported, a toast is shown and no page opens.
            if (!V100Utils.isSupportSetArea(mRobotInfo)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_80);
                return;
            }
            V100SettingAreaOrderActivity.skip(this);
        } else if (v.getId() == R.id.ll_model) {
            if (!V100Utils.isSupportSetArea(mRobotInfo)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_80);
                return;
            }
            V100SettingAreaModelActivity.skip(this);
        } else if (v.getId() == R.id.ll_create) {
            if (!V100Utils.isSupportSetArea(mRobotInfo)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_80);
                return;
            }
            V100SettingAreaActivity.skip(this);
        } else if (v.getId() == R.id.ll_guide) {
            // A manual guide request passes false, while the automatic check after a non-empty map
            // passes true.
            GuideLoadUtil.checkGuide(this, false, getGuideAction());
        }
    }

    /**
     * Data-point state built up from every update. putAll keeps older keys and overwrites repeated
     * ones.
     */
    private Map<String, Object> mRobotInfo = new HashMap<>();

    @Override
    public void onDpUpdate(Map<String, Object> map) {
        mRobotInfo.putAll(map);
    }

    @Override
    public void onSweeperMapData20002(LdsMapTransferData data) {
        mMapView.drawMap(data);
        // If area data arrived before the map, it is laid over the map now that the map is drawn.
        if (null != mValue) {
            mMapView.createOldArea(mValue);
        }
        // An empty map opens a dialog whose confirm closes the screen and whose cancel leaves it
        // open; a non-empty map runs the automatic guide check instead.
        if (A900Utlis.mapIsEmpty(data)) {
            DialogUtil.showDialogStyle1(this, false, new OnDialogCallBack() {
                @Override
                public void confirm() {
                    finish();
                }

                @Override
                public void cancel() {

                }
            }, getResources().getString(R.string.lib_lds_sweeper_t4_a_01_26), getResources().getString(R.string.lib_lds_sweeper_t4_a_01_04) + "\r\n" + getResources().getString(R.string.lib_lds_sweeper_t4_a_01_67), getResources().getString(R.string.lib_lds_sweeper_t4_a_01_28));

        } else {
            GuideLoadUtil.checkGuide(this, true, getGuideAction());
        }
        // Stored after drawing, so from now on the area handlers and the name check see a map.
        mData20002 = data;
        checkMapName();
    }

    /**
     * Last area list from 21004, kept so that a map arriving later can draw it.
     */
    private List<AreaTransferData> mValue;

    @Override
    public void onRAW21004(String msg, TyTransferDataR21004 data) {
        hideLoadingView();
        // Stored even when there is no map yet; it is drawn at once only if a map exists,
        // otherwise onSweeperMapData20002 draws it later. hideLoadingView does nothing in this
        // class.
        mValue = data.getValue();
        if (null != mData20002) {
            mMapView.createOldArea(mValue);
        }
    }

    @Override
    public void onRAW30000(String msg) {
        // 如果只有21004 没有地图不刷新
        if (null != mData20002) {
            mPresenter.getAreaInfo(false);
        }
    }

    /**
     * One key used for the guide visibility check and for each checkGuide call; it is protected,
     * so a subclass can return a different key.
     */
    protected String getGuideAction() {
        return "area_manage";
    }
}
