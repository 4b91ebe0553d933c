/*
 * Lists the device's cloud-stored maps and lets the user switch to, rename and delete them, and
 * toggle map-related DPs. After initData starts device setup, intDevice begins map monitoring and
 * fetches the history list. onMultiMapData turns that list into adapter rows, marks the map the
 * robot reports as current and puts a blank header row first. Robot map data (20002) can arrive
 * before or after the list, and both orders end with marked, sorted rows. Commands are published
 * through the presenter, and their DP replies in onDpUpdate hide loading and trigger a
 * pull-to-refresh that reloads the list.
 */
package com.ps.lib_lds_sweeper.v100.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.LogUtils;
import com.ps.app.main.lib.activity.WebActivity;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.a900.util.TyTransferData;
import com.ps.lib_lds_sweeper.base.utils.GuideLoadUtil;
import com.ps.lib_lds_sweeper.v100.adapter.V100MultiMapAdapter;
import com.ps.lib_lds_sweeper.v100.adapter.V100MultiMapInterface;
import com.ps.lib_lds_sweeper.v100.bean.MultiMapListBean;
import com.ps.lib_lds_sweeper.v100.bean.V100SweeperHistoryBean;
import com.ps.lib_lds_sweeper.v100.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.v100.model.V100MultiMapManagerModel;
import com.ps.lib_lds_sweeper.v100.presenter.V100MultiMapManagerPresenter;
import com.ps.lib_lds_sweeper.v100.view.V100MultiMapManagerView;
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

import org.json.JSONException;
import org.json.JSONObject;

public class V100MultiMapManagerActivity extends BaseMvpActivity<V100MultiMapManagerModel, V100MultiMapManagerView, V100MultiMapManagerPresenter> implements View.OnClickListener, V100MultiMapManagerView, V100MultiMapInterface, MapDataListener {
    private RecyclerView mRv;
    private V100MultiMapAdapter mMultiMapAdapter;
    /**
     * Latest robot map data, whose map id marks the current map. It is null until the first
     * onSweeperMapData20002.
     */
    private LdsMapTransferData mData20002;
    /**
     * Raw cloud list from the last successful fetch; kept so rows can be rebuilt if 20002 data
     * arrives after the list.
     */
    private List<SweeperHistoryBean> mDatas;
    private RefreshLayout refreshLayout;

    @Override
    public V100MultiMapManagerPresenter initPresenter() {
        return new V100MultiMapManagerPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_multi_map_manager_v100;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        View ll_guide = findViewById(R.id.ll_guide);
        ll_guide.setOnClickListener(this);
        View ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(v -> finish());

        refreshLayout = findViewById(R.id.refreshLayout);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no rows; onMultiMapData supplies them.
        mMultiMapAdapter = new V100MultiMapAdapter(this, null);
        mMultiMapAdapter.setMultiMapInterface(this);
        mRv.setAdapter(mMultiMapAdapter);

        refreshLayout.setEnableLoadMore(false);
        // Load-more is disabled, so refreshing is the only reload path; autoRefresh calls
        // elsewhere reach getMultiMapData through this listener.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> getMultiMapData());
    }

