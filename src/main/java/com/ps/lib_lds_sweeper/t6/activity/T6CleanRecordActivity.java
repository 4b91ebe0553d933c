/*
 * Shows the device's cleaning records as a paged list under running totals, and lets the user
 * delete records by swiping one row or by picking several in a delete mode. Loading starts when
 * intDevice calls autoRefresh, which fires onRefresh: offset goes back to 0 and the presenter is
 * asked for a page of limit records. onLoadMore moves offset forward, and the presenter answers
 * with getHistoryDataSuccess or sweeperHistoryDataFail. Each HistoryBean holds its own delete
 * flag, and getDeleteItemId gathers the ids of the flagged records; select-all and onAddDeleteItem
 * keep that id count within limit. The totals come only from onDpUpdate, and a successful delete
 * reloads the list from the first page.
 */
package com.ps.lib_lds_sweeper.t6.activity;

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
import com.ps.lib_lds_sweeper.t6.adapter.T6ClearRecordAdapter;
import com.ps.lib_lds_sweeper.t6.bean.HistoryBean;
import com.ps.lib_lds_sweeper.t6.model.T6CleanRecordModel;
import com.ps.lib_lds_sweeper.t6.presenter.T6CleanRecordPresenter;
import com.ps.lib_lds_sweeper.t6.view.T6CleanRecordView;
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
 * The adapter calls onAddDeleteItem when a row is tapped in delete mode; the presenter reports
 * load and delete results through the view callbacks below.
 */
