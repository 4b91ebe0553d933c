/*
 * Shows the cleaning history as a paged list, ten records per request, with pull-to-refresh and
 * load-more. offset and total track the paging: refresh resets offset to 0, and load-more advances
 * it by limit until total is reached; both ask the presenter's getCleanHistory.
 * getCleanHistorySuccess replaces the list when offset is 0 and appends otherwise, then toggles
 * the empty view. Tapping a record opens T7ClearRecordDetailsActivity through the adapter
 * callback.
 */
package com.caldator.rg.sweeper.t7.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.rg.sweeper.CheckDevice;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.d7.utils.D7Utils;
import com.caldator.rg.sweeper.t7.adapter.T7ClearRecordAdapter;
import com.caldator.rg.sweeper.t7.bean.T7ClearRecordBean;
import com.caldator.rg.sweeper.t7.model.T7ClearRecordModel;
import com.caldator.rg.sweeper.t7.presenter.T7ClearRecordPresenter;
import com.caldator.rg.sweeper.t7.view.T7ClearRecordView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 清扫记录
 */
public class T7ClearRecordActivity extends BaseMvpActivity<T7ClearRecordModel, T7ClearRecordView,
        T7ClearRecordPresenter> implements T7ClearRecordView {
    private T7ClearRecordAdapter recordAdapter;
    private LinearLayout d7_no_message;
    /**
     * Handed to the adapter, so every change is made in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<T7ClearRecordBean.DatasBean> recordList = new ArrayList<>();
    private SwipeRecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private BallPulseFooter ballpulsefooter;
    /**
     * Start index of the latest request; 0 means the first page, which getCleanHistorySuccess
     * treats as a replacement.
     */
    private int offset = 0;
    private final int limit = 10;
    /**
     * Record count reported in the latest response, used to stop load-more; it is 0 until the
     * first response arrives, so an earlier load-more ends at once.
     */
    private int total;

    /**
     * Row index of the delete request in flight, or -1 when none is pending.
     */
    private int deletePosition = -1;

    @Override
    public T7ClearRecordPresenter initPresenter() {
        return new T7ClearRecordPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_t7_clear_record;
    }


    @Override
    public void initView() {

        Titlebar titlebarActClearRecord = findViewById(R.id.titlebar_act_clear_record);
        titlebarActClearRecord.setLeftTitleClickListener(view -> finish());

        recyclerView = findViewById(R.id.tv_act_clear_record);
        d7_no_message = findViewById(R.id.d7_no_message);

        refreshLayout = findViewById(R.id.refreshLayout);
        ballpulsefooter = findViewById(R.id.ballpulsefooter);
    }

    @Override
    public void initData() {
        recordAdapter = initAdapter(this, recordList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(recordAdapter);
        ballpulsefooter.setAnimatingColor(getResources().getColor(R.color.lib_main_main_color));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // There is no further page once the next offset would reach total; for example,
                // with total 25 the pages start at 0, 10 and 20, and at offset 20 the check 30 >=
                // 25 ends loading.
                if (offset + limit >= total) {
                    refreshlayout.finishRefresh();
                    refreshlayout.finishLoadMore();
                    return;
                }
                // Offset advances before the request. A failed load-more rolls it back, so
                // that page is requested again on the next attempt.
                offset += limit;
                mPresenter.getCleanHistory(offset, limit);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts at the first page; the success callback then drops the
                // old rows.
                offset = 0;
                mPresenter.getCleanHistory(offset, limit);
            }
        });

        // Starts the first load, which runs onRefresh.
        refreshLayout.autoRefresh();

        recordAdapter.setCallBack(bean -> T7ClearRecordDetailsActivity.skip(this, bean));
    }

    protected T7ClearRecordAdapter initAdapter(Context context, List<T7ClearRecordBean.DatasBean> recordList) {
        return new T7ClearRecordAdapter(context,recordList);
    }

    private void addLeftSlipDelete() {

        SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
            // MATCH_PARENT 自适应高度，保持和Item一样高;
            int width = 240;
            SwipeMenuItem deleteItem = new SwipeMenuItem(T7ClearRecordActivity.this)
                    .setImage(R.drawable.lib_rg_sweeper_00079)
                    .setBackgroundColor(Color.TRANSPARENT)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem); // 在Item右侧添加一个菜单。
        };

        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);

        // 菜单点击监听。
        OnItemMenuClickListener mItemMenuClickListener = (menuBridge, position) -> {
            LogUtils.d("删除定时器  getAdapterPosition = {}", position);

            menuBridge.closeMenu();
            deletePosition = position;
            mPresenter.deleteHistory(CheckDevice.DEVICE_ID, recordList.get(position).getRecordId());
        };

        recyclerView.setOnItemMenuClickListener(mItemMenuClickListener);

    }

    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T7ClearRecordActivity.class));
        context.startActivity(intent);
    }

    @Override
    public void getCleanHistorySuccess(T7ClearRecordBean t7ClearRecordBean) {
        // total is updated on every page, so a changed count moves the stop point for load-more.
        total = t7ClearRecordBean.getTotalCount();
        // Both finish calls run whatever the request type, since only one of refresh or load-more
        // is active at a time.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // An offset of 0 means a refresh and drops the old rows; any other offset appends the new
        // page.
        if (offset == 0) {
            recordList.clear();
        }
        recordList.addAll(t7ClearRecordBean.getDatas());

        d7_no_message.setVisibility(D7Utils.isListEmpty(recordList) ? View.VISIBLE : View.GONE);
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCleanHistoryFailed(String errorMsg) {
        if (offset > 0) {
            offset -= limit;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        ToastUtils.getDefaultMaker().show(errorMsg);
    }

    @Override
    public void deleteSuccess() {
        // Removes the row remembered when the delete was sent; -1 leaves the list untouched.
        if (deletePosition != -1) {
            recordList.remove(deletePosition);
            d7_no_message.setVisibility(D7Utils.isListEmpty(recordList) ? View.VISIBLE : View.GONE);
            recordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deleteFailed(String errorMsg) {
        // Reset so that a later success cannot remove a row for this failed request.
        deletePosition = -1;
        ToastUtils.getDefaultMaker().show(errorMsg);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }
}
