/*
 * Manages the robot's maps: cloud-stored history maps, listed alongside the robot's current map,
 * with use, save, delete, rename, reset and toggle actions. initData asks the presenter for the
 * device, and intDevice then starts map monitoring, requests dp "16" "get_both", fetches the
 * history list and checks the guide. onMultiMapData rebuilds the adapter rows from the last
 * history list, adding a current-map row at index 0. The map callbacks keep a cloned current map
 * with restricted areas and virtual walls merged in. The adapter calls back through
 * T7MultiMapInterface for the row actions. The loading indicator only runs while the activity is
 * resumed.
 */
package com.ps.lib_lds_sweeper.t7.activity;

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
import com.ps.lib_lds_sweeper.t7.adapter.T7MultiMapAdapter;
import com.ps.lib_lds_sweeper.t7.adapter.T7MultiMapInterface;
import com.ps.lib_lds_sweeper.t7.bean.DeleteMapBean;
import com.ps.lib_lds_sweeper.t7.bean.MultiMapListBean;
import com.ps.lib_lds_sweeper.t7.bean.SaveMapBean;
import com.ps.lib_lds_sweeper.t7.bean.T7SweeperHistoryBean;
import com.ps.lib_lds_sweeper.t7.bean.UseMapBean;
import com.ps.lib_lds_sweeper.t7.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.t7.model.T7MultiMapManagerModel;
import com.ps.lib_lds_sweeper.t7.presenter.T7MultiMapManagerPresenter;
import com.ps.lib_lds_sweeper.t7.util.T7Util;
import com.ps.lib_lds_sweeper.t7.view.T7MultiMapManagerView;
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

