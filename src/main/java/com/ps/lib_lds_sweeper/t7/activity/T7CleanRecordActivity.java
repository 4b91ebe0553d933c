/*
 * Shows a device's cleaning history as a paged, swipe-deletable list, with running totals of area,
 * count and time above it. Once the device is reported through intDevice, autoRefresh fires
 * onRefresh, which requests the first page of up to limit records. getHistoryDataSuccess then
 * rebuilds or extends recordList and switches between the info and empty views. onDpUpdate
 * refreshes the totals from incoming data points. Records are removed either by swiping one row,
 * or by entering delete mode, ticking rows through the adapter callback and confirming a dialog.
 * Either way the rows' mIds go to the presenter, and a successful delete reloads from offset zero.
 */
package com.ps.lib_lds_sweeper.t7.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.ps.lib_lds_sweeper.t7.adapter.T7ClearRecordAdapter;
import com.ps.lib_lds_sweeper.t7.bean.HistoryBean;
import com.ps.lib_lds_sweeper.t7.model.T7CleanRecordModel;
import com.ps.lib_lds_sweeper.t7.presenter.T7CleanRecordPresenter;
import com.ps.lib_lds_sweeper.t7.view.T7CleanRecordView;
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

/**
 * 清扫记录界面
 */
public class T7CleanRecordActivity extends BaseMvpActivity<T7CleanRecordModel, T7CleanRecordView, T7CleanRecordPresenter>
        implements T7CleanRecordView, View.OnClickListener, T7ClearRecordAdapter.onItemCallBack {


    private View mIv_select_all;
    private TextView m7_clean_area;
    private TextView m7_clean_time;
    private TextView m7_clean_times;
    private TextView mTv_clean_area_unit;

    private SwipeRecyclerView recyclerView;
    private T7ClearRecordAdapter recordAdapter;
    private LinearLayout d7_no_message;
    private ArrayList<HistoryBean> recordList = new ArrayList<>();
    private RefreshLayout refreshLayout;
    private BallPulseFooter ballpulsefooter;
    /**
     * Index of the first record of the most recently requested page: reset to 0 on refresh and
     * moved by limit on load more.
     */
    private int offset = 0;
    /**
     * Set by each getHistoryDataSuccess call and compared with offset to decide whether another
     * page exists.
     */
    private int total;//数据总条数

    /**
     * Serves both as the page size for history requests and as the cap on how many ids may be
     * selected for one delete.
     */
    private final int limit = 100;
    private View mLl_info;
    private View mLl_save;
    private View mLl_delete;
    private ImageView mIv_save;
    private View mRl_delete;


    @Override
    public T7CleanRecordPresenter initPresenter() {
        return new T7CleanRecordPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t7_clear_record;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        View ll_guide = findViewById(R.id.ll_guide);
        ll_guide.setOnClickListener(this);
        // getGuideAction is protected, so a subclass can change which guide key decides whether
        // this entry is shown.
        ll_guide.setVisibility(
                GuideLoadUtil.getInstance(this).isSupportGuide(getGuideAction()) ? View.VISIBLE : View.GONE
        );
        mIv_save = findViewById(R.id.iv_save);
        mIv_select_all = findViewById(R.id.iv_select_all);
        mRl_delete = findViewById(R.id.rl_delete);
        // The delete bar and the edit button start hidden; getHistoryDataSuccess shows the edit
        // button only once records exist.
        mRl_delete.setVisibility(View.GONE);
        mLl_delete = findViewById(R.id.ll_delete);
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        mLl_save = findViewById(R.id.ll_save);
        mLl_save.setOnClickListener(v -> {
            onRightClick();
        });
        mLl_save.setVisibility(View.GONE);
        m7_clean_area = (TextView) findViewById(R.id.m7_clean_area);
        m7_clean_time = (TextView) findViewById(R.id.m7_clean_time);
        m7_clean_times = (TextView) findViewById(R.id.m7_clean_times);
        mTv_clean_area_unit = findViewById(R.id.tv_clean_area_unit);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.tv_act_clear_record);
        d7_no_message = (LinearLayout) findViewById(R.id.d7_no_message);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        ballpulsefooter = (BallPulseFooter) findViewById(R.id.ballpulsefooter);
        mLl_info = findViewById(R.id.ll_info);
    }

    /**
     * 点击列表编辑按钮
     */
    private void onRightClick() {
        // With no records there is nothing to edit, so delete mode is forced off and the title
        // reset instead of being toggled.
        if (recordList.isEmpty()) {
            recordAdapter.setDeleteMode(false);
            initTitleState();
            return;
        }
        if (recordAdapter.isDeleteMode()) {
            //编辑状态点了完成后，取消选中状态
            recordAdapter.setDeleteMode(false);
            // getDeleteItemId reads these flags, so they must all be cleared here or old
            // selections would still count after leaving delete mode.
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
        recordAdapter = new T7ClearRecordAdapter(this, recordList);
        recordAdapter.setOnItemCallBack(this);
        // Every row gets one right-side swipe item: an icon 240 px wide and 44 dp tall.
        SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(this);
            deleteItem.setImage(R.drawable.lib_lds_sweeper_00120);
            deleteItem.setWidth(240);
            deleteItem.setHeight(SizeUtils.dp2px(44));
            rightMenu.addMenuItem(deleteItem);
        };
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // position indexes recordList directly, so the adapter must show the rows in list order;
        // this path deletes the row's ids without the confirmation dialog used in delete mode.
        OnItemMenuClickListener mItemMenuClickListener = (menuBridge, position) -> {
            LogUtils.d("删除");
            menuBridge.closeMenu();
            //点击直接删除
            List<String> mIds = recordList.get(position).mIds;
            mPresenter.deleteSweeperHistoryData(CheckDevice.DEVICE_ID, mIds);
        };
        recyclerView.setOnItemMenuClickListener(mItemMenuClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(recordAdapter);
        ballpulsefooter.setAnimatingColor(getResources().getColor(R.color.cooker_main_color));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Paging stops once offset has reached total; for example, with total 80 and
                // offset 100 both indicators are closed and no request is sent.
                if (offset >= total) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }
                // Offset is advanced before the request is sent. If the request fails,
                // sweeperHistoryDataFail moves it back so the same page is requested again.
                offset = offset + limit;
                mPresenter.getSweeperHistoryData(CheckDevice.DEVICE_ID, limit, offset);

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts from the first page; getHistoryDataSuccess sees offset 0 and
                // clears the list before adding the results.
                offset = 0;
                mPresenter.getSweeperHistoryData(CheckDevice.DEVICE_ID, limit, offset);
            }
        });
        recordAdapter.notifyDataSetChanged();
        // The first page is not requested here; it loads when intDevice is called back with the
        // device.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        mPresenter.startMonitorMapData();
        GuideLoadUtil.checkGuide(this, true, getGuideAction());
    }

    /**
     * 拿到设备自动刷新数据
     */
    @Override
    public void intDevice(DeviceBean deviceBean) {
        // autoRefresh shows the header and fires onRefresh, so loading always starts from offset
        // 0.
        refreshLayout.autoRefresh();
    }


    @Override
    public void onDpUpdate(Map<String, Object> dpStr) {
        // Values are parsed through Double and truncated, so both "12" and "12.7" give 12. Other
        // keys leave the totals alone, and setValue runs only if at least one of the three keys
        // arrived.
        boolean isRefresh = false;
        for (Map.Entry entry : dpStr.entrySet()) {
            String code = (String) entry.getKey();
            switch (code) {
                case "29":
                    isRefresh = true;
                    total_clean_area = Double.valueOf(entry.getValue().toString()).intValue();
                    break;
                case "30":
                    isRefresh = true;
                    total_clean_count = Double.valueOf(entry.getValue().toString()).intValue();
                    break;
                case "31":
                    isRefresh = true;
                    total_clean_time = Double.valueOf(entry.getValue().toString()).intValue();
                    break;
            }
        }
        if (isRefresh) {
            setValue();
        }
    }

    private void deleteAllClear() {
        DialogUtil.showDialogStyle2(this, true, new OnDialogCallBack() {
            @Override
            public void confirm() {
                // Ids are gathered at confirm time, so they match the selection as it stands when
                // the user confirms.
                List<String> mIds = getDeleteItemId();
                mPresenter.deleteSweeperHistoryData(CheckDevice.DEVICE_ID, mIds);

            }

            @Override
            public void cancel() {
            }
        }, getString(R.string.lib_lds_sweeper_t7_a_08_23), getString(R.string.lib_lds_sweeper_t7_a_01_32), getString(R.string.lib_lds_sweeper_t7_a_01_33));
    }

    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T7CleanRecordActivity.class));
        context.startActivity(intent);
    }

    @Override
    public void getHistoryDataSuccess(int total, List<HistoryBean> histories) {
        this.total = total;
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // Offset 0 means this result answers a refresh, so earlier rows are dropped; later pages
        // are appended.
        if (offset == 0) {
            recordList.clear();
            initTitleState();
        }
        recordList.addAll(histories);
        // An empty result also forces delete mode off, hides the totals and the edit button, and
        // shows the empty view.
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
        // Integer division compares page numbers. With total 250 and limit 100, the page at offset
        // 200 gives 2 == 2 and the footer shows no more data. The page at offset 100 gives 2 != 1,
        // so loading stays enabled.
        if (total / limit == offset / limit) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 显示标题的状态
     */
    private void initTitleState() {
        // Delete mode shows the delete bar and switches the edit icon; leaving it hides the bar
        // and restores the icon.
        if (recordAdapter.isDeleteMode()) {
            mRl_delete.setVisibility(View.VISIBLE);
            mIv_save.setImageResource(R.drawable.lib_lds_sweeper_00114);
        } else {
            mRl_delete.setVisibility(View.GONE);
            mIv_save.setImageResource(R.drawable.lib_lds_sweeper_00109);
        }
        // isShown is true only when mRl_delete and all its ancestors are visible. When nothing is
        // selected, the delete button is dimmed to half opacity and select-all is cleared.
        if (mRl_delete.isShown()) {
            if (getDeleteItemId().isEmpty()) {
                mLl_delete.setAlpha(.5f);
                mIv_select_all.setSelected(false);
            } else {
                mLl_delete.setAlpha(1);
            }
        }
        mLl_save.setOnClickListener(v -> {
            onRightClick();
        });
    }

    /**
     * 获取要删除的条目的id
     */
    public List<String> getDeleteItemId() {
        // One HistoryBean can hold several ids, so the result counts ids, not rows; two selected
        // records with 3 and 2 ids give 5.
        List<String> list = new ArrayList<>();
        for (HistoryBean record : recordList) {
            if (record.isDelete()) {
                list.addAll(record.mIds);
            }
        }
        return list;
    }

    @Override
    public void sweeperHistoryDataFail(String error) {
        // Undoes the step made in onLoadMore but never goes below 0, so a failed refresh at offset
        // 0 stays at 0.
        offset = Math.max(0, offset - limit);
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void deleteRobotLogSucceed() {
        hideLoadingView();
        // Leaves delete mode, and autoRefresh reloads from offset 0 so that the list, offset and
        // total are rebuilt after the delete.
        recordAdapter.setDeleteMode(false);
        recordAdapter.notifyDataSetChanged();
        initTitleState();
        refreshLayout.autoRefresh();
    }

    @Override
    public void deleteRobotLogFail(String error) {
        hideLoadingView();
        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_00_01);
    }

    private int total_clean_area;//    清扫面积汇总
    private int total_clean_count;//    清扫次数汇总
    private int total_clean_time;//    清扫时间汇总

    /**
     * Time and count are shown as plain ints; the area value and its unit both come from AreaUtil.
     */
    private void setValue() {
        m7_clean_time.setText(String.valueOf(total_clean_time));
        m7_clean_times.setText(String.valueOf(total_clean_count));
        String areaValue = String.valueOf(AreaUtil.getAreaValue(total_clean_area));
        mTv_clean_area_unit.setText(AreaUtil.getAreaUnit());
        m7_clean_area.setText(areaValue);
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
    public void onClick(View view) {
        // Quick repeat taps are ignored for every button handled here.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ll_delete) {
            if (!getDeleteItemId().isEmpty()) {
                deleteAllClear();
            }
        } else if (id == R.id.iv_select_all) {
            if (!view.isSelected()) {
                //全选操作
                int itemSize = getDeleteItemId().size();
                for (HistoryBean historyBean : recordList) {
                    if (!historyBean.isDelete()) {
                        if (historyBean.mIds.size() + itemSize > limit) {
                            //如果超了 
                            break;
                        } else {
                            historyBean.setDelete(true);
                            itemSize += historyBean.mIds.size();
                        }
                    }
                }
            } else {
                //取消操作
                for (HistoryBean historyBean : recordList) {
                    historyBean.setDelete(false);
                }
            }
            // The toggle flips even when no row could be added.
            view.setSelected(!view.isSelected());
            initTitleState();
            recordAdapter.notifyDataSetChanged();

        } else if (id == R.id.ll_guide) {
            GuideLoadUtil.checkGuide(this, false, getGuideAction());
        }
    }

    @Override
    public void onAddDeleteItem(int position) {
        //添加要删除的条目
        HistoryBean historyBean = recordList.get(position);
        List<String> deleteItemId = getDeleteItemId();

        // Tapping a selected row always deselects it. Selecting is refused with a toast if the
        // combined id count would pass limit; for example, 95 selected ids plus a row of 6 gives
        // 101.
        if (historyBean.isDelete()) {
            historyBean.setDelete(false);
            recordAdapter.notifyDataSetChanged();
        } else {
            int itemSize = deleteItemId.size()
                    + historyBean.mIds.size();
            if (itemSize > limit) {
                //超过最大限制
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_08_22);
            } else {
                historyBean.setDelete(true);
                recordAdapter.notifyDataSetChanged();
            }
        }

        initTitleState();
    }

    /**
     * The same key is used for the guide check when data loads and for the guide button.
     */
    protected String getGuideAction() {
        return "clear_records";
    }
}
