/*
 * Bottom dialog that shows the device's saved maps as horizontally paged cards with a dot
 * indicator, or an empty page when there are none. show() asks the sweeper SDK for multi-map
 * history for CheckDevice.DEVICE_ID. That result, and each 20002 map update, goes through
 * onMultiMapHistoryData, which rebuilds the card list with the in-use map first. The dialog
 * registers with V100MapMsgUtil in the constructor and unregisters in dismiss. Data-point updates
 * refresh the tip texts and close the dialog when a 21031 command arrives under key "127", either
 * directly or inside a 30000 batch. Tapping the manager row opens the multi-map screen and closes
 * the dialog.
 */
package com.ps.lib_lds_sweeper.v100.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.LogUtils;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.a900.ui.A900BottomBaseDialog;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.TyTransferData;
import com.ps.lib_lds_sweeper.base.presenter.BaseLdsPresenter;
import com.ps.lib_lds_sweeper.v100.activity.V100MultiMapManagerActivity;
import com.ps.lib_lds_sweeper.v100.adapter.V100MainMapManagerAdapter;
import com.ps.lib_lds_sweeper.v100.bean.MultiMapListBean;
import com.ps.lib_lds_sweeper.v100.bean.V100SweeperHistoryBean;
import com.ps.lib_lds_sweeper.v100.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.v100.util.V100MapMsgUtil;
import com.ps.lib_lds_sweeper.v100.util.V100Utils;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图管理弹窗
 */
public class V100MapManagerDialog extends A900BottomBaseDialog implements View.OnClickListener, MapDataListener {

    private Context mContext;
    private BaseLdsPresenter mPresenter;

    private final ViewFlipper mView_flipper;
    private final PointView mPoint_view;
    private final TextView mTv_tip_1;
    private final TextView mTv_tip_2;
    private final RecyclerView mRv;
    private final V100MainMapManagerAdapter mMainMapManagerAdapter;
    /**
     * Handed to the adapter at construction. Later refreshes pass a new list through setData and
     * leave this one unchanged.
     */
    private List<MultiMapListBean> mMapList = new ArrayList<>();
    /**
     * Raw history from the last successful SDK call. It stays null until then, and
     * onMultiMapHistoryData treats null like an empty history.
     */
    private List<SweeperHistoryBean> mDatas;
    private final View mInflate;
    /**
     * Merges every data point received so far, so later partial updates keep earlier keys when
     * V100Utils.isSupportMapping reads the set.
     */
    private Map<String, Object> mRobotInfo = new HashMap<>();


