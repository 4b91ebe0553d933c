/*
 * Lets the user choose the map areas for a timed clean and returns the chosen auto-area ids, as a
 * JSON byte list, in the activity result. A type of 1 shows the area fan and water settings with
 * nothing selectable and always returns an empty list. Any other type switches the map to area
 * selection, preselects the ids passed in and returns the current selection. Map data only starts
 * once the render view reports it has finished initialising. The map name comes from the cleaning
 * history and is matched by map id, and checkMapName is called from both the history callback and
 * the map callback because either one may arrive first.
 */
package com.ps.lib_lds_sweeper.t8.activity;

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
import com.ps.lib_lds_sweeper.t8.bean.T8SweeperHistoryBean;
import com.ps.lib_lds_sweeper.t8.model.T8TimerAreaCleanModel;
import com.ps.lib_lds_sweeper.t8.presenter.T8TimerAreaCleanPresenter;
import com.ps.lib_lds_sweeper.t8.util.T8Util;
import com.ps.lib_lds_sweeper.t8.view.T8TimerAreaCleanView;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.ArrayList;
import java.util.List;

public class T8TimerAreaCleanActivity extends BaseMvpActivity<T8TimerAreaCleanModel, T8TimerAreaCleanView, T8TimerAreaCleanPresenter> implements T8TimerAreaCleanView, MapDataChangeListener {

