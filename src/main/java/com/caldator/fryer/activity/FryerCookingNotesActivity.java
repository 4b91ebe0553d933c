/*
 * Lists past cooking records in pages and replays one when it is tapped. Paging state lives in
 * offset and totalCount. Refresh resets offset to 0, load more advances it by limit, and
 * getRecordSuccess replaces or appends rows depending on offset. A tap posts event 279 with the
 * record's data points and shows loading; event 278 then closes the page.
 */
package com.caldator.fryer.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.caldator.fryer.CheckDevice;
import com.caldator.fryer.R;
import com.caldator.fryer.bean.CookRecordsBean;
import com.caldator.fryer.model.T31CookingNotesModel;
import com.caldator.fryer.presenter.T31CookingNotesPresenter;
import com.caldator.fryer.t21.T21CookingNotesAdapter;
import com.caldator.fryer.utils.FryerUtils;
import com.caldator.fryer.view.T31CookingNotesView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bean.SharedEventBean;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.view.Titlebar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 烹饪记录页（T1/T2）：分页列出烹饪记录，点击一条按其模式、温度与时间再次烹饪（指令由首页下发，下发后关闭）；T21 由替换页显示
 */
public class FryerCookingNotesActivity extends BaseMvpActivity<T31CookingNotesModel, T31CookingNotesView, T31CookingNotesPresenter> implements T31CookingNotesView {

    /**
     * Page size, and also the step by which offset moves.
     */
    private final int limit = 10;
    private final List<CookRecordsBean.DpsBean> mList = new ArrayList<>();
    private T21CookingNotesAdapter adapter;
    private RefreshLayout refreshLayout;
    private View noData;
    private int offset;
    /**
     * Total record count from the last successful response; 0 until the first response arrives.
     */
    private int totalCount;

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public T31CookingNotesPresenter initPresenter() {
        return new T31CookingNotesPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_t31_cooking_notes;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.t31_title_bar);
        titlebar.setTitle(getString(R.string.lib_fryer_cooking_notes_title));
        titlebar.setLeftTitleClickListener(v -> finish());
        noData = findViewById(R.id.t31_no_data);
        RecyclerView recyclerView = findViewById(R.id.t31_my_cook_notes_recyclerview);
        adapter = new T21CookingNotesAdapter(this, mList);
        adapter.setFoodList(FryerUtils.getFryerFoodList());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(this::startCooking);
        refreshLayout = findViewById(R.id.t31_cookbook_refreshLayout);
        refreshLayout.setOnRefreshListener(layout -> {
            offset = 0;
            mPresenter.getCookingRecord(offset, limit);
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            // Example: with 23 records, pages start at offsets 0, 10 and 20. At offset 20, 20 + 10
            // >= 23, so no further request is made.
            if (offset + limit >= totalCount) {
                refreshLayout.finishLoadMore();
                return;
            }
            offset += limit;
            mPresenter.getCookingRecord(offset, limit);
        });
    }

    @Override
    public void initData() {
        mPresenter.getCookingRecord(offset, limit);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void eventBusParam(BaseEvent<T> postcard) {
        // 278：首页已下发指令；烹饪页在炸锅上报烹饪时由首页打开
        if (postcard.getCode() == 278) {
            hideTransLoadingView();
            finish();
        } else if (postcard.getCode() == 263 && CheckDevice.DEVICE_ID.equals(((SharedEventBean) postcard.getData()).getDevId())) {
            finish();
        }
    }

    /**
     * 按记录再次烹饪：开机并下发记录的模式、单位、温度与时间
     */
    private void startCooking(int position) {
        // The position comes from the adapter's click and indexes mList directly.
        CookRecordsBean.DpsBean record = mList.get(position);
        Map<String, Object> params = new LinkedHashMap<>();
        // A LinkedHashMap keeps the insertion order: power on first, then mode, unit, temperature,
        // time and data point 2.
        params.put("1", true);
        params.put("3", record.getMode());
        params.put("14", record.getUnit());
        params.put("6", record.getTemperature());
        params.put("9", record.getTime());
        params.put("2", true);
        showTransLoadingView();
        EventBus.getDefault().post(new BaseEvent<>(279, params));
    }

    @Override
    public void getRecordSuccess(CookRecordsBean recordsBean) {
        // Offset 0 means a first load or a refresh, so the old rows are dropped; any other offset
        // appends the new page.
        if (offset == 0) {
            mList.clear();
        }
        totalCount = recordsBean.getTotal();
        mList.addAll(recordsBean.getDps());
        // The empty view shows only when no record at all has been loaded.
        noData.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
        // Both finish calls run, so whichever gesture started the request stops its indicator.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void getRecordFailed(String message) {
        // Steps offset back so the next load-more asks for the same page again. At 0, as after a
        // failed refresh, it stays 0.
        if (offset > 0) {
            offset -= limit;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        ToastUtils.getDefaultMaker().show(message);
    }
}
