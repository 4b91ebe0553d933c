/*
 * Shows one cloud-stored map and lets the user make it the robot's active map. The map id, bucket
 * and file path come from the launching intent, and a MultiMapListBean loads the map from them
 * while the loading indicator is up. When its load callback fires, the map and its saved areas are
 * drawn and the flipper is revealed. Pressing the use button publishes a setMap command with
 * infoType 21031 and sets mIsSubmit. After that, a DP 127 reply of the same infoType hides loading
 * and closes the screen. Every DP update is merged into mRobotInfo whether or not a command was
 * sent.
 */
package com.ps.lib_lds_sweeper.v100.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.app.render.lib.a900.bean.ViewArae;
import com.ps.app.render.lib.a900.view.A900MapRenderView;
import com.ps.app.render.lib.a900.view.MapDataChangeListener;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.a900.util.TyTransferData;
import com.ps.lib_lds_sweeper.v100.bean.MultiMapListBean;
import com.ps.lib_lds_sweeper.v100.bean.V100SweeperHistoryBean;
import com.ps.lib_lds_sweeper.v100.model.V100MultiMapManagerModel;
import com.ps.lib_lds_sweeper.v100.presenter.V100MultiMapManagerPresenter;
import com.ps.lib_lds_sweeper.v100.view.V100MultiMapManagerView;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public class V100MultiMapDetailYunduanActivity extends BaseMvpActivity<V100MultiMapManagerModel, V100MultiMapManagerView, V100MultiMapManagerPresenter> implements V100MultiMapManagerView, View.OnClickListener, MultiMapListBean.OnLoadMapListener, MapDataChangeListener {
    /**
     * Map id from the intent, 0 when the extra is absent; it is sent as mapId by downMap.
     */
    private long mId;
    private String mBucket;
    private String mPath;
    /**
     * Set only by downMap. Until it is set, onDpUpdate ignores 21031 replies, so a reply to some
     * other request cannot close this screen before the user pressed use.
     */
    private boolean mIsSubmit;
    protected View mLl_jinqu;
    protected View mLl_fenqu;
    protected View mLl_quyu;
    private View mTv_use;
    protected A900MapRenderView mMapView;
    protected ViewFlipper mView_flipper;
    /**
     * Accumulates every DP map passed to onDpUpdate; a later value for the same key overwrites the
     * earlier one.
     */
    protected Map<String, Object> mRobotInfo = new HashMap<>();

    @Override
    public V100MultiMapManagerPresenter initPresenter() {
        return new V100MultiMapManagerPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_multi_map_detail_v100;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        ((Titlebar) findViewById(R.id.title_bar)).setLeftTitleClickListener(view -> finish());
        mView_flipper = findViewById(R.id.view_flipper);
        mMapView = findViewById(R.id.mapView);
        // Kept invisible until onLoadSuccess has drawn the map, so an empty map area is never
        // shown.
        mView_flipper.setVisibility(View.INVISIBLE);
        mLl_jinqu = findViewById(R.id.ll_jinqu);
        mLl_fenqu = findViewById(R.id.ll_fenqu);
        mLl_quyu = findViewById(R.id.ll_quyu);
        mTv_use = findViewById(R.id.tv_use);
    }

    @Override
    public void initData() {
        mTv_use.setOnClickListener(this);
        getMapData();
        // Registers this activity for map-change callbacks; the area and point-limit handlers
        // below do nothing with them.
        mMapView.setAddMapData(this);
    }

    /**
     * If the intent is null, bucket and path stay null and the load is still started with them.
     * The loading indicator shown here is hidden in onLoadSuccess.
     */
    protected void getMapData() {
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        Intent intent = getIntent();
        if (intent != null) {
            mId = intent.getLongExtra("id", 0);
            mBucket = intent.getStringExtra("bucket");
            mPath = intent.getStringExtra("path");
        }
        showLoadingView();
        MultiMapListBean multiMapListBean = new MultiMapListBean();
        multiMapListBean.mSweeperHistoryBean = new V100SweeperHistoryBean();
        multiMapListBean.mSweeperHistoryBean.setBucket(mBucket);
        multiMapListBean.mSweeperHistoryBean.setFile(mPath);
        multiMapListBean.setOnLoadMapListener(this);
        multiMapListBean.loadMap();
    }

    @Override
    public void onViewInitFinish() {
        // Map-data monitoring starts only once the base class reports the view as initialised.
        mPresenter.startMonitorMapData();
    }

    public static void skip(Context context, long id, String bucket, String path) {
        // ActivityReplaceManager.get chooses the class actually started, which may be a
        // replacement for this one; the three extras are read back in getMapData.
        Intent intent = new Intent(context, ActivityReplaceManager.get(V100MultiMapDetailYunduanActivity.class));
        intent.putExtra("id", id);
        intent.putExtra("bucket", bucket);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {

    }

    @Override
    public void showLoadingView() {
        // Loading is driven through CommRawReceive with this activity's handler; hideLoadingView
        // ends it with the same handler.
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

    @Override
    public void showLoadingView(String msg) {

    }

    @Override
    public LdsMapTransferData setData20002() {
        return null;
    }

    @Override
    public void onChargingTip(boolean charge) {

    }

    @Override
    public void onDpUpdate(Map<String, Object> data) {
        // Merged before the mIsSubmit check, so robot state is kept even while no command is
        // pending.
        mRobotInfo.putAll(data);
        if (!mIsSubmit) {
            return;
        }
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            String key = entry.getKey();
            switch (key) {
                case "127":
                    // DP 127 carries a transfer payload. A null parse result skips the entry.
                    TyTransferData tyTransferData = A900Utlis.transferData(entry.getValue().toString());
                    if (tyTransferData != null) {
                        int infoType = tyTransferData.getInfoType();
                        // 21031 is the infoType downMap publishes with, so this is the robot's
                        // answer to the setMap request.
                        if (infoType == 21031) {
                            hideLoadingView();
                            finish();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Builds {"operate":"setMap","extra":{"type":"server","mapId":id}}. mIsSubmit is set before
     * publishing so that a fast reply is already accepted by onDpUpdate.
     */
    protected void downMap(long id) {
        mIsSubmit = true;
        Map<String, Object> setMapMap = new HashMap<>();
        Map<String, Object> extraMap = new HashMap<>();
        extraMap.put("type", "server");
        extraMap.put("mapId", id);
        setMapMap.put("operate", "setMap");
        setMapMap.put("extra", extraMap);
        mPresenter.publishDps(21031, setMapMap, true);
    }

    @Override
    public void onAreaStatu(boolean state) {

    }

    @Override
    public void onChangeArea(ViewArae viewArae) {

    }

    @Override
    public void onPointLimit() {

    }

    @Override
    public void onPointLowerLimit() {

    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the ClickUtils window are dropped, which avoids sending setMap
        // twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.tv_use) {
            downMap(mId);
        }
    }

    @Override
    public void onLoadSuccess(MultiMapListBean mapListBean) {
        // Draws from the bean's 20004 data and recreates its stored areas.
        mMapView.drawMap(mapListBean.mTyTransferData20004);
        mMapView.createOldArea(mapListBean.mTyTransferData20004.getArea());
        // The view changes run through runOnUiThread, so they reach the main thread whichever
        // thread delivers this callback.
        runOnUiThread(() -> {
            hideLoadingView();
            mView_flipper.setVisibility(View.VISIBLE);
            // Child 1 is the flipper page meant for a loaded map.
            mView_flipper.setDisplayedChild(1);
        });
    }
}
