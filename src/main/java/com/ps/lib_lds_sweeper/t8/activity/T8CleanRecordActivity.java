/*
 * Shows a device's cleaning history as a paged list whose rows can be deleted by swiping or by
 * selecting them in delete mode, together with running totals of cleaned area, cleaning runs and
 * cleaning time. initData wires the list, the swipe menu and pull-to-refresh, then asks the
 * presenter to initialise the device; the intDevice callback starts a refresh that loads the first
 * page of 100 records. Each page arrives in getHistoryDataSuccess, which replaces or extends
 * recordList, the list the adapter also renders. Each row carries its own selection flag, and
 * every change to the mode or the selection goes through initTitleState to update the toolbar.
 * Totals arrive separately through onDpUpdate.
 */
package com.ps.lib_lds_sweeper.t8.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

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
import com.ps.lib_lds_sweeper.t8.adapter.T8ClearRecordAdapter;
import com.ps.lib_lds_sweeper.t8.bean.HistoryBean;
import com.ps.lib_lds_sweeper.t8.model.T8CleanRecordModel;
import com.ps.lib_lds_sweeper.t8.presenter.T8CleanRecordPresenter;
import com.ps.lib_lds_sweeper.t8.view.T8CleanRecordView;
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

public class T8CleanRecordActivity extends BaseMvpActivity<T8CleanRecordModel, T8CleanRecordView, T8CleanRecordPresenter> implements T8CleanRecordView, View.OnClickListener, T8ClearRecordAdapter.onItemCallBack {
    private BallPulseFooter ballpulsefooter;
    private RefreshLayout refreshLayout;
    private ImageView mIv_save;
    private View mIv_select_all;
    private View mRl_delete;
    private View mLl_delete;
    private TextView m7_clean_area;
    private TextView m7_clean_time;
    private TextView m7_clean_times;
    /**
     * Same list instance the adapter renders, so every change here must be followed by
     * notifyDataSetChanged to show up.
     */
    private ArrayList<HistoryBean> recordList = new ArrayList<>();
    private T8ClearRecordAdapter recordAdapter;
    private LinearLayout d7_no_message;
    /**
     * The three totals hold the last values from onDpUpdate, truncated to whole numbers.
     */
    private int total_clean_area;
    private int total_clean_count;
    private int total_clean_time;
    private SwipeRecyclerView recyclerView;
    private TextView mTv_clean_area_unit;
    /**
     * Record count reported by the last successful page; paging stops once offset reaches it.
     */
    private int total;
    private View mLl_save;
    private View mLl_info;
    /**
     * Start index of the most recently requested page: reset to 0 on refresh, raised by limit on
     * load-more, and lowered again if that request fails.
     */
    private int offset = 0;
    /**
     * Serves both as the page size and as the cap on how many record ids one deletion may select.
     */
    private final int limit = 100;

    @Override
    public T8CleanRecordPresenter initPresenter() {
        return new T8CleanRecordPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t8_clear_record;
    }