    private T6MapRenderView mMapView;
    private Titlebar mTitle_bar;
    private int mType = 1;
    private boolean mIsMapViewInitFinish;
    private T6MapBean mMapBean;
    private String mSelectAreasLlist;
    /**
     * Area ids waiting to be marked selected after the next map draw; the list is emptied once
     * they are applied.
     */
    private List<Byte> mSelectedAutoAreaIds;
    private TextView mTv_map_name;
    /**
     * Set only between onResume and onPause; the loading view is shown or hidden only while this
     * is true.
     */
    private boolean mIsResume = false;
    private List<SweeperHistoryBean> mSweeperHistoryBeanList;

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t8_morearea_timer;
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
        View tip = findViewById(R.id.tv_tip);
        if (tip != null) {
            tip.setVisibility(View.GONE);
        }
        mTv_map_name = findViewById(R.id.tv_map_name);
        // Shows the file name of a new, empty history bean until checkMapName finds the real name.
        mTv_map_name.setText(new T8SweeperHistoryBean().getFileName());
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mType = intent.getIntExtra("type", 1);
            mSelectAreasLlist = intent.getStringExtra("selectAreas");
            // Gson returns null when the extra is missing, and onSweeperMapData treats a null list
            // as nothing to preselect.
            mSelectedAutoAreaIds = new Gson().fromJson(mSelectAreasLlist, new TypeToken<List<Byte>>() {
            }.getType());
        }
        // The back arrow saves instead of just closing, so the caller always gets a result.
        mTitle_bar.setLeftTitleClickListener(view -> save());
        DialogUtil.dismiss();
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        if (mType == 1) {
            mTitle_bar.setTitle(getString(R.string.lib_lds_sweeper_t8_a_07_38));
            mMapView.setShowAreaFan(true);
            mMapView.setShowAreaWater(T8Util.isSupportWaterTank());
        } else {
            mTitle_bar.setTitle(getString(R.string.lib_lds_sweeper_t8_a_07_39));
            mMapView.setShowAutoAreaFan(true);
            mMapView.setShowAutoAreaCleanCount(T8Util.isSupportCustomCleanCount());
            mMapView.setShowAutoAreaWater(T8Util.isSupportWaterTank());
            mMapView.setShowAutoAreaOrder(true);
            mMapView.setShowAutoAreaName(true);
            mMapView.setMapShowMode(MapShowMode.SELECT_AREA);
        }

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

    private void checkMapName() {
        if (mSweeperHistoryBeanList == null || mMapBean == null || mSweeperHistoryBeanList.isEmpty()) {
            return;
        }
        for (SweeperHistoryBean sweeperHistoryBean : mSweeperHistoryBeanList) {
            T8SweeperHistoryBean bean = T8SweeperHistoryBean.getT8SweeperHistoryBean(sweeperHistoryBean);
            // The first history entry whose robot map id matches the current map provides the
            // name; if none matches, the default name stays.
            if (bean.getMapIdForRobot() == mMapBean.getMapId()) {
                mTv_map_name.setText(bean.getFileName());
                return;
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
        // The flag makes sure monitoring and the map request start only on the first callback,
        // even if the view reports that it has finished more than once.
        if (!mIsMapViewInitFinish) {
            showLoadingView();
            mPresenter.startMonitorMapData();
            mPresenter.getMapBean();
        }
        mIsMapViewInitFinish = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The selection is saved as the result before the default back handling runs.
            save();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void save() {
        List<Byte> selectedAreaIds = new ArrayList<>();
        Intent intent = new Intent();
        if (mType != 1) {
            List<MapAutoAreaBean> selectedAutoArea = mMapView.getSelectedAutoArea();
            for (MapAutoAreaBean mapAutoAreaBean : selectedAutoArea) {
                // Ids are cast to byte, so an id above 127 is stored as a negative value. For
                // example, 200 becomes -56, and onSweeperMapData turns it back into 200 with &
                // 0xFF.
                selectedAreaIds.add((byte) mapAutoAreaBean.getAutoAreaId());
            }
        }
        intent.putExtra("selectAreasList", JSON.toJSONString(selectedAreaIds));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public static void skip(Activity activity, String selectAreasList, int type) {
        Intent intent = new Intent(activity, ActivityReplaceManager.get(T8TimerAreaCleanActivity.class));
        intent.putExtra("selectAreas", selectAreasList);
        intent.putExtra("type", type);
        // The request code is the type, so the caller can tell from requestCode which mode a
        // result came from.
        activity.startActivityForResult(intent, type);
    }

    @Override
    public T8TimerAreaCleanPresenter initPresenter() {
        return new T8TimerAreaCleanPresenter(this);
    }

    @Override
    public void showLoadingView() {
        if (mIsResume) {
            // Using runOnUiThread means these methods can be called from any thread.
            runOnUiThread(() -> CommRawReceive.startPost(this, mHandler));
        }
    }

    @Override
    public void hideLoadingView() {
        if (mIsResume) {
            runOnUiThread(() -> CommRawReceive.endPost(mHandler));
        }
    }

    @Override
    public void onSweeperMapData(T6MapBean mapData) {
        // The first map only hides the loading view. Later maps first save the ids currently
        // selected in the view, so that redrawing does not lose them.
        if (mMapBean == null) {
            hideLoadingView();
        } else {
            // keep the current selection across map refreshes
            List<MapAutoAreaBean> selectedAutoArea = mMapView.getSelectedAutoArea();
            if (mSelectedAutoAreaIds == null) {
                mSelectedAutoAreaIds = new ArrayList<>();
            }
            mSelectedAutoAreaIds.clear();
            for (MapAutoAreaBean mapAutoAreaBean : selectedAutoArea) {
                mSelectedAutoAreaIds.add((byte) mapAutoAreaBean.getAutoAreaId());
            }
        }
        mMapView.drawMap(mapData);
        if (mapData == null) {
            // On a null map the dialog is shown and mMapBean keeps its previous value.
            showMapEmptyDialog();
            return;
        }

        if (mSelectedAutoAreaIds != null && !mSelectedAutoAreaIds.isEmpty()) {
            List<MapAutoAreaBean> mapAutoAreaBeans = mMapView.getMapBean().getAutoAreaData();
            for (MapAutoAreaBean map : mapAutoAreaBeans) {
                for (Byte integer : mSelectedAutoAreaIds) {
                    // The stored byte is masked back to 0–255 before comparing, to match the
                    // unsigned area id.
                    if (map.getAutoAreaId() == (integer & 0xFF)) {
                        map.setSelected(true);
                    }
                }
            }
            // The pending ids are cleared once applied, so the next refresh takes the selection
            // from the view and not from the intent.
            mSelectedAutoAreaIds.clear();
            mMapView.viewFlush();
        }
        mMapBean = mapData;
        checkMapName();
        // In area selection mode, a map with no regions cannot be used, so the user is shown a tip
        // that closes the screen when confirmed.
        if (mType == 2 && !mapData.isRegion()) {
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

    private void showAutoAreaEmptyTip() {
        DialogUtil.showDialogStyle1(this, false, new OnDialogCallBack() {
            @Override
            public void confirm() {
                T8TimerAreaCleanActivity.this.finish();
            }

            @Override
            public void cancel() {

            }
        }, getString(R.string.lib_lds_sweeper_t8_a_01_26), String.format(getString(R.string.lib_lds_sweeper_t8_a_01_27), "5"), getString(R.string.lib_lds_sweeper_t8_a_01_28));
    }

    private void showMapEmptyDialog() {
        // Confirming this dialog closes the screen because there is no map to choose from.
        DialogUtil.showDialogStyle1(this, true, new OnDialogCallBack() {
            @Override
            public void confirm() {
                T8TimerAreaCleanActivity.this.finish();
            }

            @Override
            public void cancel() {

            }
        },
                getResources().getString(R.string.lib_lds_sweeper_t8_a_01_26), getResources().getString(R.string.lib_lds_sweeper_t8_a_01_04) + "\n" + getResources().getString(R.string.lib_lds_sweeper_t8_a_01_67), getResources().getString(R.string.lib_lds_sweeper_t8_a_01_28));
    }
}
