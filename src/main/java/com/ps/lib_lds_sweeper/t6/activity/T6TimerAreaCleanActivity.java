/*
 * Lets the user pick areas on the robot's map for a timed clean, and returns the picks as a JSON
 * list of byte ids under "selectAreasList". Type 1 selects custom drawn areas, which are requested
 * with a RequestAreaBean and drawn in onArea. Any other type selects automatic rooms straight on
 * the map from onSweeperMapData. Ids passed in as the JSON extra "selectAreas" are pre-selected.
 * Type 1 applies them to the first area list; type 2 applies them to the first map that carries
 * them, then clears them. Map loading begins only after the map view reports that it is
 * initialised. Leaving through the title bar or the back key calls save, which sets RESULT_OK and
 * finishes.
 */
package com.ps.lib_lds_sweeper.t6.activity;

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
import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.AreaShowTypeBean;
import com.ps.app.render.lib.t6.bean.MapAutoAreaBean;
import com.ps.app.render.lib.t6.bean.MapShowMode;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.app.render.lib.t6.interfaces.MapDataChangeListener;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.t6.bean.RequestAreaBean;
import com.ps.lib_lds_sweeper.t6.bean.T6SweeperHistoryBean;
import com.ps.lib_lds_sweeper.t6.model.T6TimerAreaCleanModel;
import com.ps.lib_lds_sweeper.t6.presenter.T6TimerAreaCleanPresenter;
import com.ps.lib_lds_sweeper.t6.util.T6Util;
import com.ps.lib_lds_sweeper.t6.view.T6TimerAreaCleanView;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class T6TimerAreaCleanActivity extends BaseMvpActivity<T6TimerAreaCleanModel, T6TimerAreaCleanView, T6TimerAreaCleanPresenter> implements T6TimerAreaCleanView, MapDataChangeListener {
    /**
     * Selection mode, read from the "type" extra with default 1; skip also uses it as the request
     * code.
     */
    private int mType = 1;
    private Titlebar mTitle_bar;
    private TextView mTv_map_name;
    private T6MapRenderView mMapView;
    private boolean mIsMapViewInitFinish;
    private T6MapBean mMapBean;
    /**
     * Pending ids to pre-select, used for both custom area ids and automatic room ids; they are
     * cleared after being applied once.
     */
    private List<Byte> mSelectedAutoAreaIds;
    private String mSelectAreasLlist;
    /**
     * Map history records, used only to find a display name for the current map.
     */
    private List<SweeperHistoryBean> mSweeperHistoryBeanList;


    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t6_morearea_timer;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        registerEventBus();
        mMapView = findViewById(R.id.mapView);
        mTitle_bar = findViewById(R.id.title_bar);
        View viewById = findViewById(R.id.tv_tip);
        if (viewById != null){
            viewById.setVisibility(View.GONE);
        }
        mTv_map_name = findViewById(R.id.tv_map_name);
        // Shows a default name until checkMapName finds the history record for the loaded map.
        mTv_map_name.setText(new T6SweeperHistoryBean().getFileName());//设置默认的名字

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mType = intent.getIntExtra("type", 1);
            mSelectAreasLlist = intent.getStringExtra("selectAreas");
            Gson gson = new Gson();
            Type type = new TypeToken<List<Byte>>() {
            }.getType();
            // Gson returns null for a missing extra, which leaves the pending list null; later
            // code checks for that.
            mSelectedAutoAreaIds = gson.fromJson(mSelectAreasLlist, type);

        }
        mTitle_bar.setLeftTitleClickListener(view -> {
            save();
        });


        DialogUtil.dismiss();
        mPresenter.initDevice(CheckDevice.DEVICE_ID);

        if (mType != 1) {
            mTitle_bar.setTitle(getString(R.string.lib_lds_sweeper_t6_a_07_39));
            mMapView.setShowAutoAreaFan(true);
            mMapView.setShowAutoAreaWater(T6Util.isSupportWaterTank());
            mMapView.setShowAutoAreaOrder(true);
            mMapView.setShowAutoAreaName(true);
            mMapView.setMapShowMode(MapShowMode.SELECT_AREA);
        } else {
            mTitle_bar.setTitle(getString(R.string.lib_lds_sweeper_t6_a_07_38));
            mMapView.setShowAreaFan(true);
            mMapView.setShowAreaWater(T6Util.isSupportWaterTank());
            mMapView.setMapShowMode(MapShowMode.SELECT_CUSTOMIZE_AREA);
            RequestAreaBean requestAreaBean = new RequestAreaBean();
            // Publishes a default RequestAreaBean for the custom area mode; custom areas are drawn
            // only in onArea.
            mPresenter.publishDps(requestAreaBean);
        }

        //获取SweeperHistory
        mPresenter.getSweeperMultiMapHistoryData(new IThingResultCallback<SweeperHistory>() {
            @Override
            public void onSuccess(SweeperHistory result) {
                List<SweeperHistoryBean> list = result.getDatas();
                mSweeperHistoryBeanList = list;
                checkMapName();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });


        mMapView.setMapDataChangeListener(this);
    }

    /**
     * Converts each history record and compares its robot map id with the loaded map's id; the
     * first match supplies the name. It returns early while either the history or the map is
     * missing.
     */
    private void checkMapName() {
        if (mSweeperHistoryBeanList == null || mMapBean == null || mSweeperHistoryBeanList.isEmpty()) return;
        for (SweeperHistoryBean sweeperHistoryBean : mSweeperHistoryBeanList) {
            T6SweeperHistoryBean t6SweeperHistoryBean = T6SweeperHistoryBean.getT6SweeperHistoryBean(sweeperHistoryBean);
            if (t6SweeperHistoryBean.getMapIdForRobot() == mMapBean.getMapId()) {
                mTv_map_name.setText(t6SweeperHistoryBean.getFileName());
                break;
            }

        }

    }

    /**
     * True between onResume and onPause; it gates the loading views and the custom-area-empty
     * dialog.
     */
    private boolean mIsResume = false;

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
        // The flag makes monitoring and the map request start only once, even if the map view
        // reports init more than once.
        if (!mIsMapViewInitFinish) {
            showLoadingView();
            mPresenter.startMonitorMapData();
            mPresenter.getMapBean();

        }
        mIsMapViewInitFinish = true;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截物理返回键保存
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // save sets RESULT_OK and finishes before the default back handling runs, so leaving
            // by the back key returns the current selection just like the title bar.
            save();
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Collects the selected ids as bytes, so ids above 127 wrap: 200 becomes -56. fastjson then
     * writes something like "[1,3,-56]", and the readers restore 200 with & 0xFF.
     */
    private void save() {
        List<Byte> areaIds = new ArrayList<>();
        Intent intent = new Intent();
        if (mType == 1) {
            List<AreaBean> list = mMapView.getSelectedArea();
            if (!list.isEmpty()) {
                for (AreaBean areaBean : list) {
                    areaIds.add((byte) areaBean.getId());
                }
            }
        } else {


            // Automatic rooms are read from the map view whatever the non-1 type; an empty
            // selection still returns "[]".
            List<MapAutoAreaBean> autoAreaBeans = mMapView.getSelectedAutoArea();
            for (MapAutoAreaBean autoAreaBean : autoAreaBeans) {
                areaIds.add((byte) autoAreaBean.getAutoAreaId());
            }

        }

        intent.putExtra("selectAreasList", JSON.toJSONString(areaIds));
        setResult(RESULT_OK, intent);
        finish();


    }


    /**
     * Passes the type as the request code, so the caller can tell custom and automatic results
     * apart in onActivityResult.
     */
    public static void skip(Activity context, String selectAreasList, int type) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T6TimerAreaCleanActivity.class));
        intent.putExtra("selectAreas", selectAreasList);
        intent.putExtra("type", type);
        context.startActivityForResult(intent, type);

    }

    @Override
    public T6TimerAreaCleanPresenter initPresenter() {
        return new T6TimerAreaCleanPresenter(this);
    }

    @Override
    public void showLoadingView() {
        // Runs only while resumed and posts to the UI thread, so it can be called from any thread;
        // hideLoadingView follows the same rule.
        if (mIsResume){
            runOnUiThread(() -> CommRawReceive.startPost(this, mHandler));

        }
    }


    @Override
    public void hideLoadingView() {
        if (mIsResume){
            runOnUiThread(() -> CommRawReceive.endPost(mHandler));
        }
    }

    @Override
    public void onSweeperMapData(T6MapBean mapBean) {
        // The first map only ends the loading view. Later maps first save the rooms selected now,
        // so the redraw can restore them. Type 2 clears the pending list so it holds exactly the
        // current picks; other types append to it.
        if (mMapBean == null) {
            hideLoadingView();
        } else {
            List<MapAutoAreaBean> autoAreaBeans = mMapView.getSelectedAutoArea();
            //保存已经选择的自定义分区
            if (mSelectedAutoAreaIds == null) {
                mSelectedAutoAreaIds = new ArrayList<>();
            }

            if (mType == 2) {
                //如果是预约类型，就直接更新选择
                mSelectedAutoAreaIds.clear();
            }


            for (MapAutoAreaBean autoAreaBean : autoAreaBeans) {
                mSelectedAutoAreaIds.add((byte) autoAreaBean.getAutoAreaId());
            }

        }
        // Drawing happens before the null check, so drawMap also receives a null map.
        mMapView.drawMap(mapBean);


        if (mapBean == null) {
            showMapEmptyDialog();
        } else {

            // Only type 2 reapplies pending ids, marking matching rooms on the drawn map bean and
            // then flushing the view; clearing afterwards keeps later maps from reapplying stale
            // ids.
            if (mType == 2 && mSelectedAutoAreaIds != null && !mSelectedAutoAreaIds.isEmpty()) { //定时预约，需要选择
                List<MapAutoAreaBean> autoAreaData = mMapView.getMapBean().getAutoAreaData();
                for (MapAutoAreaBean area : autoAreaData) {
                    for (Byte mSelectedAutoAreaId : mSelectedAutoAreaIds) {
                        // Masks the byte to its unsigned value, so a stored -56 matches room id
                        // 200.
                        if (area.getAutoAreaId() == (mSelectedAutoAreaId & 0xFF)) {
                            area.setSelected(true);
                        }
                    }
                }
                mSelectedAutoAreaIds.clear();

                mMapView.viewFlush();
            }

            // Assigned only for a non-null map, so after a null map the next map is still treated
            // as the first.
            mMapBean = mapBean;
            checkMapName();

            if (mType == 2) {
                //提示没有分区，需要先去分区
                if (!mapBean.isRegion()) {
                    showAutoAreaEmptyTip();
                }

            }
        }
    }

    @Override
    public void onArea(List<AreaBean> areaBeans) {
        // Only the custom area mode draws this list; an empty list offers to open the area setting
        // screen instead.
        if (mType == 1) {//手动区域
            if (areaBeans.isEmpty()) {
                showAreaEmptyTip();
                return;
            }
            if (mSelectedAutoAreaIds != null && !mSelectedAutoAreaIds.isEmpty()) {
                for (AreaBean areaBean : areaBeans) {
                    for (Byte autoArea : mSelectedAutoAreaIds) {
                        // Compares an int against the unsigned value of the Byte, so ids saved as
                        // negative bytes, because they were above 127, still match here.
                        if (areaBean.getId() == (autoArea & 0xFF)) {
                            areaBean.setSelected(true);
                        }
                    }
                }

                mSelectedAutoAreaIds.clear();//清除选择的缓存
            }

            // Every area is set to the SELECT show type before drawing, so all of them render as
            // selectable.
            for (AreaBean areaBean : areaBeans) {
                areaBean.setShowType(AreaShowTypeBean.SELECT);
            }
            mMapView.drawArea(areaBeans);

        }
    }

    /**
     * Returning from the area setting screen with either RESULT_OK or RESULT_CANCELED refetches
     * area info, but only once a map has loaded. Other request codes and result codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == T6SettingAreaActivity.getRequestCode()) {
                if (mMapBean != null) {
                    mPresenter.getAreaInfo(true);
                }

            }
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == T6SettingAreaActivity.getRequestCode()) {
                if (mMapBean != null) {
                    mPresenter.getAreaInfo(true);
                }

            }
        }
    }

    @Override
    public boolean isResume() {
        return mIsResume;
    }

    private void showAreaEmptyTip() {
        // Skipped when not resumed. Confirm opens the area setting screen, whose return is handled
        // in onActivityResult; cancel finishes without setting a result, so the caller gets
        // RESULT_CANCELED.
        if (!isResume()) return;
        DialogUtil.showDialogStyle2(this, false, new OnDialogCallBack() {
                    @Override
                    public void confirm() {
                        T6SettingAreaActivity.skip(T6TimerAreaCleanActivity.this);
                    }

                    @Override
                    public void cancel() {
                        T6TimerAreaCleanActivity.this.finish();
                    }
                },
                getResources().getString(R.string.lib_lds_sweeper_t6_a_01_31),
                getResources().getString(R.string.lib_lds_sweeper_t6_a_01_32),
                getResources().getString(R.string.lib_lds_sweeper_t6_a_01_33));
    }

    /**
     * Confirm finishes this screen without setting a result; cancel only dismisses the dialog.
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
                }, getString(R.string.lib_lds_sweeper_t6_a_01_26),
                String.format(getString(R.string.lib_lds_sweeper_t6_a_01_27), "5"),
                getString(R.string.lib_lds_sweeper_t6_a_01_28)
        );
    }


    /**
     * Shown when the device reports no map; confirm finishes this screen. The message joins two
     * strings with a newline.
     */
    private void showMapEmptyDialog() {
        DialogUtil.showDialogStyle1(this, true,
                new OnDialogCallBack() {
                    @Override
                    public void confirm() {
                        finish();
                    }

                    @Override
                    public void cancel() {
                    }
                }, getResources().getString(R.string.lib_lds_sweeper_t6_a_01_26),
                getResources().getString(R.string.lib_lds_sweeper_t6_a_01_04) + "\n" + getResources().getString(R.string.lib_lds_sweeper_t6_a_01_67),
                getResources().getString(R.string.lib_lds_sweeper_t6_a_01_28));
    }


}
