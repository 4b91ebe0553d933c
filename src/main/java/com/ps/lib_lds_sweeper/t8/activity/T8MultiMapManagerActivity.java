/*
 * Lists the robot's saved maps, with the map currently on the robot pinned as the first row, and
 * carries out the list's actions by publishing data points to the device. After device init it
 * starts map monitoring, requests device data, fetches the cloud map history and checks for a
 * guide. onMultiMapData merges the history rows and the latest live map into one list. The live
 * map is cloned, and its restricted-area list is filled with both restricted areas and virtual
 * walls. Device replies for use, save, delete and mode switch end the loading view and show
 * toasts, and save, delete and rename successes refresh the list. The shared comm timeout is
 * raised to 30 seconds while the screen exists and set to 15000 ms in onDestroy.
 */
package com.ps.lib_lds_sweeper.t8.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.app.render.lib.t6.bean.VirtualWallBean;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.utils.GuideLoadUtil;
import com.ps.lib_lds_sweeper.base.utils.TuyaSdkUtil;
import com.ps.lib_lds_sweeper.t8.adapter.T8MultiMapAdapter;
import com.ps.lib_lds_sweeper.t8.adapter.T8MultiMapInterface;
import com.ps.lib_lds_sweeper.t8.bean.DeleteMapBean;
import com.ps.lib_lds_sweeper.t8.bean.MultiMapListBean;
import com.ps.lib_lds_sweeper.t8.bean.SaveMapBean;
import com.ps.lib_lds_sweeper.t8.bean.T8SweeperHistoryBean;
import com.ps.lib_lds_sweeper.t8.bean.UseMapBean;
import com.ps.lib_lds_sweeper.t8.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.t8.model.T8MultiMapManagerModel;
import com.ps.lib_lds_sweeper.t8.presenter.T8MultiMapManagerPresenter;
import com.ps.lib_lds_sweeper.t8.util.T8Util;
import com.ps.lib_lds_sweeper.t8.view.T8MultiMapManagerView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.calverex.smart.android.sweeper.IThingSweeperNameUpdateCallback;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多地图管理界面
 */
