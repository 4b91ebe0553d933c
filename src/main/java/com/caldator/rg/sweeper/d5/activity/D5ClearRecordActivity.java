/*
 * Pages through the device's cleaning history with D5ClearRecordPresenter. offset counts the
 * records already loaded. A refresh resets it to 0, and each load-more asks for the next LIMIT
 * records from there. One success callback serves both cases: it replaces the list when offset is
 * 0 and appends otherwise. Subclasses supply the adapter that renders recordList.
 */
package com.caldator.rg.sweeper.d5.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.d5.bean.D5ClearRecordBean;
import com.caldator.rg.sweeper.d5.presenter.D5ClearRecordPresenter;
import com.caldator.rg.sweeper.d5.view.D5ClearRecordView;
import com.caldator.rg.sweeper.sweeper830.model.D5ClearRecordModel;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.view.Titlebar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's cleaning history, 20 records a page: pull to refresh, scroll on for more.
 */
public abstract class D5ClearRecordActivity extends BaseMvpActivity<D5ClearRecordModel, D5ClearRecordView, D5ClearRecordPresenter> implements D5ClearRecordView {
    private static final int LIMIT = 20;
    protected final List<D5ClearRecordBean.DatasBean> recordList = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    private RefreshLayout refreshLayout;
    private View noMessage;
    /**
     * Number of records loaded so far, which is also the start index of the next page. After two
     * full pages it is 40, so load-more asks for offset 40, limit 20.
     */
    private int offset;

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public D5ClearRecordPresenter initPresenter() {
        return new D5ClearRecordPresenter(this);
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.title_bar);
        titlebar.setLeftTitleClickListener(v -> finish());
        noMessage = findViewById(R.id.d7_no_message);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    public void initData() {
        adapter = getAdapter();
        RecyclerView recyclerView = findViewById(R.id.tv_act_clear_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> {
            offset = 0;
            mPresenter.getCleanHistory(offset, LIMIT);
        });
        refreshLayout.setOnLoadMoreListener(layout -> mPresenter.getCleanHistory(offset, LIMIT));
        refreshLayout.autoRefresh();
    }

    /**
     * The adapter must read recordList, since only that list is filled and notified here.
     */
    protected abstract RecyclerView.Adapter getAdapter();

    @Override
    public void getCleanHistorySuccess(D5ClearRecordBean recordBean) {
        // Both are finished because the same callback answers either a refresh or a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Checked before offset grows, so only a reply to a refresh (offset 0) clears the old
        // rows.
        if (offset == 0) {
            recordList.clear();
        }
        // A null page leaves offset unchanged, so the next load-more asks for the same range
        // again.
        if (recordBean.getDatas() != null) {
            recordList.addAll(recordBean.getDatas());
            offset += recordBean.getDatas().size();
        }
        adapter.notifyDataSetChanged();
        noMessage.setVisibility(recordList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getCleanHistoryFailed(String error) {
        refreshLayout.finishRefresh();
        // offset is left as it was, so a retry requests the same page.
        refreshLayout.finishLoadMore();
        ToastUtils.getDefaultMaker().show(error);
    }
}
