/*
 * Shows one cloud-saved map and lets the user make it the robot's active map. The launching intent
 * carries the file, bucket and robot map id. getMapData copies these into fields and hands them to
 * a MultiMapListBean to load, and onLoadSuccess draws the result and reveals the flipper. Pressing
 * the use button runs downMap, which sets mIsSubmit and publishes a UseMapBean built from the
 * robot map id and a cloud URL. The page closes on onUseMapSuccess, or in onDpUpdate when a dp
 * "127" report of info type 21031 arrives after submission.
 */
package com.ps.lib_lds_sweeper.t6.activity;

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
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.a900.util.TyTransferData;
import com.ps.lib_lds_sweeper.base.utils.TuyaSdkUtil;
import com.ps.lib_lds_sweeper.t6.bean.MultiMapListBean;
import com.ps.lib_lds_sweeper.t6.bean.T6SweeperHistoryBean;
import com.ps.lib_lds_sweeper.t6.bean.UseMapBean;
import com.ps.lib_lds_sweeper.t6.model.T6MultiMapManagerModel;
import com.ps.lib_lds_sweeper.t6.presenter.T6MultiMapManagerPresenter;
import com.ps.lib_lds_sweeper.t6.view.T6MultiMapManagerView;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

/** T6多地图详情 */
public class T6MultiMapDetailYunduanActivity extends BaseMvpActivity<T6MultiMapManagerModel, T6MultiMapManagerView, T6MultiMapManagerPresenter>
        implements T6MultiMapManagerView, View.OnClickListener, MultiMapListBean.OnLoadMapListener, MapDataChangeListener {
    private View mTv_use;
    /**
     * Comma-separated value of the "file" extra; downMap uses only its first entry to build the
     * cloud URL.
     */
    private String mFile;
    private int mIdForRobot;
    private String mBucket;
    /**
     * Stays false until downMap runs, so onDpUpdate ignores dp "127" reports that arrive before
     * the user presses the use button.
     */
    private boolean mIsSubmit;
    protected ViewFlipper mView_flipper;
    protected View mLl_jinqu;
    protected View mLl_quyu;
    protected T6MapRenderView mMapView;
    protected View mLl_fenqu;
    /**
     * Collects every dp map passed to onDpUpdate, including those received before submission; a
     * later value for a key replaces the earlier one.
     */
    protected Map<String, Object> mRobotInfo = new HashMap<>();

    @Override
    public T6MultiMapManagerPresenter initPresenter() {
        return new T6MultiMapManagerPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t6_multi_map_detail;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Titlebar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftTitleClickListener(v -> finish());
        mView_flipper = findViewById(R.id.view_flipper);
        mMapView = findViewById(R.id.mapView);
        // The flipper stays hidden until onLoadSuccess makes it visible and selects child 1.
        mView_flipper.setVisibility(View.INVISIBLE);
        mLl_jinqu = findViewById(R.id.ll_jinqu);
        mLl_fenqu = findViewById(R.id.ll_fenqu);
        mLl_quyu = findViewById(R.id.ll_quyu);
        mTv_use = findViewById(R.id.tv_use);

    }

    @Override
    public void initData() {
        mTv_use.setOnClickListener(this);
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        // getMapData fills mFile, mBucket and mIdForRobot, which downMap reads later.
        getMapData();
        // 监听地图数据改变
        mMapView.setMapDataChangeListener(this);
    }

    /** 获取地图数据 */
    protected void getMapData() {
        Intent intent = getIntent();
        if (intent != null) {
            mFile = intent.getStringExtra("file");
            mBucket = intent.getStringExtra("bucket");
            // Falls back to 0 when the intent has no "idForRobot" extra.
            mIdForRobot = intent.getIntExtra("idForRobot", 0);
        }
        // 加载地图数据
        showLoadingView();
        MultiMapListBean mMultiMapListBean = new MultiMapListBean();
        mMultiMapListBean.mSweeperHistoryBean = new T6SweeperHistoryBean();
        mMultiMapListBean.mSweeperHistoryBean.setBucket(mBucket);
        mMultiMapListBean.mSweeperHistoryBean.setFile(mFile);
        mMultiMapListBean.setOnLoadMapListener(this);
        // The result comes back through onLoadSuccess, because this activity was registered as the
        // listener just above.
        mMultiMapListBean.loadMap();
    }

    /**
     * 页面跳转
     *
     * @param context 上下文
     */
    public static void skip(Context context, int idForRobot, String file, String bucket) {
        // The target class is resolved through ActivityReplaceManager rather than used directly;
        // the three extras are the ones getMapData reads.
        Intent intent = new Intent(context, ActivityReplaceManager.get(T6MultiMapDetailYunduanActivity.class));
        intent.putExtra("file", file);
        intent.putExtra("bucket", bucket);
        intent.putExtra("idForRobot", idForRobot);
        context.startActivity(intent);
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {

    }

    @Override
    public void showLoadingView(String s) {

    }

    @Override
    public void showLoadingView() {
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

    @Override
    public void onDpUpdate(Map<String, Object> map) {
        // Values are merged before the mIsSubmit check, so mRobotInfo also holds reports from
        // before submission.
        mRobotInfo.putAll(map);
        if (!mIsSubmit) {
            return;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            switch (key) {
                case "127": // 数据透传
                    TyTransferData transferData = A900Utlis.transferData(entry.getValue().toString());
                    // A value that A900Utlis cannot turn into transfer data is skipped.
                    if (transferData == null) {
                        break;
                    }
                    int infoType = transferData.getInfoType();
                    // Only info type 21031 ends the loading post and closes the page; every other
                    // type is ignored.
                    if (infoType == 21031) {
                        hideLoadingView();
                        finish();
                    }
                    break;
            }
        }
    }

    /** 下发地图切换指令 */
    protected void downMap() {
        mIsSubmit = true;
        UseMapBean mUseMapBean = new UseMapBean();
        mUseMapBean.setMapId(mIdForRobot);
        // For example, a file of "a,b" gives "a" as mStrings[0], and a value with no comma gives
        // itself.
        String[] mStrings = mFile.split(",");
        mUseMapBean.setUrl(TuyaSdkUtil.getCloudFileUrl(mBucket, mStrings[0]));
        // The outcome arrives through onUseMapSuccess, which closes the page, or onUseMapFail,
        // which only ends the loading post.
        mPresenter.publishDps(mUseMapBean, true);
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
    public void onClick(View view) {
        // Taps that ClickUtils treats as too fast are dropped, so a double tap cannot publish the
        // switch twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.tv_use) {
            downMap();
        }
    }

    @Override
    public void onLoadSuccess(MultiMapListBean bean) {
        mMapView.drawMap(bean.mT6MapBean);
        // Only the loading and flipper changes are posted to the UI thread; drawMap runs on
        // whichever thread delivers this callback.
        runOnUiThread(() -> {
            hideLoadingView();
            mView_flipper.setVisibility(View.VISIBLE);
            mView_flipper.setDisplayedChild(1);
        });
    }

    @Override
    public void onViewInitFinish() {
        // 请求本地基础地图数据
        mPresenter.startMonitorMapData();
    }
}
