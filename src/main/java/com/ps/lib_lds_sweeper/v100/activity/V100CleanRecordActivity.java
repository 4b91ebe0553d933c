/*
 * Shows a robot's cleaning history as a paged list, with running totals and a delete mode for
 * removing records. Pages of 100 come from the presenter: a pull-to-refresh or the first automatic
 * refresh after intDevice starts at offset 0, and load-more steps the offset forward. Results
 * arrive in sweeperHistoryDataSuccess or sweeperHistoryDataFail. Rows can be marked for deletion
 * one at a time or with select-all, up to 100 ids in total, and the title-bar state is rebuilt by
 * initTitleState after each change. A successful delete leaves delete mode and reloads from the
 * first page; totals come separately from data-point updates in onDpUpdate.
 */
package com.ps.lib_lds_sweeper.v100.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.utils.AreaUtil;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.GuideLoadUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.m7.bean.M7HistoryBean;
import com.ps.lib_lds_sweeper.v100.adapter.V100ClearRecordAdapter;
import com.ps.lib_lds_sweeper.v100.model.V100CleanRecordModel;
import com.ps.lib_lds_sweeper.v100.presenter.V100CleanRecordPresenter;
import com.ps.lib_lds_sweeper.v100.view.V100CleanRecordView;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class V100CleanRecordActivity extends BaseMvpActivity<V100CleanRecordModel, V100CleanRecordView, V100CleanRecordPresenter>
        implements V100CleanRecordView, View.OnClickListener {

    private LinearLayout d7_no_message;
    private RefreshLayout refreshLayout;
    private BallPulseFooter ballpulsefooter;
    private TextView m7_clean_time;
    private TextView m7_clean_area, m7_clean_times, mTv_clean_area_unit;
    private SwipeRecyclerView recyclerView;
    private V100ClearRecordAdapter recordAdapter;
    /**
     * Rows accumulated across all loaded pages; the same list is handed to the adapter in
     * initData, and each change here is followed by notifyDataSetChanged.
     */
    private ArrayList<M7HistoryBean> recordList = new ArrayList<>();
    /**
     * Start index of the most recently requested page, always a multiple of limit because it only
     * moves by limit or resets to 0.
     */
    private int offset = 0;
    /**
     * Page size sent with each request, and also the step used for offset.
     */
    private final int limit = 100;
    /**
     * Total record count reported by the last successful response, used to decide when load-more
     * stops.
     */
    private int total;
    /**
     * Values taken from data points 116, 117 and 118 in onDpUpdate, truncated to int.
     */
    private int total_clean_time, total_clean_area, total_clean_count;
    private View mLl_save;
    private ImageView mIv_save;
    private View mIv_select_all;
    private View mRl_delete, mLl_delete;
    private View mLl_info;

    @Override
    public V100CleanRecordPresenter initPresenter() {
        return new V100CleanRecordPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_clear_record_v100;
    }

    @Override
    public void initView() {
        View ll_guide = findViewById(R.id.ll_guide);
        ll_guide.setOnClickListener(this);
        // The guide entry is visible only when GuideLoadUtil supports this screen's guide action.
        ll_guide.setVisibility(GuideLoadUtil.getInstance(this).isSupportGuide(getGuideAction()) ? View.VISIBLE : View.GONE);
        mLl_save = findViewById(R.id.ll_save);
        // The save control and the delete bar start hidden; sweeperHistoryDataSuccess shows the
        // save control once a load returns rows.
        mLl_save.setVisibility(View.GONE);
        mIv_save = findViewById(R.id.iv_save);
        mIv_select_all = findViewById(R.id.iv_select_all);
        mRl_delete = findViewById(R.id.rl_delete);
        mRl_delete.setVisibility(View.GONE);
        mLl_delete = findViewById(R.id.ll_delete);
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        m7_clean_area = findViewById(R.id.m7_clean_area);
        m7_clean_time = findViewById(R.id.m7_clean_time);
        m7_clean_times = findViewById(R.id.m7_clean_times);
        mTv_clean_area_unit = findViewById(R.id.tv_clean_area_unit);
        recyclerView = findViewById(R.id.tv_act_clear_record);
        d7_no_message = findViewById(R.id.d7_no_message);
        refreshLayout = findViewById(R.id.refreshLayout);
        ballpulsefooter = findViewById(R.id.ballpulsefooter);
        mLl_info = findViewById(R.id.ll_info);
    }

    @Override
    public void initData() {
        mLl_delete.setOnClickListener(this);
        mIv_select_all.setOnClickListener(this);
        recordAdapter = new V100ClearRecordAdapter(this, recordList);

        // Each row gets one right-side swipe item; its width is 240 raw pixels while its height is
        // converted from 44dp.
        SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(this);
            deleteItem.setImage(R.drawable.lib_lds_sweeper_00120);
            int width = 240;
            deleteItem.setWidth(width);
            deleteItem.setHeight(SizeUtils.dp2px(44));
            rightMenu.addMenuItem(deleteItem);
        };

        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        // Swipe delete closes the menu and sends that row's whole mIds list straight to the
        // presenter, without the confirmation dialog or the 100-id check used by the delete bar.
        OnItemMenuClickListener mMenuItemClickListener = (menuBridge, pos) -> {
            LogUtils.d("删除");
            //删除
            menuBridge.closeMenu();
            List<String> mIds = recordList.get(pos).mIds;
            mPresenter.deleteSweeperHistoryData(CheckDevice.DEVICE_ID, mIds);
        };

        recyclerView.setOnItemMenuClickListener(mMenuItemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(recordAdapter);
        ballpulsefooter.setAnimatingColor(getResources().getColor(R.color.cooker_main_color));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Once offset has reached total there is nothing left to fetch, so both indicators
                // are stopped. Otherwise the offset moves forward one page before the request, for
                // example from 0 to 100.
                if (offset >= total) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    offset = offset + limit;
                    mPresenter.getSweeperHistoryData(CheckDevice.DEVICE_ID, limit, offset);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at offset 0, so sweeperHistoryDataSuccess replaces the
                // list instead of appending to it.
                offset = 0;
                mPresenter.getSweeperHistoryData(CheckDevice.DEVICE_ID, limit, offset);
            }
        });
        recordAdapter.notifyDataSetChanged();
        recordAdapter.setOnItemCallBack(new V100ClearRecordAdapter.onItemCallBack() {

            @Override
            public void onAddDeleteItem(int position) {
                M7HistoryBean historyBean = recordList.get(position);
                List<String> deleteItemId = getDeleteItemId();
                // Marking checks the ids already marked plus this row's ids against 100. For
                // example, with 80 ids marked, a row with 30 ids gives 110, so a toast is shown
                // and the row stays unmarked. Unmarking is always allowed.
                if (historyBean.isDelete()) {
                    //不选中
                    historyBean.setDelete(false);
                    recordAdapter.notifyDataSetChanged();
                } else {
                    // A row is marked only when all its mIds still fit under the cap of 100, so
                    // getDeleteItemId returns every marked id.
                    if ((deleteItemId.size() + historyBean.mIds.size()) > 100) {
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_08_22);
                    } else {
                        //选中
                        historyBean.setDelete(true);
                        recordAdapter.notifyDataSetChanged();
                    }
                }
                // Runs after every toggle so the delete button's dimming follows the new
                // selection.
                initTitleState();
            }

            @Override
            public void onItemClick(int position, M7HistoryBean historyBean) {
                // The row is passed to the detail screen as a fastjson string, not as a parcel.
                String jsonString = JSON.toJSONString(historyBean);
                V100CleanRecordDetailActivity.skip(V100CleanRecordActivity.this, jsonString);
            }
        });
        // The list does not load here; the first load starts when the presenter calls intDevice,
        // which triggers autoRefresh and so onRefresh.
        mPresenter.startMonitorMapData();
        mPresenter.initDevice(CheckDevice.DEVICE_ID);

        GuideLoadUtil.checkGuide(this, true, getGuideAction());
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {
        // Calls autoRefresh so the refresh listener runs onRefresh and loads the first page.
        refreshLayout.autoRefresh();
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        // Only keys 116, 117 and 118 are read; setValue runs only when at least one of them is
        // present in this update.
        boolean isUpdate = false;
        Set<String> stringSet = dps.keySet();
        for (String dpsStr : stringSet) {
            switch (dpsStr) {
                case "116":
                    // 总清扫时长
                    total_clean_time = Double.valueOf(dps.get(dpsStr).toString()).intValue();
                    isUpdate = true;
                    break;
                case "117":
                    //总清扫面积
                    total_clean_area = Double.valueOf(dps.get(dpsStr).toString()).intValue();
                    isUpdate = true;
                    break;
                case "118":
                    //总清扫次数
                    total_clean_count = Double.valueOf(dps.get(dpsStr).toString()).intValue();
                    isUpdate = true;
                    break;
            }
        }
        if (isUpdate) {
            setValue();
        }
    }

    public static void skip(Context context) {
        // Starts whichever class ActivityReplaceManager returns for this one, not necessarily this
        // class.
        Intent intent = new Intent(context, ActivityReplaceManager.get(V100CleanRecordActivity.class));
        context.startActivity(intent);
    }

    @Override
    public void sweeperHistoryDataSuccess(int total, List<M7HistoryBean> apiSweeperFloorCleanHistoryList) {
        this.total = total;
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // At offset 0 the response is a fresh first page, so old rows are dropped before the new
        // ones are added.
        if (offset == 0) {
            recordList.clear();
            initTitleState();
        }
        recordList.addAll(apiSweeperFloorCleanHistoryList);
        // Receives the whole accumulated list each time, not just the page that just arrived.
        mPresenter.cleanRecordMatch(recordList);
        // With no rows, delete mode is forced off and the summary and save controls are hidden in
        // favour of the empty-state view.
        if (recordList.isEmpty()) {
            recordAdapter.setDeleteMode(false);
            initTitleState();
            mLl_save.setVisibility(View.GONE);
            mLl_info.setVisibility(View.GONE);
            d7_no_message.setVisibility(View.VISIBLE);
        } else {
            initTitleState();
            mLl_save.setVisibility(View.VISIBLE);
            mLl_info.setVisibility(View.VISIBLE);
            d7_no_message.setVisibility(View.GONE);
        }
        recordAdapter.notifyDataSetChanged();
        // Integer division compares page indexes. With total 250, the pages at offsets 0 and 100
        // give 2 versus 0 and 2 versus 1, and the page at offset 200 gives 2 versus 2, which marks
        // the end of the data.
        if (total / limit == offset / limit) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void initTitleState() {
        // Delete mode shows the delete bar and swaps the save icon; leaving it hides the bar and
        // restores the icon.
        if (recordAdapter.isDeleteMode()) {
            mRl_delete.setVisibility(View.VISIBLE);
            mIv_save.setImageResource(R.drawable.lib_lds_sweeper_00114);
        } else {
            mRl_delete.setVisibility(View.GONE);
            mIv_save.setImageResource(R.drawable.lib_lds_sweeper_00109);
        }
        // isShown is true only when the bar and all its ancestors are visible. With no ids marked,
        // the delete button is dimmed to half alpha and select-all is cleared.
        if (mRl_delete.isShown()) {
            if (getDeleteItemId().isEmpty()) {
                mLl_delete.setAlpha(0.5f);
                mIv_select_all.setSelected(false);
            } else {
                mLl_delete.setAlpha(1f);
            }
        }

        // The save control gets its click handler here, so it has none until this method first
        // runs.
        mLl_save.setOnClickListener(v -> onRightClick());
    }

    /**
     * Collects the ids of marked rows in list order. The labeled break leaves both loops as soon
     * as 100 ids are gathered, so the result never holds more than 100.
     */
    public List<String> getDeleteItemId() {
        List<String> list = new ArrayList<>();
        outer:
        for (M7HistoryBean historyBean : recordList) {
            if (historyBean.isDelete()) {
                for (String id : historyBean.mIds) {
                    list.add(id);
                    if (list.size() >= 100) {
                        break outer;
                    }
                }
            }
        }
        return list;
    }

    private void onRightClick() {
        // With no rows there is nothing to select, so delete mode is only switched off.
        if (recordList.isEmpty()) {
            recordAdapter.setDeleteMode(false);
            initTitleState();
            return;
        }
        // Leaving delete mode also clears every row's mark, so a later return to delete mode
        // starts with nothing selected.
        if (recordAdapter.isDeleteMode()) {
            recordAdapter.setDeleteMode(false);
            for (M7HistoryBean historyBean : recordList) {
                historyBean.setDelete(false);
            }
        } else {
            recordAdapter.setDeleteMode(true);
        }
        initTitleState();
        recordAdapter.notifyDataSetChanged();
    }

    private void deleteAllClear() {
        // Only confirm acts: it deletes the ids returned by getDeleteItemId, which are at most
        // 100. Cancel leaves the marks as they are.
        DialogUtil.showDialogStyle2(this, true, new OnDialogCallBack() {
            @Override
            public void confirm() {
                List<String> deleteItemId = getDeleteItemId();
                mPresenter.deleteSweeperHistoryData(CheckDevice.DEVICE_ID, deleteItemId);
            }

            @Override
            public void cancel() {
            }
        }, getString(R.string.lib_lds_sweeper_t4_a_08_23), getString(R.string.lib_lds_sweeper_t4_a_01_32), getString(R.string.lib_lds_sweeper_t4_a_01_33));
    }

    @Override
    public void sweeperHistoryDataFail(String errorMsg) {
        // A failed load-more rolls offset back one page, so the next load-more asks for the same
        // page again. A failed refresh leaves offset at 0.
        if (offset >= limit) {
            offset = offset - limit;
        }
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void deleteRobotLogSucceed() {
        hideLoadingView();
        // After a successful delete, delete mode is left and a refresh reloads from offset 0, so
        // the list reflects what the server now holds.
        recordAdapter.setDeleteMode(false);
        recordAdapter.notifyDataSetChanged();
        initTitleState();
        refreshLayout.autoRefresh();
    }

    @Override
    public void deleteRobotLogFail(String error) {
        hideLoadingView();
        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_00_01);
    }

    /**
     * 刷新
     */
    private void setValue() {
        // Time is shown as total_clean_time / 60 with integer division, so 150 shows 2. Area goes
        // through AreaUtil for both its value and its unit label.
        m7_clean_time.setText(String.valueOf(total_clean_time / 60));
        m7_clean_times.setText(String.valueOf(total_clean_count));
        String areaValue = String.valueOf(AreaUtil.getAreaValue(total_clean_area));
        mTv_clean_area_unit.setText(AreaUtil.getAreaUnit());
        m7_clean_area.setText(areaValue);
    }

    @Override
    public void showLoadingView() {
        // Loading state is handed to CommRawReceive with the inherited mHandler; hideLoadingView
        // ends it with the same handler.
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before any branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_delete) {
            if (!getDeleteItemId().isEmpty()) {
                deleteAllClear();
            }
        } else if (id == R.id.iv_select_all) {
            if (!v.isSelected()) {
                // Counting starts from the ids already marked. For example, with nothing marked
                // and rows holding 40, 50 and 30 ids, the first two are marked (total 90). The
                // third would make 120, so the loop breaks, and rows after it stay unmarked even
                // if they would fit.
                int count = getDeleteItemId().size();
                for (M7HistoryBean historyBean : recordList) {
                    if (!historyBean.isDelete()) {
                        // Rows are marked until the running id count would pass 100. The count
                        // grows by each row's mIds size, so a row that would push it above 100 is
                        // not marked, and getDeleteItemId returns every marked id.
                        if ((count + historyBean.mIds.size()) > 100) {
                            break;
                        }
                        //选中
                        historyBean.setDelete(true);
                        count = count + historyBean.mIds.size();
                    }
                }
            } else {
                for (M7HistoryBean historyBean : recordList) {
                    historyBean.setDelete(false);
                }
            }
            // The selected state flips even when the cap stopped marking early, so a second tap
            // always unmarks every row.
            v.setSelected(!v.isSelected());
            initTitleState();
            recordAdapter.notifyDataSetChanged();
        } else if (id == R.id.ll_guide) {
            GuideLoadUtil.checkGuide(this, false, getGuideAction());
        }

    }

    /**
     * The key used both to decide whether the guide entry is visible and to open the guide; it is
     * protected, so subclasses can supply their own.
     */
    protected String getGuideAction() {
        return "clear_records";
    }
}