    @Override
    public void initView() {
        View llGuide = findViewById(R.id.ll_guide);
        llGuide.setOnClickListener(this);
        // The guide entry is visible only when the guide helper supports the "clear_records"
        // action.
        llGuide.setVisibility(GuideLoadUtil.getInstance(this).isSupportGuide(getGuideAction()) ? View.VISIBLE : View.GONE);
        mIv_save = findViewById(R.id.iv_save);
        mIv_select_all = findViewById(R.id.iv_select_all);
        mRl_delete = findViewById(R.id.rl_delete);
        // The delete bar and the edit button start hidden; getHistoryDataSuccess shows the edit
        // button once at least one record exists.
        mRl_delete.setVisibility(View.GONE);
        mLl_delete = findViewById(R.id.ll_delete);
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        mLl_save = findViewById(R.id.ll_save);
        mLl_save.setOnClickListener(v -> onRightClick());
        mLl_save.setVisibility(View.GONE);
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

    /**
     * Toggles delete mode. With an empty list it only forces the mode off. Leaving the mode clears
     * every row's flag, so the next time the mode is entered nothing is selected.
     */
    private void onRightClick() {
        if (recordList.isEmpty()) {
            recordAdapter.setDeleteMode(false);
            initTitleState();
            return;
        }
        if (recordAdapter.isDeleteMode()) {
            recordAdapter.setDeleteMode(false);
            //清理所有选中
            for (HistoryBean historyBean : recordList) {
                historyBean.setDelete(false);
            }
        } else {
            recordAdapter.setDeleteMode(true);
        }
        initTitleState();
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        mLl_delete.setOnClickListener(this);
        mIv_select_all.setOnClickListener(this);
        // Passing recordList by reference lets later addAll/clear calls reach the adapter without
        // re-binding it.
        recordAdapter = new T8ClearRecordAdapter(this, recordList);
        recordAdapter.setOnItemCallBack(this);
        // Every row gets one right-side swipe item, 240 px wide and 44 dp high.
        SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
            SwipeMenuItem swipeRightMenu = new SwipeMenuItem(this);
            swipeRightMenu.setImage(R.drawable.lib_lds_sweeper_00120);
            swipeRightMenu.setWidth(240);
            swipeRightMenu.setHeight(SizeUtils.dp2px(44));
            rightMenu.addMenuItem(swipeRightMenu);
        };
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        // Swipe deletion sends all ids of the row at once (one row can hold several ids), with no
        // confirmation dialog. The outcome comes back through deleteRobotLogSucceed or
        // deleteRobotLogFail.
        OnItemMenuClickListener mMenuItemClickListener = (menuBridge, adapterPosition) -> {
            LogUtils.d("删除");
            menuBridge.closeMenu();
            HistoryBean historyBean = recordList.get(adapterPosition);
            List<String> mIds = historyBean.mIds;
            mPresenter.deleteSweeperHistoryData(CheckDevice.DEVICE_ID, mIds);
        };
        recyclerView.setOnItemMenuClickListener(mMenuItemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(recordAdapter);
        ballpulsefooter.setAnimatingColor(getResources().getColor(R.color.cooker_main_color));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Does not request a page that starts at or beyond the reported total, and just
                // closes the spinners.
                if (offset >= total) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }
                // offset moves before the request; sweeperHistoryDataFail moves it back if the
                // page fails.
                offset += limit;
                mPresenter.getSweeperHistoryData(CheckDevice.DEVICE_ID, limit, offset);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at 0 makes getHistoryDataSuccess clear the list instead of appending.
                offset = 0;
                mPresenter.getSweeperHistoryData(CheckDevice.DEVICE_ID, limit, offset);
            }
        });
        recordAdapter.notifyDataSetChanged();
        // The first data load is not started here; it waits for the intDevice callback.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        mPresenter.startMonitorMapData();
        GuideLoadUtil.checkGuide(this, true, getGuideAction());
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    /**
     * Once the device is ready, autoRefresh shows the spinner and calls onRefresh, which loads the
     * page at offset 0.
     */
    @Override
    public void intDevice(DeviceBean deviceBean) {
        //获取数据
        refreshLayout.autoRefresh();
    }

    /**
     * Only keys "29", "30" and "31" are used; values are parsed as double and truncated, so "12.7"
     * becomes 12. The labels are redrawn only when at least one of these keys appeared.
     */
    @Override
    public void onDpUpdate(Map<String, Object> data) {
        boolean isUpdate = false;
        for (Map.Entry entry : data.entrySet()) {
            String dpCode = (String) entry.getKey();
            switch (dpCode) {
                case "29": {
                    total_clean_area = Double.valueOf(entry.getValue().toString()).intValue();
                    isUpdate = true;
                    break;
                }
                case "30": {
                    total_clean_count = Double.valueOf(entry.getValue().toString()).intValue();
                    isUpdate = true;
                    break;
                }
                case "31": {
                    total_clean_time = Double.valueOf(entry.getValue().toString()).intValue();
                    isUpdate = true;
                    break;
                }
            }
        }
        if (isUpdate) {
            setValue();
        }
    }

    /**
     * Asks for confirmation first. The ids are collected when the user confirms, so they match the
     * selection at that moment; cancel does nothing.
     */
    private void deleteAllClear() {
        DialogUtil.showDialogStyle2(this, true, new OnDialogCallBack() {
            @Override
            public void confirm() {
                List<String> deleteItemId = getDeleteItemId();
                mPresenter.deleteSweeperHistoryData(CheckDevice.DEVICE_ID, deleteItemId);
            }

            @Override
            public void cancel() {

            }
        }, getString(R.string.lib_lds_sweeper_t8_a_08_23), getString(R.string.lib_lds_sweeper_t8_a_01_32), getString(R.string.lib_lds_sweeper_t8_a_01_33));
    }

    /**
     * Starts whichever activity class ActivityReplaceManager returns for this one.
     */
    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T8CleanRecordActivity.class));
        context.startActivity(intent);
    }

    @Override
    public void getHistoryDataSuccess(int total, List<HistoryBean> list) {
        this.total = total;
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (offset == 0) {
            recordList.clear();
            initTitleState();
        }
        recordList.addAll(list);
        if (recordList.isEmpty()) {
            recordAdapter.setDeleteMode(false);
            initTitleState();
            mLl_save.setVisibility(View.GONE);
            mLl_info.setVisibility(View.GONE);
            d7_no_message.setVisibility(View.VISIBLE);
        } else {
            initTitleState();
            mLl_info.setVisibility(View.VISIBLE);
            mLl_save.setVisibility(View.VISIBLE);
            d7_no_message.setVisibility(View.GONE);
        }
        recordAdapter.notifyDataSetChanged();
        // Ends paging when total and offset fall in the same block of 100. For total 250 and
        // offset 200, 2 == 2 stops. For total 100 and offset 0, 1 != 0, so one more page at offset
        // 100 is requested, and then 1 == 1 stops.
        if (total / limit == offset / limit) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Syncs the toolbar with the adapter's mode. isShown also needs the parent views to be
     * visible. When nothing is selected, the delete button is dimmed to half opacity and
     * select-all is shown as unselected.
     */
    private void initTitleState() {
        if (recordAdapter.isDeleteMode()) {
            mRl_delete.setVisibility(View.VISIBLE);
            mIv_save.setImageResource(R.drawable.lib_lds_sweeper_00114);
        } else {
            mRl_delete.setVisibility(View.GONE);
            mIv_save.setImageResource(R.drawable.lib_lds_sweeper_00109);
        }
        if (mRl_delete.isShown()) {
            if (getDeleteItemId().isEmpty()) {
                mLl_delete.setAlpha(0.5f);
                mIv_select_all.setSelected(false);
            } else {
                mLl_delete.setAlpha(1f);
            }
        }
        mLl_save.setOnClickListener(v -> onRightClick());
    }

    /**
     * Flattens the ids of every flagged row in list order. The size counts ids, not rows, and the
     * 100-item cap is checked against that size.
     */
    public List<String> getDeleteItemId() {
        List<String> mIds = new ArrayList<>();
        for (HistoryBean historyBean : recordList) {
            if (historyBean.isDelete()) {
                mIds.addAll(historyBean.mIds);
            }
        }
        return mIds;
    }

    @Override
    public void sweeperHistoryDataFail(String msg) {
        // Moving offset back lets the next load-more retry the same page; a failure at offset 0
        // leaves it at 0.
        if (offset > 0) {
            offset -= limit;
        }
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /**
     * Leaves delete mode and starts a refresh, so the list is reloaded from offset 0.
     */
    @Override
    public void deleteRobotLogSucceed() {
        hideLoadingView();
        recordAdapter.setDeleteMode(false);
        recordAdapter.notifyDataSetChanged();
        initTitleState();
        refreshLayout.autoRefresh();
    }

    @Override
    public void deleteRobotLogFail(String msg) {
        hideLoadingView();
        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_00_01);
    }

    /**
     * Time and count are shown as received; the area value and its unit label both come from
     * AreaUtil.
     */
    private void setValue() {
        m7_clean_time.setText(String.valueOf(total_clean_time));
        m7_clean_times.setText(String.valueOf(total_clean_count));
        String result = String.valueOf(AreaUtil.getAreaValue(total_clean_area));
        mTv_clean_area_unit.setText(AreaUtil.getAreaUnit());
        m7_clean_area.setText(result);
    }

    /**
     * Both loading methods go through CommRawReceive with the base class's mHandler.
     */
    @Override
    public void showLoadingView() {
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

    /**
     * Taps that come too quickly in a row are ignored. Select-all adds unselected rows in list
     * order until the next row would push the id count past 100. For example, with 30 ids already
     * selected and rows of 40, 50 and 10 ids, the count reaches 70, then the 50-id row would make
     * 120, so the loop stops and the 10-id row stays unselected.
     */
    @Override
    public void onClick(View v) {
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
                int selectedCount = getDeleteItemId().size();
                for (HistoryBean historyBean : recordList) {
                    if (!historyBean.isDelete()) {
                        if (historyBean.mIds.size() + selectedCount > limit) {
                            break;
                        }
                        historyBean.setDelete(true);
                        selectedCount = selectedCount + historyBean.mIds.size();
                    }
                }
            } else {
                //清理所有选中
                for (HistoryBean historyBean : recordList) {
                    historyBean.setDelete(false);
                }
            }
            // The button state flips after the loop, so a second tap clears every flag even if the
            // first tap selected only some rows.
            v.setSelected(!v.isSelected());
            initTitleState();
            recordAdapter.notifyDataSetChanged();
        } else if (id == R.id.ll_guide) {
            GuideLoadUtil.checkGuide(this, false, getGuideAction());
        }
    }

    /**
     * Deselecting is always allowed. Selecting is refused with a toast when it would push the id
     * count past limit: 95 selected ids plus a 6-id row gives 101, so the row stays unselected.
     */
    @Override
    public void onAddDeleteItem(int position) {
        HistoryBean historyBean = recordList.get(position);
        List<String> deleteItemId = getDeleteItemId();
        if (historyBean.isDelete()) {
            historyBean.setDelete(false);
            recordAdapter.notifyDataSetChanged();
        } else if (deleteItemId.size() + historyBean.mIds.size() > limit) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_08_22);
        } else {
            historyBean.setDelete(true);
            recordAdapter.notifyDataSetChanged();
        }
        initTitleState();
    }

    /**
     * Key used both for the guide support check and for showing the guide.
     */
    protected String getGuideAction() {
        return "clear_records";
    }
}