    @Override
    public void initData() {
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        GuideLoadUtil.checkGuide(this, true, getGuideAction());
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {
        // The list is fetched only after the device is initialised, so the presenter's device is
        // set when the history request runs.
        mPresenter.startMonitorMapData();
        getMultiMapData();
    }

    private void onMultiMapData(List<SweeperHistoryBean> datas) {
        List<MultiMapListBean> dataList = new ArrayList<>();
        for (SweeperHistoryBean bean : datas) {
            MultiMapListBean listBean = new MultiMapListBean();
            listBean.mSweeperHistoryBean = V100SweeperHistoryBean.getV100SweeperHistoryBean(bean);
            // A file value of the form "a,b" keeps only the part after the comma, e.g. "x,maps/7"
            // becomes "maps/7". Any other count of parts is left unchanged.
            String[] split = bean.getFile().split(",");
            if (split.length == 2) {
                listBean.mSweeperHistoryBean.setFile(split[1]);
            }
            dataList.add(listBean);
        }
        // Without usable robot map data, no row is marked as used and sorting is skipped, so rows
        // stay in cloud order.
        if (!A900Utlis.mapIsEmpty(mData20002)) {
            int currentMapId = mData20002.getMapId();
            for (MultiMapListBean bean : dataList) {
                bean.mIsUsed = bean.getMapIdForRobot() == currentMapId;
                bean.mTyTransferData = mData20002;
            }
            sortData(dataList);
        }
        // The blank row has no history bean; the adapter gets it at index 0, and sortData also
        // moves such rows to the front.
        MultiMapListBean multiMapListBean = new MultiMapListBean();
        dataList.add(0, multiMapListBean);
        mMultiMapAdapter.setData(dataList);
        mMultiMapAdapter.notifyDataSetChanged();
    }

    /**
     * Sorts in place in three passes. Pass one moves the used row to the front. Pass two orders
     * the remaining rows newest first. Pass three moves rows without a history bean, the header,
     * to index 0.
     */
    private void sortData(List<MultiMapListBean> dataList) {
        int length = dataList.size();
        // Pass one: each used row is removed and reinserted at index 0, e.g. [A,B,C(used)] becomes
        // [C,A,B].
        for (int i = 0; i < length; i++) {
            MultiMapListBean multiMapListBean = dataList.get(i);
            if (multiMapListBean.mIsUsed) {
                dataList.remove(i);
                dataList.add(0, multiMapListBean);
            }
        }

        length = dataList.size();
        // Pass two swaps the row at i with any later row that has a greater time, then compares
        // against the row swapped in. Trace with times [U,5,9,7]: at i=1, 5<9 swaps to [U,9,5,7];
        // at i=2, 5<7 gives [U,9,7,5]. Used and header rows are never the row at i.
        for (int i = 0; i < length - 1; i++) {
            MultiMapListBean listBean = dataList.get(i);
            if (!listBean.mIsUsed && listBean.mSweeperHistoryBean != null) {
                for (int x = i + 1; x < dataList.size(); x++) {
                    MultiMapListBean multiMapListBean = dataList.get(x);
                    if (listBean.mSweeperHistoryBean.getTime() < multiMapListBean.mSweeperHistoryBean.getTime()) {
                        dataList.remove(i);
                        dataList.add(i, multiMapListBean);
                        dataList.remove(x);
                        dataList.add(x, listBean);
                        listBean = multiMapListBean;
                    }
                }
            }
        }

        // Pass three: after pass one has moved the used row to the front, this puts the header
        // ahead of it.
        for (int i = 0; i < dataList.size(); i++) {
            MultiMapListBean multiMapListBean = dataList.get(i);
            if (multiMapListBean.mSweeperHistoryBean == null) {
                dataList.remove(i);
                dataList.add(0, multiMapListBean);
            }
        }
    }

    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(V100MultiMapManagerActivity.class));
        context.startActivity(intent);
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
    public void showLoadingView(String msg) {

    }

    /**
     * Sends the same setMap payload as the detail screen. Its 21031 reply is handled in onDpUpdate
     * by refreshing the list.
     */
    @Override
    public void downMap(long id) {
        Map<String, Object> setMapMap = new HashMap<>();
        Map<String, Object> extraMap = new HashMap<>();
        extraMap.put("type", "server");
        extraMap.put("mapId", id);

        setMapMap.put("operate", "setMap");
        setMapMap.put("extra", extraMap);
        mPresenter.publishDps(21031, setMapMap, true);
    }

    @Override
    public void switchModel(boolean isOpen) {
        // Loading stays up until DP 144 is reported back in onDpUpdate.
        showLoadingView();
        Map<String, Object> map = new HashMap<>();
        map.put("144", isOpen);
        mPresenter.publishDps(map);
    }

    @Override
    public void showTransLoadingView() {
        showLoadingView();
    }

    @Override
    public void onCloudTransportSuccess() {
        hideLoadingView();
    }

    @Override
    public void setUploadMap(boolean isOpen) {
        // No loading is shown; the reported DP 146 value updates the adapter's auto-upload flag.
        Map<String, Object> map = new HashMap<>();
        map.put("146", isOpen);
        mPresenter.publishDps(map);
    }

    @Override
    public void setUpdateMap(boolean isOpen) {
        // The reported DP 162 value updates the adapter's auto-update flag in onDpUpdate.
        Map<String, Object> map = new HashMap<>();
        map.put("162", isOpen);
        mPresenter.publishDps(map);
    }

    @Override
    public void setMapName(long id, String name) {
        mPresenter.setMapName(id, name, new IThingSweeperNameUpdateCallback() {
            @Override
            public void onNameUpdate(boolean update) {
                // Any name-update result reloads the list through autoRefresh; a failure leaves
                // the list as it is.
                refreshLayout.autoRefresh();
            }

            @Override
            public void onFailure(String code, String error) {

            }
        });
    }