    public V100MapManagerDialog(Context context, BaseLdsPresenter presenter) {
        super(context);
        mInflate = View.inflate(context, R.layout.dialog_v100_map_manager, null);
        mContext = context;
        mPresenter = presenter;
        setContentView(mInflate);

        mView_flipper = (ViewFlipper) mInflate.findViewById(R.id.view_flipper);
        mPoint_view = (PointView) mInflate.findViewById(R.id.point_view);
        mTv_tip_1 = (TextView) mInflate.findViewById(R.id.tv_tip_1);
        mTv_tip_2 = (TextView) mInflate.findViewById(R.id.tv_tip_2);

        mInflate.findViewById(R.id.rl_map_manager).setOnClickListener(this);

        mRv = (RecyclerView) mInflate.findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        //对齐器
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mRv);
        mMainMapManagerAdapter = new V100MainMapManagerAdapter(this, mMapList);
        mMainMapManagerAdapter.setPresenter(mPresenter);
        mRv.setAdapter(mMainMapManagerAdapter);
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                mPoint_view.setSelectedIndex(firstVisibleItemPosition);
            }
        });
        // Registers at construction, so a 20002 update that arrives before the history loads still
        // sets mData20002; dismiss removes the listener.
        V100MapMsgUtil.getInstance(mContext).addMapDataListener(this);

    }

    @Override
    public void show() {
        super.show();
        IThingSweeperKitSdk sdkKtSweeper = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class);

        // History and map data can arrive in either order, and both paths end in
        // onMultiMapHistoryData. On error only a log line is written and the cards keep their
        // previous content.
        sdkKtSweeper.getSweeperInstance().getSweeperMultiMapHistoryData(CheckDevice.DEVICE_ID, 20, 0, new IThingResultCallback<SweeperHistory>() {
            @Override
            public void onSuccess(SweeperHistory result) {
                mDatas = result.getDatas();
                onMultiMapHistoryData();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtils.d("getSweeperMultiMapHistoryData onError");
            }
        });

    }

    /**
     * Rebuilds the cards from mDatas and mData20002. Example: with history A, B, C where C's robot
     * map id equals the current map id, the order becomes C, A, B. If none matches, a placeholder
     * in-use card is put first: placeholder, A, B, C. With no history but a current map, the list
     * is the placeholder alone.
     */
    private void onMultiMapHistoryData() {
        List<MultiMapListBean> multiMapListBeans = new ArrayList<>();
        if (mDatas != null && !mDatas.isEmpty()) {
            for (SweeperHistoryBean data : mDatas) {
                MultiMapListBean multiMapListBean = new MultiMapListBean();
                multiMapListBean.mSweeperHistoryBean = V100SweeperHistoryBean.getV100SweeperHistoryBean(data);
                //文件字段为逗号分隔的两段时取第二段
                String[] split = multiMapListBean.mSweeperHistoryBean.getFile().split(",");
                if (split.length == 2) {
                    multiMapListBean.mSweeperHistoryBean.setFile(split[1]);
                }
                multiMapListBeans.add(multiMapListBean);
            }

            // Stays false when there is no current map, and the else branch below then adds
            // nothing either.
            boolean isUsed = false;
            if (!A900Utlis.mapIsEmpty(mData20002)) {
                for (int i = 0; i < multiMapListBeans.size(); i++) {
                    MultiMapListBean multiMapListBean = multiMapListBeans.get(i);
                    // Every entry whose robot map id equals the current map id is marked, and
                    // isUsed records whether any entry matched.
                    multiMapListBean.mIsUsed = multiMapListBean.getMapIdForRobot() == mData20002.getMapId();
                    isUsed |= multiMapListBean.mIsUsed;
                }
            }
            if (isUsed) {
                // Only the first marked entry moves to index 0. The break stops the loop before
                // the shifted indices are visited again.
                for (int i = 0; i < multiMapListBeans.size(); i++) {
                    MultiMapListBean multiMapListBean = multiMapListBeans.get(i);
                    if (multiMapListBean.mIsUsed) {
                        multiMapListBeans.remove(i);
                        multiMapListBeans.add(0, multiMapListBean);
                        break;
                    }
                }
            } else {
                if (!A900Utlis.mapIsEmpty(mData20002)) {
                    multiMapListBeans.add(0, getUsedMapBean());
                }
            }

        } else {
            //0条历史时候有地图
            if (!A900Utlis.mapIsEmpty(mData20002)) {
                multiMapListBeans.add(getUsedMapBean());
            }
        }

        // A non-empty list shows page 1 with one dot per card; an empty list shows page 0 with a
        // single dot.
        if (multiMapListBeans.size() > 0) {
            mMainMapManagerAdapter.setData(multiMapListBeans);
            mPoint_view.setPointCount(multiMapListBeans.size());
            mMainMapManagerAdapter.notifyDataSetChanged();
            mView_flipper.setDisplayedChild(1);
        } else {
            mView_flipper.setDisplayedChild(0);
            mPoint_view.setPointCount(1);
        }
    }

    /**
     * 当前使用中地图的占位项
     */
    private MultiMapListBean getUsedMapBean() {
        // Holds a blank V100SweeperHistoryBean, so mIsUsed alone marks this card as the current
        // map.
        MultiMapListBean multiMapListBean2 = new MultiMapListBean();
        multiMapListBean2.mIsUsed = true;
        multiMapListBean2.mSweeperHistoryBean = new V100SweeperHistoryBean();
        return multiMapListBean2;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_map_manager) {//打开多地图管理
            V100MultiMapManagerActivity.skip(mContext);
            // Dismissing here also unregisters the map listener.
            dismiss();

        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        V100MapMsgUtil.getInstance(mContext).removeMapDataListener(this);
    }

    private LdsMapTransferData mData20002;

    /**************************************dp模块*********************************************/

    @Override
    public void onSweeperMapData20002(LdsMapTransferData data20002) {
        // Rebuilds the list on every map update, even before the history has loaded; while mDatas
        // is still null, this yields at most the placeholder card.
        mData20002 = data20002;
        onMultiMapHistoryData();
    }

    @Override
    public void onSweeperMapData21011(TyTransferDataR21011 data) {

    }

    @Override
    public void onDpUpdate(Map<String, Object> mapData) {
        mRobotInfo.putAll(mapData);
        // Reads the merged set, so the mapping tips can switch on from a key that arrived in an
        // earlier update.
        if (V100Utils.isSupportMapping(mRobotInfo)) {
            if (mTv_tip_1 != null) {
                mTv_tip_1.setText(R.string.lib_lds_sweeper_t4_a_01_04);
                mTv_tip_2.setText(R.string.lib_lds_sweeper_t4_a_01_96);
            }
        }

        //mission21031 mapid update模块
        for (Map.Entry<String, Object> entry : mapData.entrySet()) {
            // Only key "127" is acted on. Its value is parsed by A900Utlis.transferData, and a
            // null result is skipped.
            switch (entry.getKey()) {
                case "127":
                    TyTransferData transferData = A900Utlis.transferData(entry.getValue().toString());
                    if (transferData != null) {
                        switch (transferData.getInfoType()) {
                            // A 30000 payload holds a "cmds" JSON array of sub-commands, each with
                            // its own infoType and data. Any 21031 among them dismisses the
                            // dialog, and a malformed payload is caught and only printed.
                            case 30000:
                                try {
                                    JSONObject jsonObject = new JSONObject(transferData.getData().toString());
                                    String cmds = jsonObject.getString("cmds");
                                    JSONArray jsonArray = JSONArray.parseArray(cmds);
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        String s = jsonArray.get(i).toString();
                                        TyTransferData tyTransferData = new TyTransferData();
                                        JSONObject subJsonObject = new JSONObject(s);
                                        int infoType = subJsonObject.getInt("infoType");
                                        tyTransferData.setData(subJsonObject.getString("data"));
                                        tyTransferData.setInfoType(infoType);
                                        if (tyTransferData.getInfoType() == 21031) {
                                            dismiss();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 21031:
                                dismiss();
                                break;
                        }
                    }
                    break;
            }
        }

        // The adapter receives this update's raw map, not the merged mRobotInfo.
        if (mMainMapManagerAdapter != null) {
            mMainMapManagerAdapter.setRobotInfo(mapData);
        }
    }
}
