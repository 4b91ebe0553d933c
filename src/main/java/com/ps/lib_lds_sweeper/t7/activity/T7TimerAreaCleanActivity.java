/*
 * Screen opened for a result that shows the robot's current map, either to show zone fan and water
 * settings (type 1) or to select zones for cleaning (any other type). The caller passes previously
 * selected zone ids as a JSON list of bytes. When the map view reports it is ready, the presenter
 * starts monitoring map data, and each map that arrives is drawn with those ids marked as
 * selected. The map name comes from matching the map history against the current map id. Leaving
 * through the title bar or the back key returns the selected zone ids as JSON with RESULT_OK.
 */
package com.ps.lib_lds_sweeper.t7.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.app.render.lib.t6.T6MapRenderView;
import com.ps.app.render.lib.t6.bean.MapAutoAreaBean;
import com.ps.app.render.lib.t6.bean.MapShowMode;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.app.render.lib.t6.interfaces.MapDataChangeListener;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.t7.bean.T7SweeperHistoryBean;
import com.ps.lib_lds_sweeper.t7.model.T7TimerAreaCleanModel;
import com.ps.lib_lds_sweeper.t7.presenter.T7TimerAreaCleanPresenter;
import com.ps.lib_lds_sweeper.t7.util.T7Util;
import com.ps.lib_lds_sweeper.t7.view.T7TimerAreaCleanView;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 分区设置+ 等功能公版界面
 */
public class T7TimerAreaCleanActivity extends BaseMvpActivity<T7TimerAreaCleanModel, T7TimerAreaCleanView, T7TimerAreaCleanPresenter> implements T7TimerAreaCleanView, MapDataChangeListener {
    private T6MapRenderView mMapView;