    /**
     * Batches commands under infoType 30000 with an empty mainCmds list. It always includes a
     * delete with infoType 21031. When the current map is deleted, it adds a 21024 delCurMap
     * command with value 0. The reply is scanned for 21031 in onDpUpdate.
     */
    @Override
    public void deleteMap(long id, boolean isDeleteCurMap) {
        List<Object> datas = new ArrayList<>();

        Map<String, Object> delMap = new HashMap<>();
        Map<String, Object> extraMap = new HashMap<>();
        extraMap.put("type", "server");
        extraMap.put("mapId", id);
        delMap.put("operate", "delete");
        delMap.put("extra", extraMap);
        Object delBaseSendBean = mPresenter.createTyTransferDataBaseSendBean(21031, delMap);
        datas.add(delBaseSendBean);

        if (isDeleteCurMap) {
            Map<String, Object> setMapMap = new HashMap<>();
            setMapMap.put("cmd", "delCurMap");
            setMapMap.put("value", 0);
            Object curMapBaseSendBean = mPresenter.createTyTransferDataBaseSendBean(21024, setMapMap);
            datas.add(curMapBaseSendBean);
        }

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("cmds", datas);
        dataMap.put("mainCmds", new ArrayList<String>());
        mPresenter.publishDps(30000, dataMap, true);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (v.getId() == R.id.ll_guide) {
            // Shows the in-app guide when it is supported for this action; otherwise opens the web
            // help page.
            if (GuideLoadUtil.getInstance(this).isSupportGuide(getGuideAction())) {
                GuideLoadUtil.checkGuide(this, false, getGuideAction());
            } else {
                WebActivity.skip(this, "/h5/#/moreMaps100v");
            }
        }
    }

    private void getMultiMapData() {
        // On success, the refresh animation stops, the list is stored and the rows are rebuilt. On
        // error, only the animation stops and the current rows stay.
        mPresenter.getSweeperMultiMapHistoryData(new IThingResultCallback<SweeperHistory>() {
            @Override
            public void onSuccess(SweeperHistory sweeperHistory) {
                refreshLayout.finishRefresh();
                mDatas = sweeperHistory.getDatas();
                LogUtils.d("getSweeperMultiMapHistoryData size:" + mDatas.size());
                onMultiMapData(mDatas);
            }

            @Override
            public void onError(String s, String s1) {
                refreshLayout.finishRefresh();
                LogUtils.d("getSweeperMultiMapHistoryData onError");
            }
        });
    }

    @Override
    public void onSweeperMapData20002(LdsMapTransferData data20002) {
        // On the first 20002 data, the rows are rebuilt from mDatas if the list has already
        // loaded; otherwise the later fetch uses this value. Later updates re-mark and re-sort the
        // adapter's rows in place without fetching again.
        if (mData20002 == null) {
            mData20002 = data20002;
            if (mDatas != null && !mDatas.isEmpty()) {
                onMultiMapData(mDatas);
            }
        } else {
            mData20002 = data20002;
            if (mMultiMapAdapter != null && mMultiMapAdapter.mData != null) {
                for (MultiMapListBean bean : mMultiMapAdapter.mData) {
                    bean.mIsUsed = bean.getMapIdForRobot() == mData20002.getMapId();
                    bean.mTyTransferData = mData20002;
                }
                sortData(mMultiMapAdapter.mData);
                mMultiMapAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDpUpdate(Map<String, Object> data) {
        for (Map.Entry entry : data.entrySet()) {
            String key = (String) entry.getKey();
            switch (key) {
                case "144":
                    hideLoadingView();
                    break;
                case "146":
                    // The value is cast to Boolean, so DP 146 must arrive as a boolean.
                    mMultiMapAdapter.setIsAutoUploadMap((Boolean) entry.getValue());
                    mMultiMapAdapter.notifyDataSetChanged();
                    break;
                case "162":
                    mMultiMapAdapter.setAutoUpdateMap((Boolean) entry.getValue());
                    mMultiMapAdapter.notifyDataSetChanged();
                    break;
                case "127":
                    TyTransferData tyTransferData = A900Utlis.transferData(entry.getValue().toString());
                    if (tyTransferData != null) {
                        int infoType = tyTransferData.getInfoType();
                        // Reply to a single setMap: the list reloads so it reflects the new
                        // current map.
                        if (infoType == 21031) {
                            hideLoadingView();
                            refreshLayout.autoRefresh();
                        } else if (infoType == 30000) {
                            hideLoadingView();
                            try {
                                JSONObject jsonObject = new JSONObject(tyTransferData.getData().toString());
                                JSONArray jsonArray = JSONArray.parseArray(jsonObject.getString("cmds"));
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    String cmd = jsonArray.get(i).toString();
                                    TyTransferData tyTransferData1 = new TyTransferData<>();
                                    JSONObject cmdJsonObject = new JSONObject(cmd);
                                    int infoType1 = cmdJsonObject.getInt("infoType");
                                    Object data1 = cmdJsonObject.getString("data");
                                    tyTransferData1.setData(data1);
                                    tyTransferData1.setInfoType(infoType1);
                                    if (tyTransferData1.getInfoType() == 21031) {
                                        hideLoadingView();
                                        refreshLayout.autoRefresh();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    break;
            }
        }
    }

    /**
     * Guide key for this screen, used both on start and by the guide button; protected so
     * subclasses can supply another.
     */
    protected String getGuideAction() {
        return "cloud_map_manage";
    }

}