public class T7MultiMapManagerActivity extends BaseMvpActivity<T7MultiMapManagerModel,
        T7MultiMapManagerView, T7MultiMapManagerPresenter> implements
        T7MultiMapManagerView, T7MultiMapInterface, MapDataListener, View.OnClickListener {

    private RefreshLayout refreshLayout;
    private RecyclerView mRv;
    private View mLl_no_message;

    private T7MultiMapAdapter mMultiMapAdapter;

    /**
     * The last history list from the cloud, which may be null. It is reused whenever the rows are
     * rebuilt from a map callback.
     */
    private List<SweeperHistoryBean> mDatas;
    /**
     * A clone of the latest live map with areas and walls merged in. It is null if cloning failed.
     */
    private T6MapBean mMapBean;
    /**
     * Set by resetMap, so that the next map data callback clears the loading indicator.
     */
    private boolean mIsResetMap;

    /**
     * Gates startPost and endPost so that the loading indicator is only driven while this screen
     * is in the foreground.
     */
    private boolean mIsResume;

    /**
     * Kept from the latest callbacks, together with mVirtualWallBeans below, and merged into
     * mMapBean each time map data is processed.
     */
    public List<AreaBean> mRestrictedAreaBeans;

    public List<VirtualWallBean> mVirtualWallBeans;

    @Override
    public T7MultiMapManagerPresenter initPresenter() {
        return new T7MultiMapManagerPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t7_multi_map_manager;
    }

    @Override
    public void initView() {
        // TIMEOUT is a static field shared with every CommRawReceive user. It stays at 20000 while
        // this screen exists and is set to 5000 in onDestroy.
        CommRawReceive.TIMEOUT = 20000;

        View ll_guide = findViewById(R.id.ll_guide);
        ll_guide.setOnClickListener(this);
        // The guide entry is shown only when GuideLoadUtil supports this screen's guide action.
        ll_guide.setVisibility(GuideLoadUtil.getInstance(this).isSupportGuide(getGuideAction()) ?
                View.VISIBLE : View.GONE);

        findViewById(R.id.ll_back).setOnClickListener(v -> finish());

        refreshLayout = findViewById(R.id.refreshLayout);

        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));

        mLl_no_message = findViewById(R.id.ll_no_message);

        // The adapter starts with null data, which notifyDataSetChanged treats as empty.
        mMultiMapAdapter = new T7MultiMapAdapter(this, null);
        mMultiMapAdapter.setMultiMapInterface(this);
        mRv.setAdapter(mMultiMapAdapter);

        refreshLayout.setEnableLoadMore(false);
        // A pull-to-refresh, or autoRefresh after a save, delete or rename, reloads the history
        // list. Load-more is disabled.
        refreshLayout.setOnRefreshListener(refreshLayout3 -> getMultiMapData());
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
    protected void onDestroy() {
        super.onDestroy();
        CommRawReceive.TIMEOUT = 5000;
    }

    @Override
    public void intDevice(DeviceBean bean) {
        // Monitoring starts before the "get_both" request, so the map, area and wall callbacks can
        // feed onSweeperMapData and the lists. The history fetch runs in parallel.
        mPresenter.startMonitorMapData();
        Map<String, Object> map = new HashMap<>();
        map.put("16", "get_both");
        mPresenter.publishDps(JSON.toJSONString(map));

        getMultiMapData();
        GuideLoadUtil.checkGuide(this, true, getGuideAction());
    }

    /**
     * Builds one row per history entry and then puts the current map first. For example, two
     * history maps and a non-empty current map give 3 rows, with row 0 marked mIsUsed.
     */
    private void onMultiMapData(List<SweeperHistoryBean> sweeperHistoryBeans) {
        List<MultiMapListBean> multiMapListBeans = new ArrayList<>();
        // A null or empty list simply yields no history rows.
        if (sweeperHistoryBeans != null && !sweeperHistoryBeans.isEmpty()) {
            for (SweeperHistoryBean historyBean : sweeperHistoryBeans) {
                MultiMapListBean multiMapListBean = new MultiMapListBean();
                multiMapListBean.mSweeperHistoryBean = T7SweeperHistoryBean.getT7SweeperHistoryBean(historyBean);
                multiMapListBeans.add(multiMapListBean);
            }
        }

        // The current map gets a row only when T7Util.mapIsEmpty reports it non-empty. Its time is
        // now in seconds, so 12345678 ms becomes 12345.
        if (!T7Util.mapIsEmpty(mMapBean)) {
            MultiMapListBean currentMultiMapListBean = new MultiMapListBean();
            currentMultiMapListBean.mCurrMapBean = mMapBean;
            currentMultiMapListBean.mIsUsed = true;
            currentMultiMapListBean.mSweeperHistoryBean = new T7SweeperHistoryBean();
            currentMultiMapListBean.mSweeperHistoryBean.setTime(new Date().getTime() / 1000L);
            multiMapListBeans.add(0, currentMultiMapListBean);
        }

        mMultiMapAdapter.setData(multiMapListBeans);
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Shows the empty view when there are no rows, either null or empty data.
        if (mMultiMapAdapter.mData == null || mMultiMapAdapter.mData.isEmpty()) {
            mLl_no_message.setVisibility(View.VISIBLE);
        } else {
            mLl_no_message.setVisibility(View.GONE);
        }
        mMultiMapAdapter.notifyDataSetChanged();
    }


    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(T7MultiMapManagerActivity.class)));
    }

    @Override
    public void showLoadingView() {
        // hideLoadingView applies the same resumed check before calling endPost.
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
    public void downMap(MultiMapListBean multiMapListBean) {
        UseMapBean useMapBean = new UseMapBean();
        useMapBean.setMapId(multiMapListBean.mSweeperHistoryBean.getMapIdForRobot());

        // Only the first comma-separated file name is used to build the cloud URL.
        String[] split = multiMapListBean.mSweeperHistoryBean.getFile().split(",");

        useMapBean.setUrl(TuyaSdkUtil.getCloudFileUrl(multiMapListBean.mSweeperHistoryBean.getBucket(), split[0]));

        mPresenter.publishDps(useMapBean, true);
    }

    @Override
    public void switchModel(boolean isCut) {
        showLoadingView();
        Map<String, Object> map = new HashMap<>();
        // Loading is cleared when the device reports dp "39" back, in onDpUpdate.
        map.put("39", isCut);
        mPresenter.publishDps(map);
    }

    @Override
    public void saveMap() {
        // onSaveMapSuccess or onSaveMapFail clears the loading indicator. Success also refreshes
        // the list so the new map appears.
        showLoadingView();
        SaveMapBean saveMapBean = new SaveMapBean();
        mPresenter.publishDps(saveMapBean);
    }

    @Override
    public void resetMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("13", true);
        // No loading is shown here. The flag only makes the next map callback call
        // hideLoadingView.
        mIsResetMap = true;
        mPresenter.publishDps(map);
    }

    @Override
    public void showTransLoadingView() {
        showLoadingView();
    }

    @Override
    public void setUploadMap(boolean isUploadMap) {
        Map<String, Object> map = new HashMap<>();
        // Published without any loading indicator, and no callback on this screen handles a reply
        // to it.
        map.put("137", isUploadMap);
        mPresenter.publishDps(map);
    }

    @Override
    public void setMapName(long mapId, String name) {
        mPresenter.setMapName(mapId, name, new IThingSweeperNameUpdateCallback() {
            @Override
            public void onNameUpdate(boolean b) {
                // autoRefresh triggers the refresh listener, which calls getMultiMapData. Failures
                // are ignored.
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
                // The refresh is finished on both success and error, so the refresh spinner always
                // stops.
                refreshLayout.finishRefresh();
                // getDatas may return null; onMultiMapData can handle null. The adapter is
                // rebuilt from mDatas there, and loads each map when it binds the row.
                mDatas = result.getDatas();
                A900Utlis.i("getSweeperMultiMapHistoryData", new Gson().toJson(mDatas));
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
        if (mIsResetMap) {
            // Only the first map after a reset clears loading, after which the flag is cleared.
            mIsResetMap = false;
            hideLoadingView();
        }

        try {
            // Cloning means the area list below is set on a copy and not on the caller's bean.
            // When this method is re-run with mMapBean itself, each pass builds a fresh list from
            // the two fields. For example, 2 areas and 1 wall always give 3 entries, never an
            // accumulating list.
            mMapBean = t6MapBean.clone();
        } catch (Exception e) {
            mMapBean = null;
        }
        if (mMapBean != null) {
            // A raw list is used because it mixes AreaBean and VirtualWallBean items.
            List list = new ArrayList<>();
            if (mRestrictedAreaBeans != null) {
                list.addAll(mRestrictedAreaBeans);
            }
            if (mVirtualWallBeans != null) {
                list.addAll(mVirtualWallBeans);
            }
            mMapBean.setRestrictedAreaList(list);
        }


        // The row is only updated in place when rows exist, the map is non-empty and row 0 is the
        // current-map row. Otherwise the rows are rebuilt from mDatas. For example, a map arriving
        // before the history list finds no rows, so the rebuild gives just the current-map row.
        if (mMultiMapAdapter.mData == null || mMultiMapAdapter.mData.isEmpty()) {
            onMultiMapData(mDatas);
        } else if (T7Util.mapIsEmpty(mMapBean)) {
            onMultiMapData(mDatas);
        } else if (mMultiMapAdapter.mData.get(0).mIsUsed) {
            mMultiMapAdapter.mData.get(0).mCurrMapBean = mMapBean;
            notifyDataSetChanged();
        } else {
            onMultiMapData(mDatas);
        }
    }

    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        // Only a report of key "39", the switchModel reply, is acted on here.
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            switch (entry.getKey()) {
                case "39":
                    hideLoadingView();
                    break;
            }
        }
    }


    @Override
    public void onUseMapSuccess() {
        hideLoadingView();
        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_06_21);
    }

    @Override
    public void onUseMapFail() {
        hideLoadingView();
        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_06_20);
    }

    @Override
    public void onSaveMapFail(byte ret) {
        hideLoadingView();
        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_06_28);
    }

    @Override
    public void onSaveMapSuccess() {
        hideLoadingView();
        refreshLayout.autoRefresh();
        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_06_27);
    }

    @Override
    public void onDeleteMapSuccess() {
        hideLoadingView();
        refreshLayout.autoRefresh();
        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_06_19);
    }

    @Override
    public void onDeleteMapFail() {
        hideLoadingView();
        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_06_18);
    }

    @Override
    public void onRestrictedArea(List<AreaBean> areaBeans) {
        // The lists are stored, then the stored map is reprocessed so the current-map row picks
        // them up. If no map has arrived yet, they are merged when the first map comes in.
        mRestrictedAreaBeans = areaBeans;
        if (mMapBean != null) {
            onSweeperMapData(mMapBean);
        }
    }

    @Override
    public void onVirtualWall(List<VirtualWallBean> virtualWallBeans) {
        mVirtualWallBeans = virtualWallBeans;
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
     * Protected so that subclasses can use another guide action.
     */
    protected String getGuideAction() {
        return "cloud_map_manage";
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void showLoadingView(String callDp) {

    }

}
