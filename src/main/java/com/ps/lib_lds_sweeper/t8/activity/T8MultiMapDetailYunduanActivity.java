/*
 * Shows one stored map loaded from cloud storage and lets the user apply it to the robot. skip
 * puts file, bucket and idForRobot into the Intent, and getMapData reads them back during
 * initData. getMapData then loads the map through a MultiMapListBean, whose onLoadSuccess callback
 * draws it and reveals the flipper. Tapping use publishes a UseMapBean holding the map id and a
 * cloud URL. Success finishes the screen and failure only hides the loading view. Loading is shown
 * and hidden through CommRawReceive.startPost and endPost on the inherited mHandler, and map-data
 * monitoring starts once the map view reports it is initialised.
 */
package com.ps.lib_lds_sweeper.t8.activity;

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
import com.ps.lib_lds_sweeper.t8.bean.MultiMapListBean;
import com.ps.lib_lds_sweeper.t8.bean.T8SweeperHistoryBean;
import com.ps.lib_lds_sweeper.t8.bean.UseMapBean;
import com.ps.lib_lds_sweeper.t8.model.T8MultiMapManagerModel;
import com.ps.lib_lds_sweeper.t8.presenter.T8MultiMapManagerPresenter;
import com.ps.lib_lds_sweeper.t8.view.T8MultiMapManagerView;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public class T8MultiMapDetailYunduanActivity extends
        BaseMvpActivity<T8MultiMapManagerModel, T8MultiMapManagerView, T8MultiMapManagerPresenter> implements
        T8MultiMapManagerView, View.OnClickListener, MultiMapListBean.OnLoadMapListener, MapDataChangeListener {
    private View mTv_use;
    protected View mTv_save_main_map;
    protected T6MapRenderView mMapView;
    protected Map<String, Object> mRobotInfo = new HashMap<>();
    protected ViewFlipper mView_flipper;
    /**
     * Filled from the Intent extras in getMapData. It can be null if the extra is absent, and
     * downMap splits it on commas.
     */
    private String mFile;
    private String mBucket;
    /**
     * Defaults to 0 when the Intent has no idForRobot extra; sent as the map id in downMap.
     */
    private int mIdForRobot;
    private boolean mIsSubmit;

    @Override
    public T8MultiMapManagerPresenter initPresenter() {
        return new T8MultiMapManagerPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t8_multi_map_detail;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Titlebar title_bar = findViewById(R.id.title_bar);
        title_bar.setLeftTitleClickListener(v -> finish());
        mView_flipper = findViewById(R.id.view_flipper);
        mMapView = findViewById(R.id.mapView);
        //地图加载完成前隐藏
        mView_flipper.setVisibility(View.INVISIBLE);
        mTv_use = findViewById(R.id.tv_use);
        mTv_save_main_map = findViewById(R.id.tv_save_main_map);
    }

    @Override
    public void initData() {
        mTv_use.setOnClickListener(this);
        // Runs before getMapData, so the device init request goes out before any map load starts.
        // A subclass that overrides getMapData with an empty body skips the cloud load but keeps
        // this call.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        getMapData();
        //监听地图视图初始化完成
        mMapView.setMapDataChangeListener(this);
    }

    protected void getMapData() {
        Intent intent = getIntent();
        // With a null intent the fields keep their null and 0 values, and the load below still
        // runs with them.
        if (intent != null) {
            mFile = intent.getStringExtra("file");
            mBucket = intent.getStringExtra("bucket");
            mIdForRobot = intent.getIntExtra("idForRobot", 0);
        }

        // The loading view stays up until onLoadSuccess hides it on the UI thread.
        showLoadingView();

        MultiMapListBean multiMapListBean = new MultiMapListBean();
        multiMapListBean.mSweeperHistoryBean = new T8SweeperHistoryBean();
        multiMapListBean.mSweeperHistoryBean.setBucket(mBucket);
        multiMapListBean.mSweeperHistoryBean.setFile(mFile);
        // This activity implements OnLoadMapListener, so the finished load comes back through
        // onLoadSuccess.
        multiMapListBean.setOnLoadMapListener(this);
        multiMapListBean.loadMap();
    }

    public static void skip(Context context, int idForRobot, String file, String bucket) {
        // The extra keys must match those read in getMapData, or the detail screen loads with a
        // null file and bucket.
        Intent intent = new Intent(context, ActivityReplaceManager.get(T8MultiMapDetailYunduanActivity.class));
        intent.putExtra("file", file);
        intent.putExtra("bucket", bucket);
        intent.putExtra("idForRobot", idForRobot);
        context.startActivity(intent);
    }

    @Override
    public void showLoadingView() {
        // Starts CommRawReceive's post on this activity's handler; hideLoadingView ends it on the
        // same handler, so the two are meant to be paired.
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void showLoadingView(String str) {
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }


    protected void downMap() {
        mIsSubmit = true;
        UseMapBean bean = new UseMapBean();
        bean.setMapId(mIdForRobot);
        // Only the first comma-separated entry of the file is used for the URL. For example,
        // "a.bin,b.bin" uses "a.bin", and a value with no comma is used whole.
        String[] split = mFile.split(",");
        String cloudFileUrl = TuyaSdkUtil.getCloudFileUrl(mBucket, split[0]);
        bean.setUrl(cloudFileUrl);
        showLoadingView();
        // The outcome returns through onUseMapSuccess, which closes the screen, or onUseMapFail,
        // which only hides the loading view.
        mPresenter.publishDps(bean);
    }

    @Override
    public void onDpUpdate(Map<String, Object> dpStr) {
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
    public void onLoadSuccess(MultiMapListBean multiMapListBean) {
        // drawMap is called on the thread that delivered the callback, while the loading view and
        // flipper changes are posted to the UI thread.
        mMapView.drawMap(multiMapListBean.mT6MapBean);
        runOnUiThread(() -> {
            hideLoadingView();
            mView_flipper.setVisibility(View.VISIBLE);
            // Child 1 of the flipper is the map page, shown only once a map has loaded.
            mView_flipper.setDisplayedChild(1);
        });
    }

    /**
     * Called through the MapDataChangeListener that initData registers on the map view.
     */
    @Override
    public void onViewInitFinish() {
        //前端画地图，需要告诉获取路径线数据
        mPresenter.startMonitorMapData();
    }

    /**
     * Left empty here; the device-drawn subclass overrides it to request device data.
     */
    @Override
    public void intDevice(DeviceBean deviceBean) {
    }
}