public class T8MultiMapManagerActivity extends BaseMvpActivity<T8MultiMapManagerModel,
        T8MultiMapManagerView, T8MultiMapManagerPresenter> implements T8MultiMapManagerView,
        T8MultiMapInterface, MapDataListener, View.OnClickListener {

    /**
     * Empty-state view, shown whenever the adapter has no rows.
     */
    private View mLl_no_message;
    private RecyclerView mRv;
    private RefreshLayout refreshLayout;
    private T8MultiMapAdapter mMultiMapAdapter;

    /**
     * The latest lists from the device callbacks are kept so they can be merged into each cloned
     * live map in onSweeperMapData.
     */
    public List<VirtualWallBean> mVirtualWallBeans;
    public List<AreaBean> mRestrictedAreaBeans;
    /**
     * The last history list from the cloud, reused to rebuild the rows whenever a live map
     * arrives.
     */
    private List<SweeperHistoryBean> mDatas;
    /**
     * A clone of the latest live map with the merged area list, or null if cloning threw.
     */
    private T6MapBean mMapBean;
    /**
     * Set by resetMap so that the next map report calls hideLoadingView.
     */
    private boolean mIsResetMap;
    /**
     * Tracks onResume and onPause, so the loading view is only started or ended while the screen
     * is in the foreground.
     */
    private boolean mIsResume;


    @Override
    public T8MultiMapManagerPresenter initPresenter() {
        return new T8MultiMapManagerPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t8_multi_map_manager;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        //延长收发超时时长
        CommRawReceive.TIMEOUT = 30 * 1000;
        View ll_guide = findViewById(R.id.ll_guide);
        ll_guide.setOnClickListener(this);
        // The guide entry is hidden when the guide does not support this screen's action key.
        ll_guide.setVisibility(GuideLoadUtil.getInstance(this).isSupportGuide(getGuideAction()) ?
                View.VISIBLE : View.GONE);
        View ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(v -> finish());
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mLl_no_message = findViewById(R.id.ll_no_message);
        // The adapter starts with null data, which notifyDataSetChanged treats the same as an
        // empty list.
        mMultiMapAdapter = new T8MultiMapAdapter(this, null);
        mMultiMapAdapter.setMultiMapInterface(this);
        mRv.setAdapter(mMultiMapAdapter);
        refreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh reloads the history. The autoRefresh calls after save, delete and rename
        // reach this same listener.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> getMultiMapData());
    }

    @Override
    public void initData() {
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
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
    public void intDevice(DeviceBean deviceBean) {
        //获取地图路径线数据
        mPresenter.startMonitorMapData();
        //获取扫地机数据
        Map<String, Object> map = new HashMap<>();
        map.put("16", "get_both");
        mPresenter.publishDps(JSON.toJSONString(map));
        //获取历史地图
        getMultiMapData();
        //检测开启指引示范
        GuideLoadUtil.checkGuide(this, true, getGuideAction());
    }

    /**
     * Builds the rows shown in the list. Each history entry becomes a row. If the live map is not
     * empty, a row marked as used, holding that map and stamped with the current time, is inserted
     * at index 0. For example, three history entries plus a live map give four rows, live first. A
     * null or empty history gives only the live row or no rows.
     */
    private void onMultiMapData(List<SweeperHistoryBean> datas) {
        List<MultiMapListBean> multiMapListBeans = new ArrayList<>();
        if (datas != null && !datas.isEmpty()) {
            for (SweeperHistoryBean data : datas) {
                MultiMapListBean multiMapListBean = new MultiMapListBean();
                multiMapListBean.mSweeperHistoryBean = T8SweeperHistoryBean.getT8SweeperHistoryBean(data);
                multiMapListBeans.add(multiMapListBean);
            }
        }

        //判断是否有当前地图
        if (!T8Util.mapIsEmpty(mMapBean)) {
            //告诉界面，这个是当前占用的地图
            MultiMapListBean multiMapListBean = new MultiMapListBean();
            multiMapListBean.mCurrMapBean = mMapBean;
            multiMapListBean.mIsUsed = true;
            multiMapListBean.mSweeperHistoryBean = new T8SweeperHistoryBean();
            // Milliseconds divided by 1000 with integer truncation, so 1999 ms becomes 1 second.
            multiMapListBean.mSweeperHistoryBean.setTime(new Date().getTime() / 1000);
            multiMapListBeans.add(0, multiMapListBean);
        }
        mMultiMapAdapter.setData(multiMapListBeans);
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Null and empty data both show the empty-state view.
        if (mMultiMapAdapter.mData == null || mMultiMapAdapter.mData.isEmpty()) {
            mLl_no_message.setVisibility(View.VISIBLE);
        } else {
            mLl_no_message.setVisibility(View.GONE);
        }
        mMultiMapAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //恢复收发超时时长
        CommRawReceive.TIMEOUT = 15000;
    }

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(T8MultiMapManagerActivity.class)));
    }

    @Override
    public void showLoadingView() {
        //界面可见时才显示加载视图
        if (mIsResume) {
            CommRawReceive.startPost(this, mHandler);
        }
    }

    @Override
    public void showLoadingView(String str) {
    }

    @Override
    public void hideLoadingView() {
        // Mirrors the guard in showLoadingView, so nothing is ended while the screen is paused.
        if (mIsResume) {
            CommRawReceive.endPost(mHandler);
        }
    }

    @Override
    public void downMap(MultiMapListBean bean) {
        UseMapBean useMapBean = new UseMapBean();
        useMapBean.setMapId(bean.mSweeperHistoryBean.getMapIdForRobot());
        // As on the detail screen, only the first comma-separated entry of the row's file is
        // turned into the URL.
        String[] split = bean.mSweeperHistoryBean.getFile().split(",");
        String cloudFileUrl = TuyaSdkUtil.getCloudFileUrl(bean.mSweeperHistoryBean.getBucket(), split[0]);
        useMapBean.setUrl(cloudFileUrl);
        mPresenter.publishDps(useMapBean, true);
    }

    @Override
    public void switchModel(boolean isMap) {
        // This loading view ends when the device reports key "39" back through onDpUpdate.
        showLoadingView();
        Map<String, Object> map = new HashMap<>();
        map.put("39", isMap);
        mPresenter.publishDps(map);
    }

    @Override
    public void saveMap() {
        showLoadingView();
        SaveMapBean saveMapBean = new SaveMapBean();
        mPresenter.publishDps(saveMapBean);
    }

    @Override
    public void resetMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("13", true);
        // The flag is set before publishing, so the map report that follows the reset can clear
        // the loading view.
        mIsResetMap = true;
        mPresenter.publishDps(map);
    }

    @Override
    public void showTransLoadingView() {
        // Goes through the same foreground-guarded path as the other loading calls.
        showLoadingView();
    }

    @Override
    public void setUploadMap(boolean isUploadMap) {
        Map<String, Object> map = new HashMap<>();
        map.put("137", isUploadMap);
        mPresenter.publishDps(map);
    }

    @Override
    public void setMapName(long id, String name) {
        mPresenter.setMapName(id, name, new IThingSweeperNameUpdateCallback() {
            @Override
            public void onNameUpdate(boolean b) {
                // A rename reply triggers a list refresh whatever the boolean says. Failures are
                // ignored and leave the list as it was.
                refreshLayout.autoRefresh();
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
    }

    @Override
    public void deleteMap(int mapId) {
        DeleteMapBean deleteMapBean = new DeleteMapBean();
        deleteMapBean.setMapId(mapId);
        mPresenter.publishDps(deleteMapBean, true);
    }

    private void getMultiMapData() {
        mPresenter.getSweeperMultiMapHistoryData(new IThingResultCallback<SweeperHistory>() {
            @Override
            public void onSuccess(SweeperHistory result) {
                // The refresh indicator is stopped on both the success and error paths.
                refreshLayout.finishRefresh();

                // Stored so later live-map reports can rebuild the rows. A null list is handled by
                // onMultiMapData.
                mDatas = result.getDatas();
                A900Utlis.i("getSweeperMultiMapHistoryData", new Gson().toJson(mDatas));
                // onMultiMapData builds the displayed rows from mDatas, and the adapter loads
                // their maps when it binds them.
                onMultiMapData(mDatas);
            }

            @Override
            public void onError(String code, String error) {
                refreshLayout.finishRefresh();
                // On error, mDatas and the displayed rows are left unchanged.
                LogUtils.d("getSweeperMultiMapHistoryData onError");
            }
        });
    }

    @Override
    public void onSweeperMapData(T6MapBean mapBean) {
        // The flag is cleared by the first map report after a reset, so later reports do not end
        // loading views started elsewhere.
        if (mIsResetMap) {
            mIsResetMap = false;
            hideLoadingView();
        }

        try {
            // setRestrictedAreaList below is applied to the clone rather than to the passed bean.
            // If clone throws, the null result counts as having no current map.
            mMapBean = mapBean.clone();
        } catch (Exception e) {
            mMapBean = null;
        }
        if (mMapBean != null) {
            // A raw list is used because it mixes AreaBean and VirtualWallBean entries, with
            // restricted areas first and walls after. For example, two areas and one wall give
            // three entries.
            List restrictedAreaBeans = new ArrayList<>();
            if (mRestrictedAreaBeans != null) {
                restrictedAreaBeans.addAll(mRestrictedAreaBeans);
            }
            if (mVirtualWallBeans != null) {
                restrictedAreaBeans.addAll(mVirtualWallBeans);
            }
            mMapBean.setRestrictedAreaList(restrictedAreaBeans);
        }
        // When the first row is already the used row, only its map is swapped and the list
        // redrawn. With no rows, an empty live map or no used row, the rows are rebuilt from
        // mDatas, which may still be null before the history arrives.
        if (mMultiMapAdapter.mData != null && !mMultiMapAdapter.mData.isEmpty() && !T8Util.mapIsEmpty(mMapBean)) {
            if (mMultiMapAdapter.mData.get(0).mIsUsed) {
                mMultiMapAdapter.mData.get(0).mCurrMapBean = mMapBean;
                notifyDataSetChanged();
            } else {
                onMultiMapData(mDatas);
            }
        } else {
            //重新生成列表数据
            onMultiMapData(mDatas);
        }
    }

    @Override
    public void onDpUpdate(Map<String, Object> dpStr) {
        // Only key "39" is handled; it ends the loading view started by switchModel.
        for (Map.Entry<String, Object> entry : dpStr.entrySet()) {
            String key = entry.getKey();
            switch (key) {
                case "39":
                    hideLoadingView();
                    break;
            }
        }
    }

    @Override
    public void onUseMapSuccess() {
        hideLoadingView();
        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_06_21);
    }

    @Override
    public void onUseMapFail() {
        hideLoadingView();
        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_06_20);
    }

    @Override
    public void onSaveMapFail(byte failReason) {
        hideLoadingView();
        // Reason 2 gets its own message; any other value gets the general save-failure message.
        if (failReason == 2) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_06_29);
            return;
        }
        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_06_28);
    }

    @Override
    public void onSaveMapSuccess() {
        hideLoadingView();
        // Reloads the history so the newly saved map appears.
        refreshLayout.autoRefresh();
        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_06_27);
    }

    @Override
    public void onDeleteMapSuccess() {
        hideLoadingView();
        refreshLayout.autoRefresh();
        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_06_19);
    }

    @Override
    public void onDeleteMapFail() {
        hideLoadingView();
        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_06_18);
    }

    @Override
    public void onVirtualWall(List<VirtualWallBean> virtualWallBeans) {
        // The stored clone is run back through onSweeperMapData so the merged list is rebuilt.
        // That call replaces the previous merged list rather than adding to it. Before any map has
        // arrived, the list is only stored for the next report.
        mVirtualWallBeans = virtualWallBeans;
        if (mMapBean != null) {
            onSweeperMapData(mMapBean);
        }
    }

    @Override
    public void onRestrictedArea(List<AreaBean> restrictedAreaBeans) {
        // Same flow as onVirtualWall, for the restricted-area half of the merged list.
        mRestrictedAreaBeans = restrictedAreaBeans;
        if (mMapBean != null) {
            onSweeperMapData(mMapBean);
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.ll_guide) {
            GuideLoadUtil.checkGuide(this, false, getGuideAction());
        }
    }

    /**
     * The guide action key, used both for the guide check in intDevice and for the guide button.
     * It is protected so a subclass can return another key.
     */
    protected String getGuideAction() {
        return "cloud_map_manage";
    }
}
