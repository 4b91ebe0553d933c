/*
 * Shows the cleaning history of the device `CheckDevice.DEVICE_ID`: header totals read from data
 * point 107, and below them a paged list whose rows can be swiped or multi-selected for deletion.
 * `initData` wires the list and refresh callbacks, then asks the presenter for the device.
 * `intDevice` fills the totals and calls `autoRefresh`, which runs `onRefresh`. That resets
 * `offset` and fetches the collected records first; `onCleanRecordCollectList` then fetches a
 * history page, and `sweeperHistoryDataSuccess` merges it into `recordList` and marks collected
 * rows. `offset`, `total`, `recordList` and `mCollectList` are shared across these callbacks, and
 * a successful delete restarts the same refresh chain.
 */
package com.ps.lib_lds_sweeper.a900.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.adapter.A900ClearRecordAdapter;
import com.ps.lib_lds_sweeper.a900.bean.A900CleanRecordCollectBean;
import com.ps.lib_lds_sweeper.a900.model.A900CleanRecordModel;
import com.ps.lib_lds_sweeper.a900.presenter.A900CleanRecordPresenter;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.a900.view.A900CleanRecordView;
import com.ps.lib_lds_sweeper.base.utils.AreaUtil;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.GuideLoadUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.m7.bean.M7HistoryBean;
import com.ps.lib_lds_sweeper.test.activity.TestCleanRecordActivity;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class A900CleanRecordEzActivity extends BaseMvpActivity<A900CleanRecordModel, A900CleanRecordView, A900CleanRecordPresenter> implements A900CleanRecordView, View.OnClickListener {
    private Titlebar mTitle_bar;
    private TextView m7_clean_area;
    private TextView m7_clean_time;
    private TextView m7_clean_times;

    private RefreshLayout refreshLayout;
    private BallPulseFooter ballpulsefooter;

    /**
     * Collected records from the last `getCollect` result, or null before the first one arrives;
     * `sweeperHistoryDataSuccess` matches history rows against it by `extend`.
     */
    private List<A900CleanRecordCollectBean> mCollectList;

    /*** 当前已加载的数据 ***/
    private int offset = 0;
    /*** 每次从服务器加载最大数量 ***/
    private final int limit = 100;

    /**
     * Total record count reported by the server on the last successful page; `onLoadMore` compares
     * `offset` with it to decide whether another page exists.
     */
    private int total;

    private ImageView mIv_clear;
    private View mRl_clear;
    private View mLl_info;
    private View mIv_collect;

    private View mIv_select_all;
    private View mRl_delete;
    private View mLl_delete;

    private SwipeRecyclerView recyclerView;
    private A900ClearRecordAdapter recordAdapter;
    /**
     * The same list instance is handed to the adapter, so every change here must be followed by
     * `notifyDataSetChanged`; each entry carries its server ids in `mIds` and its selection in its
     * delete flag.
     */
    private ArrayList<M7HistoryBean> recordList = new ArrayList<>();
    private LinearLayout d7_no_message;

    /**
     * Lifetime totals parsed from data point 107 and truncated to int; `setValue` formats them for
     * display.
     */
    private int total_clean_area;
    private int total_clean_time;
    private int total_clean_count;
    private TextView mTv_clean_area_unit;

    @Override
    public A900CleanRecordPresenter initPresenter() {
        return new A900CleanRecordPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_clear_record_a900_ez;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        View ll_guide = findViewById(R.id.ll_guide);
        ll_guide.setOnClickListener(this);
        ll_guide.setVisibility(GuideLoadUtil.getInstance(this).isSupportGuide(getGuideAction()) ? View.VISIBLE : View.GONE);
        mIv_select_all = findViewById(R.id.iv_select_all);
        mRl_delete = findViewById(R.id.rl_delete);
        mRl_delete.setVisibility(View.GONE);
        mLl_delete = findViewById(R.id.ll_delete);
        mTitle_bar = findViewById(R.id.title_bar);
        mTitle_bar.setLeftTitleClickListener(v -> finish());
        m7_clean_area = findViewById(R.id.m7_clean_area);
        m7_clean_time = findViewById(R.id.m7_clean_time);
        m7_clean_times = findViewById(R.id.m7_clean_times);
        mTv_clean_area_unit = findViewById(R.id.tv_clean_area_unit);

        recyclerView = findViewById(R.id.tv_act_clear_record);
        d7_no_message = findViewById(R.id.d7_no_message);
        refreshLayout = findViewById(R.id.refreshLayout);
        ballpulsefooter = findViewById(R.id.ballpulsefooter);
        mLl_info = findViewById(R.id.ll_info);

        mIv_collect = findViewById(R.id.iv_collect);
        mIv_collect.setOnClickListener(this);

        mIv_clear = findViewById(R.id.iv_clear);
        mRl_clear = findViewById(R.id.rl_clear);
        mRl_clear.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        mRl_clear.setOnClickListener(this);
        mLl_delete.setOnClickListener(this);
        mIv_select_all.setOnClickListener(this);
        this.recordAdapter = new A900ClearRecordAdapter(this, this.recordList);
        // Each row gets a right-side swipe menu with a single delete image item, 240 px wide and
        // 44 dp high after conversion to pixels.
        SwipeMenuCreator mSwipeMenuCreator = (swipeLeftMenu, swipeRightMenu, viewType) -> {
            // 各种文字和图标属性设置。
            SwipeMenuItem deleteItem = new SwipeMenuItem(A900CleanRecordEzActivity.this);
            //设置图片
            deleteItem.setImage(R.drawable.lib_lds_sweeper_00120);
            //设置宽度
            deleteItem.setWidth(240);
            deleteItem.setHeight(SizeUtils.dp2px(44));
            //添加到右按钮
            swipeRightMenu.addMenuItem(deleteItem);
        };
        this.recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        // A swipe delete sends all ids of that one row straight to the presenter, with no
        // confirmation dialog and no 100-id check.
        this.recyclerView.setOnItemMenuClickListener((menuBridge, position) -> {
            menuBridge.closeMenu();
            //点击按钮 删除数据
            List<String> mIds = recordList.get(position).mIds;
            mPresenter.deleteSweeperHistoryData(CheckDevice.DEVICE_ID, mIds);
        });
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.recordAdapter);
        ballpulsefooter.setAnimatingColor(getResources().getColor(R.color.cooker_main_color));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // No further page when `offset` has reached `total`; both indicators are closed so
                // the footer does not keep spinning.
                if (offset >= total) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }
                // `offset` is advanced before the request; `sweeperHistoryDataFail` subtracts
                // `limit` again if the page fails.
                offset += limit;
                mPresenter.getSweeperHistoryData(CheckDevice.DEVICE_ID, limit, offset);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh fetches the collected list before the history, so collection marks use
                // current data; the history request is sent from `onCleanRecordCollectList`.
                offset = 0;
                mPresenter.getCollect(CheckDevice.DEVICE_ID, limit, offset);
            }
        });
        recordAdapter.notifyDataSetChanged();

        recordAdapter.setOnItemCallBack(new A900ClearRecordAdapter.onItemCallBack() {
            @Override
            public void onItemClick(int position, M7HistoryBean recordBean) {
                String json = JSON.toJSONString(recordBean);
                A900CleanRecordDetailEzActivity.skip(A900CleanRecordEzActivity.this, json);
            }

            // Tapping a row in delete mode toggles its selection. Selecting is refused with a
            // toast when the ids already selected plus this row's ids would pass 100; for example,
            // 95 selected plus a row of 6 ids gives 101, so the row stays unselected.
            @Override
            public void onAddDeleteItem(int position) {
                M7HistoryBean recordBean = recordList.get(position);
                List<String> deleteItemId = getDeleteItemId();
                if (recordBean.isDelete()) {
                    recordBean.setDelete(false);
                    recordAdapter.notifyDataSetChanged();
                } else if (deleteItemId.size() + recordBean.mIds.size() > 100) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t3_a_02_79);
                } else {
                    recordBean.setDelete(true);
                    recordAdapter.notifyDataSetChanged();
                }
                initTitleState();
            }
        });
        // `intDevice` ends with `autoRefresh`, so the first list load starts once the device
        // result reaches it.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        // In debug builds only, tapping the title bar opens the test screen.
        if (BaseApplication.getInstance().isDebug()) {
            mTitle_bar.setOnClickListener(v -> {
                //测试入口
                TestCleanRecordActivity.skip(A900CleanRecordEzActivity.this);
            });
        }
        GuideLoadUtil.checkGuide(this, true, getGuideAction());
    }


    /**
     * Data point 107 is a hex string that `A900Utlis.getHexToString` turns into JSON. Its `data`
     * field is itself a JSON string, so it is parsed a second time before `sweepArea`, `time` and
     * `counts` are read as doubles and truncated; for example, "12.7" becomes 12. A null device
     * skips the totals but still starts the refresh.
     */
    @Override
    public void intDevice(DeviceBean device) {
        if (device != null) {
            Map<String, Object> dps = device.getDps();
            //读取清洁统计数据
            if (dps.containsKey("107")) {
                String s = dps.get("107").toString();
                String data = A900Utlis.getHexToString(s);
                if (!TextUtils.isEmpty(data)) {
                    data = mPresenter.fromJson(data, Map.class).get("data").toString();
                    Map dataMap = mPresenter.fromJson(data, Map.class);
                    this.total_clean_area = (int) Double.parseDouble(dataMap.get("sweepArea").toString());
                    this.total_clean_time = (int) Double.parseDouble(dataMap.get("time").toString());
                    this.total_clean_count = (int) Double.parseDouble(dataMap.get("counts").toString());
                    setValue();
                }

            }

        }
        refreshLayout.autoRefresh();
    }


    /**
     * Asks for confirmation, then deletes the ids from `getDeleteItemId`, which returns at most
     * 100 ids.
     */
    private void deleteAllClear() {
        DialogUtil.showDialogStyle2(this, true, new OnDialogCallBack() {
            @Override
            public void confirm() {
                List<String> mIds = getDeleteItemId();
                mPresenter.deleteSweeperHistoryData(CheckDevice.DEVICE_ID, mIds);
            }

            @Override
            public void cancel() {

            }
        }, getResources().getString(R.string.lib_lds_sweeper_t3_a_02_80), getResources().getString(R.string.lib_lds_sweeper_t3_a_00_28), getResources().getString(R.string.lib_lds_sweeper_t3_a_00_29));

    }

    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(A900CleanRecordEzActivity.class));
        context.startActivity(intent);
    }

    /**
     * A page at `offset` 0 replaces the list; later pages are appended. When `mCollectList` is
     * non-empty, each record's collect id is reset to -1 and set to the id of the first collected
     * entry whose history `extend` equals the record's. `TextUtils.equals` also treats two null
     * `extend` values as a match. An empty result leaves delete mode and shows the empty view
     * instead of the totals.
     */
    @Override
    public void sweeperHistoryDataSuccess(int totalCount, List<M7HistoryBean> HistoryBean) {
        total = totalCount;
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (offset == 0) {
            recordList.clear();
            //重置状态
            initTitleState();
        }
        recordList.addAll(HistoryBean);
        //开始匹配收藏的数据
        mPresenter.cleanRecordMatch(recordList);
        if (recordList.isEmpty()) {
            mRl_clear.setVisibility(View.GONE);
            recordAdapter.setDeleteMode(false);
            initTitleState();
            mTitle_bar.setRightTitleText("");
            mTitle_bar.setRightTitleDrawable(0);
            mLl_info.setVisibility(View.GONE);
            d7_no_message.setVisibility(View.VISIBLE);
        } else {
            mRl_clear.setVisibility(View.VISIBLE);
            initTitleState();
            mLl_info.setVisibility(View.VISIBLE);
            d7_no_message.setVisibility(View.GONE);
            if (mCollectList != null && !mCollectList.isEmpty()) {
                for (M7HistoryBean bean : recordList) {
                    bean.setRecordCollectId(-1L);
                    for (A900CleanRecordCollectBean m7CleanRecordCollectBean : mCollectList) {
                        SweeperHistoryBean m7HistoryBean = m7CleanRecordCollectBean.getShowSweeperHistoryBean();
                        if (m7HistoryBean != null && TextUtils.equals(bean.getExtend(), m7HistoryBean.getExtend())) {
                            bean.setRecordCollectId(m7CleanRecordCollectBean.getId());
                            break;
                        }
                    }
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
        // The footer stops loading once the page just loaded is the last one by integer division;
        // with `totalCount` 250 and `limit` 100, the page at `offset` 200 gives 2 == 2.
        if (totalCount / limit == offset / limit) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Brings the delete bar and the clear icon in line with the adapter's delete mode. When the
     * bar is on screen and nothing is selected, the delete button is dimmed to half alpha and
     * select-all is cleared. `isShown` also needs every ancestor to be visible. The right-title
     * listener is set again on each call.
     */
    private void initTitleState() {
        if (recordAdapter.isDeleteMode()) {
            mRl_delete.setVisibility(View.VISIBLE);
            mTitle_bar.setRightTitleDrawable(0);
            mIv_clear.setImageResource(R.drawable.lib_lds_sweeper_a900_5);
        } else {
            mRl_delete.setVisibility(View.GONE);
            mIv_clear.setImageResource(R.drawable.lib_lds_sweeper_a900_3);
        }
        if (mRl_delete.isShown()) {
            if (getDeleteItemId().isEmpty()) {
                mLl_delete.setAlpha(0.5f);
                mIv_select_all.setSelected(false);
            } else {
                mLl_delete.setAlpha(1);
            }

        }
        mTitle_bar.setRightTitleClickListener(v -> onRightClick());
    }

    /**
     * Collects the ids of selected records in list order and stops at `limit`, so the last record
     * may be cut off; for example, selected rows with 60 and 50 ids yield the first 60 plus 40 of
     * the second.
     */
    public List<String> getDeleteItemId() {
        List<String> mIds = new ArrayList<>();
        for (M7HistoryBean recordBean : recordList) {
            if (recordBean.isDelete()) {
                List<String> ids = recordBean.mIds;
                for (String id : ids) {
                    mIds.add(id);
                    if (mIds.size() >= limit) {
                        break;
                    }
                }
                if (mIds.size() >= limit) {
                    break;
                }
            }
        }
        return mIds;
    }

    /**
     * Toggles delete mode; leaving it clears every selection. An empty list always forces delete
     * mode off.
     */
    private void onRightClick() {
        if (recordList.isEmpty()) {
            recordAdapter.setDeleteMode(false);
            initTitleState();
            return;
        }
        if (recordAdapter.isDeleteMode()) {
            recordAdapter.setDeleteMode(false);
            for (M7HistoryBean recordBean : recordList) {
                recordBean.setDelete(false);
            }
        } else {
            recordAdapter.setDeleteMode(true);
        }
        initTitleState();
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Undoes the `offset` advance made by `onLoadMore`; at 0 there is nothing to undo.
     * Collect-list failures are routed here too.
     */
    @Override
    public void sweeperHistoryDataFail(String error) {
        if (offset > 0) {
            offset -= limit;
        }
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /**
     * Leaves delete mode and reloads from the first page, so deleted rows vanish and the list is
     * rebuilt.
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
    }


    /**
     * The time total is shown after integer division by 60, so 130 displays as 2. The area is
     * converted by `AreaUtil` to match the unit label set just before it.
     */
    private void setValue() {
        m7_clean_time.setText(String.valueOf(total_clean_time / 60));
        m7_clean_times.setText(String.valueOf(total_clean_count));
        mTv_clean_area_unit.setText(AreaUtil.getAreaUnit());
        String areaValue = String.valueOf(AreaUtil.getAreaValue(total_clean_area));
        m7_clean_area.setText(areaValue);
    }

    /**
     * The loading indicator is driven through `CommRawReceive` with the activity's handler;
     * `hideLoadingView` ends it.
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
     * Any screen started for a result that returns `RESULT_OK` triggers a full refresh.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            //需要刷新
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks arriving too quickly after the previous one are dropped for all the views handled
        // here.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_delete) {
            // The confirmation dialog opens only if at least one id is selected.
            if (!getDeleteItemId().isEmpty()) {
                deleteAllClear();
            }
        } else if (id == R.id.iv_select_all) {
            // Select-all adds unselected records in order until the running id count would pass
            // 100. A record is only added when all of its ids still fit within 100.
            if (!v.isSelected()) {
                int count = getDeleteItemId().size();
                for (M7HistoryBean bean : recordList) {
                    if (!bean.isDelete()) {
                        if (count + bean.mIds.size() > 100) {
                            break;
                        } else {
                            bean.setDelete(true);
                            List<String> mIds = bean.mIds;
                            count += mIds.size();
                        }
                    }
                }
            } else {
                // Clearing select-all deselects every record, including ones selected by tapping
                // rows.
                for (M7HistoryBean bean : recordList) {
                    bean.setDelete(false);
                }
            }
            // The button's selected state flips even when the loop above selected nothing because
            // the first unselected row did not fit.
            v.setSelected(!v.isSelected());
            initTitleState();
            recordAdapter.notifyDataSetChanged();
        } else if (id == R.id.iv_collect) {
            A900CleanRecordCollectActivity.skip(this);
        } else if (id == R.id.rl_clear) {
            onRightClick();
        } else if (id == R.id.ll_guide) {
            GuideLoadUtil.checkGuide(this, false, getGuideAction());
        }
    }

    /**
     * Stores the collected list and then requests the history page at the current `offset`, which
     * `onRefresh` has set to 0.
     */
    @Override
    public void onCleanRecordCollectList(List<A900CleanRecordCollectBean> recordCollectList) {
        this.mCollectList = recordCollectList;
        mPresenter.getSweeperHistoryData(CheckDevice.DEVICE_ID, limit, offset);
    }

    /**
     * A collect-list failure is handled like a failed history page, which closes the refresh
     * indicators.
     */
    @Override
    public void onCleanRecordCollectFail(String error) {
        sweeperHistoryDataFail(error);
    }

    /**
     * Key passed to `GuideLoadUtil` for both the guide button's visibility and the guide check;
     * subclasses can override it to return a different key.
     */
    protected String getGuideAction() {
        return "clear_records";
    }
}
