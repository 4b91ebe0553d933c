/*
 * A bottom dialog that shows the robot's saved maps as a horizontal list paged one map at a time,
 * with a dot indicator. Showing it requests the multi-map history for the current device from the
 * sweeper SDK. Each record is wrapped in a MultiMapListBean, and the current map from the
 * MapDataListener callbacks is marked as in use and placed first. The dialog registers as a
 * listener in its constructor and unregisters in dismiss. In between, new maps rebuild the list
 * and device updates and use-map results are passed on to the adapter. The ViewFlipper shows child
 * 0 when there is nothing to list and child 1 otherwise.
 */
package com.ps.lib_lds_sweeper.t6.ui;

import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.A900BottomBaseDialog;
import com.ps.lib_lds_sweeper.t6.activity.T6MultiMapManagerActivity;
import com.ps.lib_lds_sweeper.t6.adapter.T6MainMapManagerAdapter;
import com.ps.lib_lds_sweeper.t6.bean.MultiMapListBean;
import com.ps.lib_lds_sweeper.t6.bean.T6SweeperHistoryBean;
import com.ps.lib_lds_sweeper.t6.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.t6.presenter.T6BasePresenter;
import com.ps.lib_lds_sweeper.t6.util.T6MapMsgUtil;
import com.ps.lib_lds_sweeper.t6.util.T6Util;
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

/**
 * 多地图 地图管理界面（Dialog）
 */
public class T6MapManagerDialog extends A900BottomBaseDialog implements View.OnClickListener, MapDataListener {

    private final View mInflate;
    private final ViewFlipper mView_flipper;
    private final PointView mPoint_view;
    private final RecyclerView mRv;
    private final T6MainMapManagerAdapter mMainMapManagerAdapter;
    /**
     * Holds the latest history result. It is null until the request succeeds, and a map update
     * arriving earlier then builds the list from the current map alone.
     */
    private List<SweeperHistoryBean> mDatas;
    private Context mContext;
    private List<MultiMapListBean> mMapList = new ArrayList<>();

    private Map<String, Object> mRobotInfo = new HashMap<>();
    /**
     * The robot's current map from onSweeperMapData. It is null until the first map update
     * arrives.
     */
    private T6MapBean mMapBean;

    private T6BasePresenter mPresenter;

