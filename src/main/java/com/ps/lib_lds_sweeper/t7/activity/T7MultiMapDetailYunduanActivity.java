/*
 * Shows one saved map fetched from cloud storage and lets the user apply it to the robot. skip
 * packs file, bucket and idForRobot into the Intent. initData reads them through getMapData, which
 * builds a MultiMapListBean and calls loadMap. onLoadSuccess then draws the map and reveals the
 * "use" page. Tapping tv_use runs downMap, which publishes a UseMapBean with the map id and a
 * cloud URL. Success closes the screen, while failure only clears the loading indicator.
 * Subclasses override getMapData and intDevice to show the live map instead.
 */
package com.ps.lib_lds_sweeper.t7.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.app.render.lib.t6.T6MapRenderView;
import com.ps.app.render.lib.t6.interfaces.MapDataChangeListener;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.utils.TuyaSdkUtil;
import com.ps.lib_lds_sweeper.t7.bean.MultiMapListBean;
import com.ps.lib_lds_sweeper.t7.bean.T7SweeperHistoryBean;
import com.ps.lib_lds_sweeper.t7.bean.UseMapBean;
import com.ps.lib_lds_sweeper.t7.model.T7MultiMapManagerModel;
import com.ps.lib_lds_sweeper.t7.presenter.T7MultiMapManagerPresenter;
import com.ps.lib_lds_sweeper.t7.view.T7MultiMapManagerView;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public class T7MultiMapDetailYunduanActivity extends BaseMvpActivity<T7MultiMapManagerModel,
        T7MultiMapManagerView, T7MultiMapManagerPresenter> implements
        T7MultiMapManagerView, View.OnClickListener,
        MultiMapListBean.OnLoadMapListener, MapDataChangeListener {


    /**
     * Kept hidden until a map is drawn. onLoadSuccess here and onSweeperMapData in the subclass
     * make it visible.
     */
    protected ViewFlipper mView_flipper;

    private View mTv_use;
    protected View mTv_save_main_map;

    protected T6MapRenderView mMapView;

    protected Map<String, Object> mRobotInfo = new HashMap<>();

    /**
     * mIdForRobot, mFile and mBucket are filled from the Intent in getMapData and read later by
     * downMap.
     */
    private int mIdForRobot;
    private String mFile;
    private String mBucket;
    private boolean mIsSubmit;

    @Override
    public T7MultiMapManagerPresenter initPresenter() {
        return new T7MultiMapManagerPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t7_multi_map_detail;
    }

    @Override
    public void initView() {
        Titlebar title_bar = findViewById(R.id.title_bar);
        title_bar.setLeftTitleClickListener(v -> finish());

        mView_flipper = findViewById(R.id.view_flipper);
        mMapView = findViewById(R.id.mapView);
        // INVISIBLE hides the action pages until map data arrives, while keeping their layout
        // space.
        mView_flipper.setVisibility(View.INVISIBLE);

        mTv_use = findViewById(R.id.tv_use);
        mTv_save_main_map = findViewById(R.id.tv_save_main_map);
    }

    @Override
    public void initData() {
        mTv_use.setOnClickListener(this);
        // getMapData starts the cloud load before the map view listener is registered. Subclasses
        // replace getMapData with an empty method.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        getMapData();
        mMapView.setMapDataChangeListener(this);
    }

    @Override
    public void intDevice(DeviceBean bean) {

    }

    protected void getMapData() {
        Intent intent = getIntent();
        if (intent != null) {
            mFile = intent.getStringExtra("file");
            mBucket = intent.getStringExtra("bucket");
            // If the extra is absent, the id falls back to 0.
            mIdForRobot = intent.getIntExtra("idForRobot", 0);
        }
        // Loading is shown before the load starts and is cleared in onLoadSuccess.
        showLoadingView();

        MultiMapListBean mapListBean = new MultiMapListBean();
        mapListBean.mSweeperHistoryBean = new T7SweeperHistoryBean();
        mapListBean.mSweeperHistoryBean.setBucket(mBucket);
        mapListBean.mSweeperHistoryBean.setFile(mFile);
        mapListBean.setOnLoadMapListener(this);
        mapListBean.loadMap();
    }

    /**
     * The extra keys written here must match the ones getMapData reads, or the detail screen
     * receives nulls and 0.
     */
    public static void skip(Context context, int idForRobot, String file, String bucket) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T7MultiMapDetailYunduanActivity.class));
        intent.putExtra("file", file);
        intent.putExtra("bucket", bucket);
        intent.putExtra("idForRobot", idForRobot);
        context.startActivity(intent);
    }

    @Override
    public void showLoadingView() {
        // The loading state is driven by CommRawReceive using this activity's mHandler.
        // hideLoadingView ends it with the same handler.
        CommRawReceive.startPost(this, mHandler);
    }

    /**
     * Per-dp loading is not used on this screen.
     */
    @Override
    public void showLoadingView(String callDp) {

    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

    protected void downMap() {
        mIsSubmit = true;
        UseMapBean useMapBean = new UseMapBean();
        useMapBean.setMapId(mIdForRobot);

        // The file field can hold several comma-separated names, and only the first builds the
        // URL. For example, "a.bin,b.bin" gives "a.bin".
        String[] split = mFile.split(",");

        useMapBean.setUrl(TuyaSdkUtil.getCloudFileUrl(mBucket, split[0]));

        // Loading stays up until a callback arrives. onUseMapSuccess closes the screen and
        // onUseMapFail hides the indicator.
        showLoadingView();
        mPresenter.publishDps(useMapBean);
    }

    @Override
    public void onUseMapSuccess() {
        finish();
    }

    @Override
    public void onUseMapFail() {
        hideLoadingView();
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.tv_use) {
            downMap();
        }
    }

    @Override
    public void onLoadSuccess(MultiMapListBean mapListBean) {
        // Only the loading and visibility changes are wrapped in runOnUiThread, so they run on the
        // UI thread whichever thread delivers this callback.
        mMapView.drawMap(mapListBean.mT6MapBean);
        runOnUiThread(() -> {
            hideLoadingView();
            mView_flipper.setVisibility(View.VISIBLE);
            // Child 1 is the saved map's page (Use this map); child 0 is the current map's (Save as main map).
            mView_flipper.setDisplayedChild(1);
        });
    }

    @Override
    public void onViewInitFinish() {
        // A callback from the map view listener registered in initData. It starts the presenter's
        // map data monitoring.
        mPresenter.startMonitorMapData();
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    /**
     * Device dp reports are ignored on this screen.
     */
    @Override
    public void onDpUpdate(Map<String, Object> dps) {

    }
}
