/*
 * Lists the device's cloud-saved maps and lets the user switch to, rename or delete them, and
 * toggle two cloud options. Once intDevice runs, the presenter starts map monitoring and fetches
 * area info, and getMultiMapData fetches the history. onMultiMapData wraps each record in a row,
 * marks the row whose robot map id matches the current device map, reorders the rows, and puts a
 * header row first. The current map arrives in onSweeperMapData, which keeps a clone with
 * restricted areas and virtual walls merged in, then either rebuilds the list or re-marks the rows
 * already in the adapter. Adapter actions come in through T6MultiMapInterface and publish dps.
 * Replies in onDpUpdate and the success and failure callbacks end the loading post, show toasts
 * and refresh the list.
 */
package com.ps.lib_lds_sweeper.t6.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ps.app.main.lib.activity.WebActivity;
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
import com.ps.lib_lds_sweeper.t6.adapter.T6MultiMapAdapter;
import com.ps.lib_lds_sweeper.t6.adapter.T6MultiMapInterface;
import com.ps.lib_lds_sweeper.t6.bean.DeleteMapBean;
import com.ps.lib_lds_sweeper.t6.bean.MultiMapListBean;
import com.ps.lib_lds_sweeper.t6.bean.T6SweeperHistoryBean;
import com.ps.lib_lds_sweeper.t6.bean.UseMapBean;
import com.ps.lib_lds_sweeper.t6.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.t6.model.T6MultiMapManagerModel;
import com.ps.lib_lds_sweeper.t6.presenter.T6MultiMapManagerPresenter;
import com.ps.lib_lds_sweeper.t6.util.T6Util;
import com.ps.lib_lds_sweeper.t6.view.T6MultiMapManagerView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.calverex.smart.android.sweeper.IThingSweeperNameUpdateCallback;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** T6多地图管理 */
public class T6MultiMapManagerActivity extends BaseMvpActivity<T6MultiMapManagerModel, T6MultiMapManagerView, T6MultiMapManagerPresenter>
        implements T6MultiMapManagerView, T6MultiMapInterface, MapDataListener, View.OnClickListener {
    private RecyclerView mRv;
    private T6MultiMapAdapter mMultiMapAdapter;
    /**
     * Holds the last history list fetched from the cloud; onSweeperMapData rebuilds from it when
     * the device map arrives after the list.
     */
    private List<SweeperHistoryBean> mDatas;
    private RefreshLayout refreshLayout;
    /** 当前设备的地图数据 */
    private T6MapBean mMapBean;
    /**
     * Gates the loading post, so a show or hide that arrives while the activity is paused neither
     * starts nor ends it.
     */
    private boolean mIsResume;
    /**
     * Set by onRestrictedArea and onVirtualWall and merged into mMapBean's restricted area list.
     */
    public List<AreaBean> mRestrictedAreaBeans;
    public List<VirtualWallBean> mVirtualWallBeans;

    @Override
    public T6MultiMapManagerPresenter initPresenter() {
        return new T6MultiMapManagerPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t6_multi_map_manager;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void showLoadingView(String s) {

    }

    @Override
    public void initView() {
        findViewById(R.id.ll_guide).setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(view -> finish());
        refreshLayout = findViewById(R.id.refreshLayout);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; onMultiMapData supplies the rows.
        mMultiMapAdapter = new T6MultiMapAdapter(this, null);
        mMultiMapAdapter.setMultiMapInterface(this);
        mRv.setAdapter(mMultiMapAdapter);
        refreshLayout.setEnableLoadMore(false);
        // Every autoRefresh call in this class reaches getMultiMapData through this listener.
        refreshLayout.setOnRefreshListener(layout -> getMultiMapData());
    }

    @Override
    public void initData() {
        // The remaining loading begins in intDevice.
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
        mPresenter.startMonitorMapData();
        mPresenter.getAreaInfo(false);
        getMultiMapData();
        // Passes true here, while the guide button passes false to the same check.
        GuideLoadUtil.checkGuide(this, true, getGuideAction());
    }

    private void onMultiMapData(List<SweeperHistoryBean> datas) {
        List<MultiMapListBean> multiMapDatas = new ArrayList<>();
        // A null history list produces only the header row.
        if (datas != null) for (SweeperHistoryBean data : datas) {
            MultiMapListBean multiMapListBean = new MultiMapListBean();
            multiMapListBean.mSweeperHistoryBean = T6SweeperHistoryBean.getT6SweeperHistoryBean(data);
            multiMapDatas.add(multiMapListBean);
        }
        // With no current map, rows keep their default mIsUsed, carry no mCurrMapBean and are not
        // sorted.
        if (!T6Util.mapIsEmpty(mMapBean)) {
            int mapId = mMapBean.getMapId();
            for (MultiMapListBean multiMapData : multiMapDatas) {
                // For example, a current map id of 3 marks only the rows whose robot map id is 3
                // as in use.
                multiMapData.mIsUsed = (multiMapData.getMapIdForRobot()) == mapId;
                multiMapData.mCurrMapBean = mMapBean;
            }
            sortData(multiMapDatas);
        }
        // 添加一条多地图管理号数据
        multiMapDatas.add(0, new MultiMapListBean());
        mMultiMapAdapter.setData(multiMapDatas);
        mMultiMapAdapter.notifyDataSetChanged();
    }

    /**
     * The first pass moves the in-use row to the front. The second pass moves rows with no history
     * bean ahead of it, which puts the header back first when the list already contains one.
     * Example: [H, A, B(used)] becomes [B, H, A] after the first pass and [H, B, A] after the
     * second. The moved row shifts earlier, so index i keeps advancing without visiting it twice.
     */
    private void sortData(List<MultiMapListBean> multiMapDatas) {
        for (int i = 0; i < multiMapDatas.size(); i++) {
            MultiMapListBean data = multiMapDatas.get(i);
            if (data.mIsUsed) {
                multiMapDatas.remove(i);
                multiMapDatas.add(0, data);
            }
        }
        // 没有云端记录的条目移到最前
        for (int i = 0; i < multiMapDatas.size(); i++) {
            MultiMapListBean data = multiMapDatas.get(i);
            if (data.mSweeperHistoryBean == null) {
                multiMapDatas.remove(i);
                multiMapDatas.add(0, data);
            }
        }
    }

    /**
     * 页面跳转
     *
     * @param context 上下文
     */
    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(T6MultiMapManagerActivity.class)));
    }

    @Override
    public void showLoadingView() {
        // Because of the mIsResume check, callbacks that arrive after onPause leave the post
        // alone.
        if (mIsResume) {
            CommRawReceive.startPost(this, mHandler);
        }
    }

    @Override
    public void hideLoadingView() {
        if (mIsResume) {
            CommRawReceive.endPost(mHandler);
        }
    }

    @Override
    public void downMap(int id) {
        UseMapBean mUseMapBean = new UseMapBean();
        for (MultiMapListBean datum : mMultiMapAdapter.getData()) {
            if (datum.mSweeperHistoryBean != null) {
                if (datum.mSweeperHistoryBean.getId() == id) {
                    int mapIdForRobot = datum.mSweeperHistoryBean.getMapIdForRobot();
                    mUseMapBean.setMapId(mapIdForRobot);
                    String[] mStrings = datum.mSweeperHistoryBean.getFile().split(",");
                    mUseMapBean.setUrl(TuyaSdkUtil.getCloudFileUrl(datum.mSweeperHistoryBean.getBucket(), mStrings[0]));
                }
            }
        }
        mPresenter.publishDps(mUseMapBean, true);
    }

    @Override
    public void switchModel(boolean switchModel) {
        // The post is ended when dp "39" is reported back in onDpUpdate.
        showLoadingView();
        Map<String, Object> dps = new HashMap<>();
        dps.put("39", switchModel);
        mPresenter.publishDps(dps);
    }

    @Override
    public void showTransLoadingView() {
        showLoadingView();
    }

    @Override
    public void setUploadMap(boolean uploadMap) {
        Map<String, Object> dps = new HashMap<>();
        // No loading post is started here, but the dp "137" report in onDpUpdate still ends one
        // and updates the adapter's flag from the device's value.
        dps.put("137", uploadMap);
        mPresenter.publishDps(dps);
    }

    @Override
    public void setMapName(long mapId, String name) {
        mPresenter.setMapName(mapId, name, new IThingSweeperNameUpdateCallback() {
            @Override
            public void onNameUpdate(boolean success) {
                // The list is refreshed whether or not success is true; onFailure does nothing.
                refreshLayout.autoRefresh();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });
    }

    @Override
    public void deleteMap(int id, boolean deleteMap) {
        DeleteMapBean deleteMapBean = new DeleteMapBean();
        // The id is sent as the map id; the result comes back in onDeleteMapSuccess or
        // onDeleteMapFail.
        deleteMapBean.setMapId(id);
        mPresenter.publishDps(deleteMapBean, true);
    }

    private void getMultiMapData() {
        mPresenter.getSweeperMultiMapHistoryData(new IThingResultCallback<SweeperHistory>() {
            @Override
            public void onSuccess(SweeperHistory result) {
                // finishRefresh is called in both the success and the error callback, so the
                // pull-to-refresh indicator stops either way.
                refreshLayout.finishRefresh();
                mDatas = result.getDatas();
                A900Utlis.i("getSweeperMultiMapHistoryData", new Gson().toJson(mDatas));
                // onMultiMapData builds the displayed rows from mDatas, and the adapter loads
                // their maps when it binds them.
                onMultiMapData(mDatas);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                refreshLayout.finishRefresh();
                LogUtils.d("getSweeperMultiMapHistoryData onError");
            }
        });
    }

    @Override
    public void onSweeperMapData(T6MapBean t6MapBean) {
        // On the first arrival the rows built earlier had no current map, so the list is rebuilt
        // from mDatas. On later arrivals the adapter rows are updated in place.
        if (mMapBean == null) {
            try {
                if (t6MapBean == null) {
                    mMapBean = null;
                } else {
                    // Areas are merged into this clone rather than into the bean that was passed
                    // in.
                    mMapBean = t6MapBean.clone();
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            if (mMapBean != null) {
                // An untyped list holds both kinds: restricted areas first, then virtual walls,
                // rebuilt from both fields on each call.
                List restrictedAreaList = new ArrayList<>();
                if (mRestrictedAreaBeans != null) {
                    restrictedAreaList.addAll(mRestrictedAreaBeans);
                }
                if (mVirtualWallBeans != null) {
                    restrictedAreaList.addAll(mVirtualWallBeans);
                }
                mMapBean.setRestrictedAreaList(restrictedAreaList);
            }
            // If the history has not arrived yet, getMultiMapData builds the list later and uses
            // mMapBean then.
            if (mDatas != null && !mDatas.isEmpty()) {
                onMultiMapData(mDatas);
            }
        } else {
            try {
                if (t6MapBean == null) {
                    // A null map clears mMapBean, so every row below is unmarked and gets a null
                    // mCurrMapBean.
                    mMapBean = null;
                } else {
                    mMapBean = t6MapBean.clone();
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            if (mMapBean != null) {
                List restrictedAreaList = new ArrayList<>();
                if (mRestrictedAreaBeans != null) {
                    restrictedAreaList.addAll(mRestrictedAreaBeans);
                }
                if (mVirtualWallBeans != null) {
                    restrictedAreaList.addAll(mVirtualWallBeans);
                }
                mMapBean.setRestrictedAreaList(restrictedAreaList);
            }
            // The adapter's data is null until onMultiMapData has run once.
            if (mMultiMapAdapter != null && mMultiMapAdapter.mData != null) {
                for (MultiMapListBean multiMapData : mMultiMapAdapter.mData) {
                    if (mMapBean == null) {
                        multiMapData.mIsUsed = false;
                    } else {
                        multiMapData.mIsUsed = (multiMapData.getMapIdForRobot()) == mMapBean.getMapId();
                    }
                    multiMapData.mCurrMapBean = mMapBean;
                }
                // Re-sorting moves the newly in-use row up and returns the header row to index 0.
                sortData(mMultiMapAdapter.mData);
                mMultiMapAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDpUpdate(Map<String, Object> dpStr) {
        for (Map.Entry<String, Object> entry : dpStr.entrySet()) {
            String key = entry.getKey();
            switch (key) {
                case "39": // 云端地图开关
                    hideLoadingView();
                    break;
                case "137": // 地图信息上传(新)
                    hideLoadingView();
                    // The value is cast straight to Boolean before it is handed to the adapter.
                    mMultiMapAdapter.setIsAutoUploadMap((Boolean) entry.getValue());
                    mMultiMapAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onUseMapSuccess() {
        hideLoadingView();
        // autoRefresh reloads the list, so the in-use row reflects the switch.
        refreshLayout.autoRefresh();
        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_06_21);
    }

    @Override
    public void onUseMapFail() {
        hideLoadingView();
        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_06_20);
    }

    @Override
    public void onDeleteMapSuccess() {
        hideLoadingView();
        refreshLayout.autoRefresh();
        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_06_19);
    }

    @Override
    public void onDeleteMapFail() {
        hideLoadingView();
        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_06_18);
    }

    @Override
    public void onRestrictedArea(List<AreaBean> areaBeans) {
        mRestrictedAreaBeans = areaBeans;
        if (mMapBean != null) {
            // mMapBean is non-null here, so this re-enters the update branch and merges the new
            // areas into a fresh clone.
            onSweeperMapData(mMapBean);
        }
    }

    @Override
    public void onVirtualWall(List<VirtualWallBean> virtualWallBeans) {
        mVirtualWallBeans = virtualWallBeans;
        if (mMapBean != null) {
            // Same as onRestrictedArea: the stored map is fed back in so the new walls are merged
            // into it.
            onSweeperMapData(mMapBean);
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.ll_guide) {
            // A supported guide is shown; otherwise the web help page is opened instead.
            if (GuideLoadUtil.getInstance(this).isSupportGuide(getGuideAction())) {
                GuideLoadUtil.checkGuide(this, false, getGuideAction());
            } else {
                WebActivity.skip(this, "/h5/#/moreMapsLdsT6");
            }
        }
    }

    /** 获取指南Action */
    protected String getGuideAction() {
        // The same action key is used for the guide check in intDevice and for the guide button in
        // onClick.
        return "cloud_map_manage";
    }
}