    public T6MapManagerDialog(Context context, T6BasePresenter presenter) {
        super(context);
        mInflate = View.inflate(context, R.layout.dialog_lds_t6_map_manager, null);
        mContext = context;
        mPresenter = presenter;
        setContentView(mInflate);
        mView_flipper = (ViewFlipper) mInflate.findViewById(R.id.view_flipper);
        mPoint_view = (PointView) mInflate.findViewById(R.id.point_view);
        mInflate.findViewById(R.id.rl_map_manager).setOnClickListener(this);
        mRv = (RecyclerView) mInflate.findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // Snaps scrolling to one item at a time, so the horizontal list behaves as pages.
        pagerSnapHelper.attachToRecyclerView(mRv);
        mMainMapManagerAdapter = new T6MainMapManagerAdapter(this, mMapList);
        mMainMapManagerAdapter.setPresenter(mPresenter);
        mRv.setAdapter(mMainMapManagerAdapter);
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Runs on every scroll-state change, including the settle after a snap, and moves
                // the dot indicator to the first visible item's index.
                mPoint_view.setSelectedIndex(firstVisibleItemPosition);
            }
        });
        T6MapMsgUtil.getInstance(mContext).addMapDataListener(this);
    }

    @Override
    public void show() {
        super.show();
        IThingSweeperKitSdk sweeperKitSdk = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class);
        sweeperKitSdk.getSweeperInstance().getSweeperMultiMapHistoryData(CheckDevice.DEVICE_ID, 20, 0, new IThingResultCallback<SweeperHistory>() {
            @Override
            public void onSuccess(SweeperHistory result) {
                // The callback stores the records and rebuilds the pages. On error, only a debug
                // line is logged and the previous list stays on screen.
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
     * Rebuilds the pages from mDatas and mMapBean. With history map ids [5, 8, 9] and current map
     * id 8, entry 8 is marked used and moved to the front, giving [8, 5, 9]. With current id 12,
     * which has no record, a placeholder used entry is put first, giving [placeholder, 5, 8, 9].
     * With no history and no current map, the list is empty and the empty-state child is shown.
     */
    private void onMultiMapHistoryData() {
        List<MultiMapListBean> multiMapList = new ArrayList<>();
        if (mDatas != null && !mDatas.isEmpty()) {
            for (SweeperHistoryBean historyBean : mDatas) {
                MultiMapListBean bean = new MultiMapListBean();
                bean.mSweeperHistoryBean = T6SweeperHistoryBean.getT6SweeperHistoryBean(historyBean);
                multiMapList.add(bean);
            }

            boolean isHaveUsed = false;
            if (!T6Util.mapIsEmpty(mMapBean)) {
                for (int i = 0; i < multiMapList.size(); i++) {
                    MultiMapListBean bean = multiMapList.get(i);
                    bean.mIsUsed = bean.getMapIdForRobot() == mMapBean.getMapId();
                    // Every bean's flag is overwritten by the id comparison, and the OR keeps
                    // track of whether any bean matched. If the current map is empty, the flags
                    // keep their default value and no bean counts as used.
                    isHaveUsed |= bean.mIsUsed;
                }
            }
            if (isHaveUsed) {
                for (int i = 0; i < multiMapList.size(); i++) {
                    MultiMapListBean bean = multiMapList.get(i);
                    if (bean.mIsUsed) {
                        multiMapList.remove(i);
                        multiMapList.add(0, bean);
                        // Only the first used bean is moved. The loop stops right away because the
                        // list has just been changed.
                        break;
                    }
                }
            } else {
                if (!T6Util.mapIsEmpty(mMapBean)) {
                    multiMapList.add(0, getUsedMapBean());
                }
            }
        } else {
            if (!T6Util.mapIsEmpty(mMapBean)) {
                multiMapList.add(getUsedMapBean());
            }
        }
        if (multiMapList.size() > 0) {
            mMainMapManagerAdapter.setData(multiMapList);
            mPoint_view.setPointCount(multiMapList.size());
            mMainMapManagerAdapter.notifyDataSetChanged();

            mView_flipper.setDisplayedChild(1);
        } else {
            mView_flipper.setDisplayedChild(0);
            // The indicator is kept at one dot even when there is nothing to show.
            mPoint_view.setPointCount(1);
        }
    }

    /**
     * Builds a placeholder for a current map that has no history record: a used entry with an
     * empty T6SweeperHistoryBean.
     */
    private MultiMapListBean getUsedMapBean() {
        MultiMapListBean bean = new MultiMapListBean();
        bean.mIsUsed = true;
        bean.mSweeperHistoryBean = new T6SweeperHistoryBean();
        return bean;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_map_manager) {
            T6MultiMapManagerActivity.skip(mContext);
            // Opens the full map-management screen, then closes this dialog.
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregisters so that the singleton stops calling back into a closed dialog.
        T6MapMsgUtil.getInstance(mContext).removeMapDataListener(this);
    }

    @Override
    public void onDpUpdate(Map<String, Object> devDps) {
        mRobotInfo.putAll(devDps);
        if (mMainMapManagerAdapter != null) {
            // The dialog merges the update into its own mRobotInfo, but passes the adapter only
            // the points that changed in this update.
            mMainMapManagerAdapter.setRobotInfo(devDps);
        }
    }

    @Override
    public void onSweeperMapData(T6MapBean mapBean) {
        mMapBean = mapBean;
        // Each new map recomputes which entry is in use and its position, using the history that
        // was last fetched.
        onMultiMapHistoryData();
    }

    @Override
    public void onUseMapSuccess() {
        mMainMapManagerAdapter.onUseMapSuccess();
    }

    @Override
    public void onUseMapFail() {
        mMainMapManagerAdapter.onUseMapFail();
    }

}