public class T6CleanRecordActivity extends BaseMvpActivity<T6CleanRecordModel, T6CleanRecordView, T6CleanRecordPresenter>
        implements T6CleanRecordView, View.OnClickListener, T6ClearRecordAdapter.onItemCallBack {

    private SwipeRecyclerView recyclerView;
    private T6ClearRecordAdapter recordAdapter;
    /**
     * The adapter is built on this same list instance, so it is only changed in place with clear
     * and addAll and then notifyDataSetChanged; assigning a new list would leave the adapter
     * showing the old one.
     */
    private ArrayList<HistoryBean> recordList = new ArrayList<>();

    private View mIv_select_all;
    private View mRl_delete;
    private ImageView mIv_save;
    private TextView m7_clean_area;
    private TextView m7_clean_time;
    private TextView m7_clean_times;
    private TextView mTv_clean_area_unit;

    private View mLl_delete;
    private View mLl_save;
    private View mLl_info;

    /**
     * These stay 0 until onDpUpdate delivers a value; only setValue shows them.
     */
    private int total_clean_count;
    private int total_clean_area;
    private int total_clean_time;
    /**
     * Start index of the last requested page: onRefresh sets it to 0, onLoadMore adds limit, and
     * sweeperHistoryDataFail takes one limit back off.
     */
    private int offset = 0;
    // page size, also the maximum number of ids deleted at once
    private final int limit = 100;
    /**
     * Record count reported by the last successful load; it is compared with offset to decide
     * whether more pages exist.
     */
    private int total;
    private LinearLayout d7_no_message;
    private RefreshLayout refreshLayout;
    private BallPulseFooter ballpulsefooter;

    @Override
    public T6CleanRecordPresenter initPresenter() {
        return new T6CleanRecordPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t6_clear_record;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        View ll_guide = findViewById(R.id.ll_guide);
        ll_guide.setOnClickListener(this);
        // The guide entry is shown only when the guide supports the key from getGuideAction.
        ll_guide.setVisibility(GuideLoadUtil.getInstance(this).isSupportGuide(getGuideAction()) ? View.VISIBLE : View.GONE);
        mIv_save = findViewById(R.id.iv_save);
        mIv_select_all = findViewById(R.id.iv_select_all);
        mRl_delete = findViewById(R.id.rl_delete);
        // The delete bar stays hidden until delete mode is on; initTitleState keeps it in step
        // with the adapter's mode.
        mRl_delete.setVisibility(View.GONE);
        mLl_delete = findViewById(R.id.ll_delete);
        View ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(v -> finish());
        mLl_save = findViewById(R.id.ll_save);
        mLl_save.setOnClickListener(v -> onRightClick());
        // The edit/save button appears only once getHistoryDataSuccess finds at least one record.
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
     * Toggles delete mode. On an empty list it only forces the mode off. Leaving the mode clears
     * the flag on every record, so no old selection carries into the next delete session.
     */
    private void onRightClick() {
        if (recordList.isEmpty()) {
            recordAdapter.setDeleteMode(false);
            initTitleState();
            return;
        }
        if (recordAdapter.isDeleteMode()) {
            recordAdapter.setDeleteMode(false);
            for (HistoryBean historyBean1 : recordList) {
                historyBean1.setDelete(false);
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
        recordAdapter = new T6ClearRecordAdapter(this, recordList);
        recordAdapter.setOnItemCallBack(this);
        // Each row gets one right-side swipe item with an image, 240 px wide and 44 dp high.
        SwipeMenuCreator swipeMenuCreator = (menu, rightMenu, viewType) -> {
            SwipeMenuItem closeItem = new SwipeMenuItem(this);
            closeItem.setImage(R.drawable.lib_lds_sweeper_00120);
            closeItem.setWidth(240);
            closeItem.setHeight(SizeUtils.dp2px(44));
            rightMenu.addMenuItem(closeItem);
        };
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // A swipe sends every id of that single record at once, with no confirmation dialog. The
        // result arrives in deleteRobotLogSucceed or deleteRobotLogFail.
        OnItemMenuClickListener onItemMenuClickListener = (swipeRightMenu, adapterPosition) -> {
            LogUtils.d("删除");
            swipeRightMenu.closeMenu();
            List<String> ids = recordList.get(adapterPosition).mIds;
            mPresenter.deleteSweeperHistoryData(CheckDevice.DEVICE_ID, ids);
        };
        recyclerView.setOnItemMenuClickListener(onItemMenuClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recordAdapter);
        ballpulsefooter.setAnimatingColor(getResources().getColor(R.color.cooker_main_color));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Stops the indicators without a request once offset has reached total. With total
                // 100, the request at offset 100 is still sent; a later pull finds 100 >= 100 and
                // stops here.
                if (offset >= total) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }
                // offset moves forward before the request; if it fails, sweeperHistoryDataFail
                // moves it back.
                offset += limit;
                mPresenter.getSweeperHistoryData(CheckDevice.DEVICE_ID, limit, offset);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at the first page, and getHistoryDataSuccess then sees offset
                // 0 and replaces the list instead of adding to it.
                offset = 0;
                mPresenter.getSweeperHistoryData(CheckDevice.DEVICE_ID, limit, offset);
            }
        });
        recordAdapter.notifyDataSetChanged();
        // The presenter answers through intDevice, which starts the first load.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        mPresenter.startMonitorMapData();
        GuideLoadUtil.checkGuide(this, true, getGuideAction());
    }

    @Override
    public void intDevice(DeviceBean device) {
        // autoRefresh shows the refresh header and fires onRefresh, which requests the first page.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDpUpdate(Map<String, Object> dpStr) {
        // Values go through toString and Double, then are cut to int, so "12.7" becomes 12; a
        // non-numeric value throws NumberFormatException. Only keys 29, 30 and 31 are used, and
        // setValue runs only when at least one of them is present.
        boolean isUpdate = false;
        for (Map.Entry<String, Object> entry : dpStr.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            switch (key) {
                case "29":
                    isUpdate = true;
                    total_clean_area = Double.valueOf(value.toString()).intValue();
                    break;
                case "30":
                    isUpdate = true;
                    total_clean_count = Double.valueOf(value.toString()).intValue();
                    break;
                case "31":
                    isUpdate = true;
                    total_clean_time = Double.valueOf(value.toString()).intValue();
                    break;
            }
        }
        if (isUpdate) {
            setValue();
        }
    }

    private void deleteAllClear() {
        // The ids are collected when the user confirms, so changes made while the dialog is open
        // are included.
        DialogUtil.showDialogStyle2(this, true, new OnDialogCallBack() {
            @Override
            public void confirm() {
                List<String> ids = getDeleteItemId();
                mPresenter.deleteSweeperHistoryData(CheckDevice.DEVICE_ID, ids);
            }

            @Override
            public void cancel() {
            }
        }, getString(R.string.lib_lds_sweeper_t6_a_08_23), getString(R.string.lib_lds_sweeper_t6_a_01_32), getString(R.string.lib_lds_sweeper_t6_a_01_33));
    }

    public static void skip(Context context) {
        Intent browser = new Intent(context, ActivityReplaceManager.get(T6CleanRecordActivity.class));
        context.startActivity(browser);
    }

    @Override
    public void getHistoryDataSuccess(int total, List<HistoryBean> list) {
        this.total = total;
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (this.offset == 0) {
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
        // Integer division compares page indexes. With total 250 and limit 100, offset 100 gives 2
        // against 1, so more pages remain; offset 200 gives 2 against 2, so load-more is closed.
        // With total 0 at offset 0, 0 equals 0.
        if (total / limit == offset / limit) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * The header follows the delete mode. While the delete bar is on screen and nothing is
     * flagged, the delete button is dimmed to 0.5 and select-all is unselected. isShown also
     * checks the ancestor views, so this step is skipped when the bar is not actually visible.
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

        // Sets again the same click handler that initView set.
        mLl_save.setOnClickListener(v -> onRightClick());
    }

    /**
     * One record can add several ids, so this count can be larger than the number of flagged
     * records. The limit of 100 is checked against this id count.
     */
    public List<String> getDeleteItemId() {
        List<String> ids = new ArrayList<>();
        for (HistoryBean historyBean : recordList) {
            if (historyBean.isDelete()) {
                ids.addAll(historyBean.mIds);
            }
        }
        return ids;
    }

    @Override
    public void sweeperHistoryDataFail(String msg) {
        // Takes back the step made by onLoadMore; a failed refresh at offset 0 leaves it at 0, so
        // it never goes negative.
        if (offset > 0) {
            offset -= limit;
        }
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void deleteRobotLogSucceed() {
        // Leaves delete mode and reloads from offset 0 through autoRefresh; the list is rebuilt
        // from the server reply.
        hideLoadingView();
        recordAdapter.setDeleteMode(false);
        recordAdapter.notifyDataSetChanged();
        initTitleState();
        refreshLayout.autoRefresh();
    }

    @Override
    public void deleteRobotLogFail(String code) {
        hideLoadingView();
        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_00_01);
    }

    private void setValue() {
        // Area is converted through AreaUtil, and its unit is shown in a separate view; time and
        // count are shown as plain ints.
        String saveFloatVal = String.valueOf(AreaUtil.getAreaValue(total_clean_area));
        String areaUnit = AreaUtil.getAreaUnit();
        mTv_clean_area_unit.setText(areaUnit);

        m7_clean_time.setText(String.valueOf(total_clean_time));
        m7_clean_times.setText(String.valueOf(total_clean_count));
        m7_clean_area.setText(saveFloatVal);
    }

    @Override
    public void showLoadingView() {
        // The loading state is tied to mHandler through CommRawReceive, and hideLoadingView ends
        // it with endPost on the same handler.
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

    @Override
    public void onClick(View view) {
        // Repeated fast clicks are dropped through ClickUtils.isFastClick.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.ll_delete) {
            // Delete acts only when something is flagged, which matches the dimmed button in
            // initTitleState.
            if (!getDeleteItemId().isEmpty()) {
                deleteAllClear();
            }
        } else if (viewId == R.id.iv_select_all) {
            // Flags unflagged records in list order while the id total stays within limit, and
            // stops at the first record that would go past it; later, smaller records are not
            // tried. With limit 100 and rows of 60, 50 and 10 ids, the first is flagged, 60+50=110
            // ends the loop, and the third stays unflagged.
            if (!view.isSelected()) {
                int size = getDeleteItemId().size();
                for (HistoryBean historyBean : recordList) {
                    if (!historyBean.isDelete()) {
                        if (historyBean.mIds.size() + size > limit) {
                            break;
                        }
                        historyBean.setDelete(true);
                        size += historyBean.mIds.size();
                    }
                }
            } else {
                for (HistoryBean historyBean : recordList) {
                    historyBean.setDelete(false);
                }
            }
            // The selected state flips even when not every record could be flagged; initTitleState
            // then clears it again if nothing ended up flagged.
            view.setSelected(!view.isSelected());
            initTitleState();
            recordAdapter.notifyDataSetChanged();
        } else if (viewId == R.id.ll_guide) {
            GuideLoadUtil.checkGuide(this, false, getGuideAction());
        }
    }

    @Override
    public void onAddDeleteItem(int position) {
        HistoryBean historyBean = recordList.get(position);
        List<String> deleteItemId = getDeleteItemId();
        if (historyBean.isDelete()) {
            historyBean.setDelete(false);
            recordAdapter.notifyDataSetChanged();
        } else {
            if (deleteItemId.size() + historyBean.mIds.size() > limit) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_08_22);
            } else {
                historyBean.setDelete(true);
                recordAdapter.notifyDataSetChanged();
            }
        }
        initTitleState();
    }

    /**
     * Guide key used for both the guide check and the entry's visibility; subclasses can override
     * it.
     */
    protected String getGuideAction() {
        return "clear_records";
    }

}
