/*
 * Bottom dialog that pages horizontally through the robot's maps, with a dot indicator and a link
 * to the full multi-map manager. It listens to T7MapMsgUtil from construction until dismiss. It
 * builds its page list from two inputs that may arrive in either order: the history list requested
 * in show() and the first current map from onSweeperMapData. Each arrival calls
 * onMultiMapHistoryData, which rebuilds the list from whatever is present. Robot status updates
 * and use-map results are forwarded to the adapter, which also receives the presenter.
 */
package com.ps.lib_lds_sweeper.t7.ui;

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
import com.ps.lib_lds_sweeper.t7.activity.T7MultiMapManagerActivity;
import com.ps.lib_lds_sweeper.t7.adapter.T7MainMapManagerAdapter;
import com.ps.lib_lds_sweeper.t7.bean.MultiMapListBean;
import com.ps.lib_lds_sweeper.t7.bean.T7SweeperHistoryBean;
import com.ps.lib_lds_sweeper.t7.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.t7.presenter.T7BasePresenter;
import com.ps.lib_lds_sweeper.t7.util.T7MapMsgUtil;
import com.ps.lib_lds_sweeper.t7.util.T7Util;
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

public class T7MapManagerDialog extends A900BottomBaseDialog implements View.OnClickListener, MapDataListener {

    private final View mInflate;
    private final ViewFlipper mView_flipper;
    private final PointView mPoint_view;
    private final RecyclerView mRv;
    private final T7MainMapManagerAdapter mMainMapManagerAdapter;
    private Context mContext;
    /**
     * Initial list given to the adapter; later pages are supplied through setData rather than by
     * filling this list.
     */
    private List<MultiMapListBean> mMapList = new ArrayList<>();
    private T6MapBean mMapBean;
    private List<SweeperHistoryBean> mDatas;
    private Map<String, Object> mRobotInfo = new HashMap<>();
    private T7BasePresenter mPresenter;

    public T7MapManagerDialog(Context context, T7BasePresenter presenter) {
        super(context);
        mInflate = View.inflate(context, R.layout.dialog_lds_t7_map_manager, null);
        mContext = context;
        mPresenter = presenter;
        setContentView(mInflate);

        mView_flipper = mInflate.findViewById(R.id.view_flipper);
        mPoint_view = mInflate.findViewById(R.id.point_view);
        mInflate.findViewById(R.id.rl_map_manager).setOnClickListener(this);

        mRv = mInflate.findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        mRv.setLayoutManager(linearLayoutManager);

        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // PagerSnapHelper makes the horizontal list settle on one map card at a time.
        pagerSnapHelper.attachToRecyclerView(mRv);
        mMainMapManagerAdapter = new T7MainMapManagerAdapter(this, mMapList);
        mMainMapManagerAdapter.setPresenter(mPresenter);

        mRv.setAdapter(mMainMapManagerAdapter);
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs on every scroll-state change and sets the indicator dot to the first
                // visible page; with snapping, that is the page the list settles on.
                int firstItemPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                mPoint_view.setSelectedIndex(firstItemPos);
            }
        });

        // Registration happens once per instance, in the constructor, and dismiss() removes it.
        T7MapMsgUtil.getInstance(mContext).addMapDataListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Each show() requests the history again for CheckDevice.DEVICE_ID. A result replaces
        // mDatas and triggers a rebuild, while a failure is only logged and leaves the current
        // pages unchanged.
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance()
                .getSweeperMultiMapHistoryData(CheckDevice.DEVICE_ID, 20, 0, new IThingResultCallback<SweeperHistory>() {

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


    private void onMultiMapHistoryData() {
        List<MultiMapListBean> beans = new ArrayList<>();
        if (mDatas != null && !mDatas.isEmpty()) {
            // Each history entry becomes one page, wrapped as a T7SweeperHistoryBean.
            for (SweeperHistoryBean data : mDatas) {
                MultiMapListBean multiMapListBean = new MultiMapListBean();
                T7SweeperHistoryBean t7SweeperHistoryBean = T7SweeperHistoryBean.getT7SweeperHistoryBean(data);
                multiMapListBean.mSweeperHistoryBean = t7SweeperHistoryBean;
                beans.add(multiMapListBean);
            }
            // When a non-empty current map is known, its page goes first. For example, three
            // history maps plus a current map give four pages, with the used map at index 0.
            if (!T7Util.mapIsEmpty(mMapBean)) {
                MultiMapListBean usedMapBean = getUsedMapBean();
                beans.add(0, usedMapBean);
            }
        } else {//没有任何历史地图的时候,显示使用地图
            if (!T7Util.mapIsEmpty(mMapBean)) {
                MultiMapListBean usedMapBean = getUsedMapBean();
                beans.add(usedMapBean);
            }
        }
        // With no pages, the flipper shows child 0, the placeholder, and the indicator still shows
        // one dot. Otherwise child 1 shows the list, with one dot per page.
        if (beans.size() > 0) {
            mMainMapManagerAdapter.setData(beans);
            //指示器
            mPoint_view.setPointCount(beans.size());
            mMainMapManagerAdapter.notifyDataSetChanged();
            mView_flipper.setDisplayedChild(1);

        } else {//显示一张缺省图
            mView_flipper.setDisplayedChild(0);
            mPoint_view.setPointCount(1);
        }
    }


    /**
     * 返回使用的地图
     */
    private MultiMapListBean getUsedMapBean() {
        // The used-map page carries only the mIsUsed flag and an empty history bean, with no map
        // data of its own.
        MultiMapListBean multiMapListBean = new MultiMapListBean();
        multiMapListBean.mIsUsed = true;
        multiMapListBean.mSweeperHistoryBean = new T7SweeperHistoryBean();
        return multiMapListBean;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_map_manager) {
            T7MultiMapManagerActivity.skip(mContext);
            dismiss();

        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregisters after dismissing, including when dismiss is triggered by the map-manager
        // click.
        T7MapMsgUtil.getInstance(mContext).removeMapDataListener(this);
    }

    @Override
    public void onDpUpdate(Map<String, Object> map) {
        // The full state is kept in mRobotInfo, while the adapter receives only the keys in this
        // update.
        mRobotInfo.putAll(map);
        if (mMainMapManagerAdapter != null) {
            mMainMapManagerAdapter.setRobotInfo(map);
        }
    }

    @Override
    public void onSweeperMapData(T6MapBean t6MapBean) {
        // Only the first map received triggers a rebuild, so the used-map page can appear even if
        // the history arrived first; later maps only update mMapBean.
        if (mMapBean == null) {//为了获取使用地图
            mMapBean = t6MapBean;
            onMultiMapHistoryData();
        }
        mMapBean = t6MapBean;
    }


    @Override
    public void onUseMapSuccess() {
        // Use-map results arrive through the map-data listener and are passed to the adapter
        // unchanged.
        mMainMapManagerAdapter.onUseMapSuccess();
    }

    @Override
    public void onUseMapFail() {
        mMainMapManagerAdapter.onUseMapFail();
    }


}