    /**
     * Map history from the presenter, used only to find the display name of the current map.
     */
    private List<SweeperHistoryBean> mSweeperHistoryBeanList;
    /**
     * Zone ids to mark after the next map draw; filled from the intent, and from the view before
     * each later redraw, then cleared once applied.
     */
    private List<Byte> mSelectedAutoAreaIds;
    private boolean mIsMapViewInitFinish;
    private int mType = 1;  // 2：分区页面
    private Titlebar mTitle_bar;
    /**
     * Raw JSON from the "selectAreas" extra, kept alongside its parsed form.
     */
    private String mSelectAreasLlist;
    /**
     * Set in onResume and cleared in onPause; the loading view is only shown or hidden while this
     * is true, and isResume reports it.
     */
    private boolean mIsResume = false;
    /**
     * Last non-null map drawn; null means no map has arrived yet.
     */
    private T6MapBean mMapBean;
    private TextView mTv_map_name;

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t7_morearea_timer;
    }

    @Override
    public void initView() {
        registerEventBus();

        mMapView = (T6MapRenderView) findViewById(R.id.mapView);
        mTitle_bar = (Titlebar) findViewById(R.id.title_bar);
        View tv_tip = findViewById(R.id.tv_tip);
        if(tv_tip != null){
            tv_tip.setVisibility(View.GONE);
        }
        mTv_map_name = (TextView) findViewById(R.id.tv_map_name);
        // A default name is shown until checkMapName finds the real one.
        mTv_map_name.setText(new T7SweeperHistoryBean().getFileName());
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mType = intent.getIntExtra("type", 1);
            mSelectAreasLlist = intent.getStringExtra("selectAreas");
            // A missing "selectAreas" extra leaves the list null, which means nothing is
            // preselected.
            mSelectedAutoAreaIds = new Gson().fromJson(mSelectAreasLlist, new TypeToken<List<Byte>>() {
            }.getType());
        }
        // The title bar back button saves too, so both ways out return a result.
        mTitle_bar.setLeftTitleClickListener(view -> save());

        DialogUtil.dismiss();
        mPresenter.initDevice(CheckDevice.DEVICE_ID);

        // Any type other than 1 switches the map into zone selection with fan, water, order and
        // name labels shown on each zone.
        if (mType != 1) {  // 分区清扫页面
            mTitle_bar.setTitle(getString(R.string.lib_lds_sweeper_t7_a_07_39));

            mMapView.setShowAutoAreaFan(true);
            mMapView.setShowAutoAreaWater(T7Util.isSupportWaterTank());
            mMapView.setShowAutoAreaOrder(true);
            mMapView.setShowAutoAreaName(true);

            mMapView.setMapShowMode(MapShowMode.SELECT_AREA);
        } else {
            mTitle_bar.setTitle(getString(R.string.lib_lds_sweeper_t7_a_07_38));

            mMapView.setShowAreaFan(true);
            mMapView.setShowAreaWater(T7Util.isSupportWaterTank());
        }

        // Map history and map data load independently, so checkMapName is called from both
        // callbacks and acts only once both are present.
        mPresenter.getSweeperMultiMapHistoryData(new IThingResultCallback<SweeperHistory>() {
            @Override
            public void onSuccess(SweeperHistory result) {
                mSweeperHistoryBeanList = result.getDatas();
                checkMapName();
            }

            @Override
            public void onError(String code, String error) {

            }
        });
        mMapView.setMapDataChangeListener(this);
    }

    // 检查地图名称
    private void checkMapName() {
        // A history entry matches when its robot map id equals the current map's id; the first
        // match gives the name.
        if (mSweeperHistoryBeanList != null && mMapBean != null && !mSweeperHistoryBeanList.isEmpty()) {
            for (SweeperHistoryBean mSweeperHistoryBean : mSweeperHistoryBeanList) {
                T7SweeperHistoryBean sweeperHistoryBean = T7SweeperHistoryBean.getT7SweeperHistoryBean(mSweeperHistoryBean);
                if (sweeperHistoryBean.getMapIdForRobot() == mMapBean.getMapId()) {
                    mTv_map_name.setText(sweeperHistoryBean.getFileName());
                    break;
                }
            }
        }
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
    public void onViewInitFinish() {
        // The map view can report readiness more than once; the flag makes monitoring start only
        // on the first call.
        if (!mIsMapViewInitFinish) {
            // 开始监听地图数据
            showLoadingView();
            mPresenter.startMonitorMapData();
            mPresenter.getMapBean();
        }
        mIsMapViewInitFinish = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Saving on the back key sets the result before the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            save();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Type 1 returns an empty list, serialized as "[]"; the other types return the ids of the
     * zones selected in the view.
     */
    private void save() {
        ArrayList<Byte> selectedMappingIds = new ArrayList<>();
        Intent intent = new Intent();
        if (mType != 1) { // 分区清扫页面
            List<MapAutoAreaBean> mapAutoAreaBeans = mMapView.getSelectedAutoArea();
            for (MapAutoAreaBean mapAutoAreaBean : mapAutoAreaBeans) {
                // Ids are narrowed to byte, so a zone id of 200 is stored as -56 in the JSON.
                selectedMappingIds.add((byte) mapAutoAreaBean.getAutoAreaId());
            }
        }
        intent.putExtra("selectAreasList", JSON.toJSONString(selectedMappingIds));
        setResult(RESULT_OK, intent);
        finish();
    }

    public static void skip(Activity activity, String selectAreas, int type) {
        Intent intent = new Intent(activity, ActivityReplaceManager.get(T7TimerAreaCleanActivity.class));
        intent.putExtra("selectAreas", selectAreas);
        intent.putExtra("type", type);
        // The type doubles as the request code, so the caller can tell the two uses apart in
        // onActivityResult.
        activity.startActivityForResult(intent, type);
    }

    @Override
    public T7TimerAreaCleanPresenter initPresenter() {
        return new T7TimerAreaCleanPresenter(this);
    }

    @Override
    public void showLoadingView() {
        // runOnUiThread lets the presenter call this from any thread, and nothing is shown while
        // the screen is in the background.
        if (mIsResume) {
            runOnUiThread(() -> {
                CommRawReceive.startPost(T7TimerAreaCleanActivity.this, mHandler);
            });
        }
    }

    @Override
    public void hideLoadingView() {
        if (mIsResume) {
            runOnUiThread(() -> {
                CommRawReceive.endPost(mHandler);
            });
        }
    }

    @Override
    public void onSweeperMapData(T6MapBean mapBean) {
        // 刷新地图：第一次，获取当前地图
        if (this.mMapBean == null) {
            // The first map ends the loading started in onViewInitFinish; the ids from the intent
            // are applied below.
            hideLoadingView();
        } else {
            // 刷新地图：非第一次订阅地图、定时器情况；首先逻辑，保存当前地图选择对象
            List<MapAutoAreaBean> mapAutoAreaBeans = mMapView.getSelectedAutoArea();
            if (mSelectedAutoAreaIds == null) {
                mSelectedAutoAreaIds = new ArrayList<>();
            }
            mSelectedAutoAreaIds.clear();
            for (MapAutoAreaBean mapAutoAreaBean : mapAutoAreaBeans) {
                mSelectedAutoAreaIds.add((byte) mapAutoAreaBean.getAutoAreaId());
            }
        }

        mMapView.drawMap(mapBean);

        // A null map shows the empty map dialog and returns before mMapBean is updated, so the
        // next non-null map still counts as a first map.
        if (mapBean == null) {
            showMapEmptyDialog();
            return;
        }

        if (mSelectedAutoAreaIds != null && !mSelectedAutoAreaIds.isEmpty()) {
            List<MapAutoAreaBean> mapAutoAreaBeans = mMapView.getMapBean().getAutoAreaData();
            for (MapAutoAreaBean mapAutoAreaBean : mapAutoAreaBeans) {
                for (Byte mSelectedAutoAreaId : mSelectedAutoAreaIds) {
                    // The comparison uses the unsigned value of the Byte, so ids saved as negative
                    // bytes, because they were above 127, still match.
                    if (mapAutoAreaBean.getAutoAreaId() == (mSelectedAutoAreaId & 0xFF)) {
                        mapAutoAreaBean.setSelected(true);
                    }
                }
            }

            // Cleared once applied, so the same ids are not forced back onto later maps after the
            // user changes the selection.
            mSelectedAutoAreaIds.clear();

            // Redraws so the selection flags set above become visible.
            mMapView.viewFlush();
        }

        mMapBean = mapBean;
        checkMapName();

        // 分区页面且地图未分区时提示
        if (mType == 2 && !mapBean.isRegion()) {
            // Only type 2 warns when the map has no zones; other non-1 types show the zone
            // selection without this warning.
            showAutoAreaEmptyTip();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isResume() {
        return mIsResume;
    }


    // 显示空房间提示
    private void showAutoAreaEmptyTip() {
        // Confirming finishes without setResult, so the caller receives RESULT_CANCELED and no
        // zone list.
        DialogUtil.showDialogStyle1(T7TimerAreaCleanActivity.this, false, new OnDialogCallBack() {
            @Override
            public void confirm() {
                finish();
            }

            @Override
            public void cancel() {
            }
        }, getString(R.string.lib_lds_sweeper_t7_a_01_26), String.format(getString(R.string.lib_lds_sweeper_t7_a_01_27), "5"), getString(R.string.lib_lds_sweeper_t7_a_01_28));
    }

    private void showMapEmptyDialog() {
        DialogUtil.showDialogStyle1(T7TimerAreaCleanActivity.this, true, new OnDialogCallBack() {
            @Override
            public void confirm() {
                finish();
            }

            @Override
            public void cancel() {
            }
        }, getResources().getString(R.string.lib_lds_sweeper_t7_a_01_26), getResources().getString(R.string.lib_lds_sweeper_t7_a_01_04) + "\n" + getResources().getString(R.string.lib_lds_sweeper_t7_a_01_67),
                getResources().getString(R.string.lib_lds_sweeper_t7_a_01_28));
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }
}
