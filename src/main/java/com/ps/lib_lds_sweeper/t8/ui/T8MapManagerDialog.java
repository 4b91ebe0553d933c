/*
 * Shows the saved maps as horizontally paged cards with a dot indicator, plus an entry leading to
 * the full map manager screen. Each show() registers for map and data-point callbacks and asks the
 * sweeper SDK for multi-map history. The history result and the first current map both feed
 * onMultiMapHistoryData, which rebuilds the adapter list and picks the list or empty-state child
 * of the ViewFlipper. Use-map results and data points are passed on to the adapter. dismiss()
 * unregisters the callbacks.
 */
package com.ps.lib_lds_sweeper.t8.ui;

import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.A900BottomBaseDialog;
import com.ps.lib_lds_sweeper.t8.activity.T8MultiMapManagerActivity;
import com.ps.lib_lds_sweeper.t8.adapter.T8MainMapManagerAdapter;
import com.ps.lib_lds_sweeper.t8.bean.MultiMapListBean;
import com.ps.lib_lds_sweeper.t8.bean.T8SweeperHistoryBean;
import com.ps.lib_lds_sweeper.t8.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.t8.presenter.T8BasePresenter;
import com.ps.lib_lds_sweeper.t8.util.T8MapMsgUtil;
import com.ps.lib_lds_sweeper.t8.util.T8Util;
import com.ps.lib_lds_sweeper.v100.ui.PointView;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T8MapManagerDialog extends A900BottomBaseDialog implements View.OnClickListener, MapDataListener {
    private Context mContext;
    private final PointView mPoint_view;
    private final ViewFlipper mView_flipper;
    private final RecyclerView mRv;
    private final T8MainMapManagerAdapter mMainMapManagerAdapter;
    private List<MultiMapListBean> mMapList = new ArrayList<>();
    private List<SweeperHistoryBean> mDatas;
    private T8BasePresenter mPresenter;
    private final View mInflate;
    /**
     * Latest map from onSweeperMapData, null until the first one arrives. T8Util.mapIsEmpty on it
     * decides whether an in-use entry is added to the list.
     */
    private T6MapBean mMapBean;
    /**
     * Keeps the merged data points, but the adapter is handed only each new batch.
     */
    private Map<String, Object> mRobotInfo = new HashMap<>();

    public T8MapManagerDialog(Context context, T8BasePresenter presenter) {
        super(context);
        mInflate = View.inflate(context, R.layout.dialog_lds_t8_map_manager, null);
        mContext = context;
        mPresenter = presenter;
        setContentView(mInflate);

        mView_flipper = mInflate.findViewById(R.id.view_flipper);
        mPoint_view = mInflate.findViewById(R.id.point_view);
        mInflate.findViewById(R.id.rl_map_manager).setOnClickListener(this);
        mRv = mInflate.findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mRv);

        mMainMapManagerAdapter = new T8MainMapManagerAdapter(this, mMapList);
        mMainMapManagerAdapter.setPresenter(mPresenter);
        mRv.setAdapter(mMainMapManagerAdapter);
        // On each scroll-state change, the first visible item's position becomes the highlighted
        // dot. Because PagerSnapHelper snaps scrolling to single items, the dot follows the item
        // the user settles on.
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int mFirstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                mPoint_view.setSelectedIndex(mFirstVisiblePosition);
            }
        });

        // Registration happens here and again on each show(). dismiss() removes it, so a later
        // show() on the same instance registers again.
        T8MapMsgUtil.getInstance(mContext).addMapDataListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Registration and a new history request happen on every show, so reopening the dialog
        // refreshes the list.
        T8MapMsgUtil.getInstance(mContext).addMapDataListener(this);

        // On success the result replaces mDatas and the list is rebuilt. On error only a log line
        // is written, so the previous list and view stay as they were.
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance()
                .getSweeperMultiMapHistoryData(CheckDevice.DEVICE_ID, 20, 0, new IThingResultCallback<SweeperHistory>() {
                    @Override
                    public void onSuccess(SweeperHistory result) {
                        mDatas = result.getDatas();
                        onMultiMapHistoryData();
                    }

                    @Override
                    public void onError(String code, String error) {
                        LogUtils.d("getSweeperMultiMapHistoryData onError");
                    }
                });
    }

    /**
     * Builds one MultiMapListBean per history record and adds an in-use entry when the current map
     * is not empty. For example, 3 records with a non-empty map give 4 items with the in-use entry
     * at index 0, and 4 dots. No records and an empty map give the empty-state view.
     */
    private void onMultiMapHistoryData() {
        List<MultiMapListBean> list = new ArrayList<>();

        if (mDatas != null && !mDatas.isEmpty()) {
            for (SweeperHistoryBean bean : mDatas) {
                MultiMapListBean bean2 = new MultiMapListBean();
                bean2.mSweeperHistoryBean = T8SweeperHistoryBean.getT8SweeperHistoryBean(bean);
                list.add(bean2);
            }

            // The in-use entry goes ahead of the history so it is the first card shown.
            if (!T8Util.mapIsEmpty(mMapBean)) {
                MultiMapListBean usedMapBean = getUsedMapBean();
                list.add(0, usedMapBean);
            }
        } else {
            if (!T8Util.mapIsEmpty(mMapBean)) {
                MultiMapListBean usedMapBean = getUsedMapBean();
                list.add(usedMapBean);
            }
        }

        // Child 1 of the flipper holds the card list and child 0 the empty state. The empty state
        // still keeps one dot.
        if (list.size() > 0) {
            mMainMapManagerAdapter.setData(list);
            mPoint_view.setPointCount(list.size());
            mMainMapManagerAdapter.notifyDataSetChanged();

            mView_flipper.setDisplayedChild(1);
        } else {
            mView_flipper.setDisplayedChild(0);
            mPoint_view.setPointCount(1);
        }
    }

    /**
     * The in-use entry carries an empty T8SweeperHistoryBean, and only mIsUsed marks it apart from
     * history items.
     */
    private MultiMapListBean getUsedMapBean() {
        MultiMapListBean usedMapBean = new MultiMapListBean();
        usedMapBean.mIsUsed = true;
        usedMapBean.mSweeperHistoryBean = new T8SweeperHistoryBean();
        return usedMapBean;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_map_manager) {
            T8MultiMapManagerActivity.skip(mContext);
            // Dismissing here also removes the map data listener through the overridden dismiss().
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        T8MapMsgUtil.getInstance(mContext).removeMapDataListener(this);
    }

    @Override
    public void onDpUpdate(Map<String, Object> s) {
        mRobotInfo.putAll(s);

        if (mMainMapManagerAdapter != null) {
            mMainMapManagerAdapter.setRobotInfo(s);
        }
    }

    /**
     * Only the first non-null map triggers a rebuild. Later maps just replace mMapBean without
     * refreshing the list. A null map leaves mMapBean null, so the next map still counts as the
     * first.
     */
    @Override
    public void onSweeperMapData(T6MapBean map) {
        if (mMapBean == null) {
            mMapBean = map;
            onMultiMapHistoryData();
        }

        mMapBean = map;
    }

    /**
     * Use-map outcomes are forwarded unchanged to the adapter, which owns the card state.
     */
    @Override
    public void onUseMapSuccess() {
        mMainMapManagerAdapter.onUseMapSuccess();
    }

    @Override
    public void onUseMapFail() {
        mMainMapManagerAdapter.onUseMapFail();
    }
}
