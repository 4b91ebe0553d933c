/*
 * Lists the device's cleaning history in a swipeable list with pull-to-refresh and paged
 * load-more, through TestCleanRecordPresenter. initData sets up the swipe-delete menu and the
 * refresh listener, then asks the presenter to init the device. intDevice starts the first
 * refresh. Paging state lives here: refresh sets offset to 0, load-more moves it forward by limit,
 * success appends the page (clearing the list first when offset is 0), and failure moves offset
 * back. Deleting one swiped record sends its id to the presenter, and on success the list reloads
 * from the top.
 */
package com.ps.lib_lds_sweeper.test.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.utils.AreaUtil;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.test.adapter.TestClearRecordAdapter;
import com.ps.lib_lds_sweeper.test.model.TestCleanRecordModel;
import com.ps.lib_lds_sweeper.test.presenter.TestCleanRecordPresenter;
import com.ps.lib_lds_sweeper.test.view.TestCleanRecordView;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TestCleanRecordActivity
        extends BaseMvpActivity<TestCleanRecordModel, TestCleanRecordView, TestCleanRecordPresenter>
        implements TestCleanRecordView {

    private View mLl_delete;
    private View mRl_delete;
    private View mIv_select_all;
    private LinearLayout d7_no_message;
    private Titlebar mTitle_bar;
    private SwipeRecyclerView recyclerView;
    private TestClearRecordAdapter recordAdapter;
    //存储初始状态的底部布局信息
    private int total_clean_area;
    private int total_clean_time;
    private int total_clean_count;
    private TextView m7_clean_time;
    private TextView m7_clean_times;
    /**
     * Passed to recordAdapter in initData; each change to it is followed by notifyDataSetChanged.
     */
    private ArrayList<SweeperHistoryBean> recordList = new ArrayList<>();
    private TextView m7_clean_area;
    /**
     * Record count from the last successful fetch; compared with offset to decide when paging
     * stops.
     */
    private int total;
    private TextView mTv_clean_area_unit;
    private RefreshLayout refreshLayout;
    private BallPulseFooter ballpulsefooter;
    /**
     * Start index of the most recently requested page, moving in steps of limit.
     */
    private int offset = 0;
    /**
     * Page size used in every history request.
     */
    private final int limit = 100;
    private View mLl_info;



    @Override
    public TestCleanRecordPresenter initPresenter() {
        return new TestCleanRecordPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_test_clean_record;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        mIv_select_all = findViewById(R.id.iv_select_all);

        mRl_delete = findViewById(R.id.rl_delete);
        mRl_delete.setVisibility(View.GONE);
        mLl_delete = findViewById(R.id.ll_delete);

        mTitle_bar = findViewById(R.id.title_bar);
        mTitle_bar.setLeftTitleClickListener(v -> finish());

        m7_clean_area = findViewById(R.id.m7_clean_area);
        m7_clean_time = findViewById(R.id.m7_clean_time);
        m7_clean_times = (TextView) findViewById(R.id.m7_clean_times);
        mTv_clean_area_unit = (TextView) findViewById(R.id.tv_clean_area_unit);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.tv_act_clear_record);
        d7_no_message= (LinearLayout) findViewById(R.id.d7_no_message);
        refreshLayout = findViewById(R.id.refreshLayout);
        ballpulsefooter = findViewById(R.id.ballpulsefooter);
        mLl_info = findViewById(R.id.ll_info);



    }

    @Override
    public void initData() {
        recordAdapter = new TestClearRecordAdapter(this, recordList);
        // 侧滑删除菜单
        SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(this);
            deleteItem.setImage(R.drawable.lib_lds_sweeper_00120);
            // Width is given in raw pixels, while height is converted from 44dp.
            deleteItem.setWidth(240);
            deleteItem.setHeight(SizeUtils.dp2px(44));
            rightMenu.addMenuItem(deleteItem);
        };
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        OnItemMenuClickListener mlistener = (menuBridge, adapterPosition) -> {
            LogUtils.d("删除");
            menuBridge.closeMenu();
            List<String> id = new ArrayList<>();
            // adapterPosition indexes recordList directly, so adapter rows must stay in the same
            // order as the list.
            id.add(String.valueOf(recordList.get(adapterPosition).getId()));
            // Only the swiped record's id is sent. On success deleteRobotLogSucceed triggers a
            // fresh load.
            mPresenter.deleteSweeperHistoryData(CheckDevice.DEVICE_ID, id);

        };
        recyclerView.setOnItemMenuClickListener(mlistener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(recordAdapter);
        ballpulsefooter.setAnimatingColor(getResources().getColor(R.color.cooker_main_color));

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Once offset has reached total, both indicators stop and no request is made, for
                // example when total is 100 and offset is 100.
                if (offset >= total) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                } else {
                    // Offset moves forward before the request, and sweeperHistoryDataFail moves it
                    // back if the request fails.
                    offset += limit;
                    mPresenter.getSweeperHistoryData(CheckDevice.DEVICE_ID, limit, offset);
                }

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 0 makes the success callback clear recordList before it appends.
                offset = 0;
                mPresenter.getSweeperHistoryData(CheckDevice.DEVICE_ID, limit, offset);
            }
        });
        recordAdapter.notifyDataSetChanged();
        // The first page is not requested here. It waits for intDevice once the presenter has the
        // device.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
    }

    @Override
    public void intDevice(DeviceBean device) {
        // autoRefresh calls onRefresh, which loads the first page at offset 0.
        refreshLayout.autoRefresh();
    }

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(TestCleanRecordActivity.class)));
    }


    /**
     * 根据当前模式选择title
     */
    private void initTitleState() {
        if (recordAdapter.isDeleteMode()) {
            mRl_delete.setVisibility(View.VISIBLE);
        } else {
            mRl_delete.setVisibility(View.GONE);
        }
        // isShown also needs the view to be attached with visible parents, so the alpha update can
        // be skipped even after setting VISIBLE.
        if (mRl_delete.isShown()) {
            // With no selected ids, the delete bar is dimmed to half opacity and select-all is
            // unchecked.
            if (getDeleteItemId().isEmpty()) {
                mLl_delete.setAlpha(0.5f);
                mIv_select_all.setSelected(false);
            } else {
                mLl_delete.setAlpha(1f);
            }
        }
    }



    /**
     * 获取选中的删除项的ID
     */
    public List<String> getDeleteItemId() {
        // Returns a new, empty list on every call, so callers see no selection.
        List<String> ids = new ArrayList<>();
        return ids;
    }

    private void deleteAllClear() {
        // Nothing is sent until the user confirms. Cancel leaves everything as it was.
        DialogUtil.showDialogStyle2(this, true, new OnDialogCallBack() {
            @Override
            public void confirm() {
                List<String> ids = getDeleteItemId();
                mPresenter.deleteSweeperHistoryData(CheckDevice.DEVICE_ID, ids);
            }

            @Override
            public void cancel() {

            }
        }, getString(R.string.lib_lds_sweeper_t4_a_08_23), getString(R.string.lib_lds_sweeper_t4_a_01_32), getString(R.string.lib_lds_sweeper_t4_a_01_33));
    }

    @Override
    public void sweeperHistoryDataFail(String msg) {
        // Undoes the load-more step so a retry asks for the same page, for example 200 goes back
        // to 100. After a failed refresh at 0 nothing changes.
        if (offset > 0) {
            offset -= limit;
        }
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void deleteRobotLogSucceed() {
        hideLoadingView();
        // Delete mode is left before initTitleState so that the delete bar is hidden.
        recordAdapter.setDeleteMode(false);
        recordAdapter.notifyDataSetChanged();
        initTitleState();
        // Reloads from offset 0 so the list reflects the deletion.
        refreshLayout.autoRefresh();
    }

    @Override
    public void deleteRobotLogFail(String msg) {
        hideLoadingView();
        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_00_01);
    }

    private void setValue() {
        // Integer division by 60 drops the remainder, for example 150 is shown as 2.
        m7_clean_time.setText(String.valueOf(total_clean_time / 60));
        m7_clean_times.setText(String.valueOf(total_clean_count));

        // The conversion and the unit both come from AreaUtil, so the number and its label stay
        // consistent.
        String areaValue = String.valueOf(AreaUtil.getAreaValue(total_clean_area));
        mTv_clean_area_unit.setText(AreaUtil.getAreaUnit());
        m7_clean_area.setText(areaValue);

    }

    @Override
    public void showLoadingView() {
        // Loading is handed to CommRawReceive with the activity's mHandler, and hideLoadingView
        // ends it with the same handler.
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

    @Override
    public void sweeperHistoryDataSuccess(List<SweeperHistoryBean> list, int total) {
        // Stored before any other step so the next onLoadMore check uses the latest count.
        this.total = total;
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // A page at offset 0 replaces the list, and later pages are appended.
        if (offset == 0) {
            recordList.clear();
            initTitleState();
        }
        recordList.addAll(list);
        // When there are no records, delete mode is turned off, the right title text and icon are
        // cleared, and the empty-state view is shown.
        if (recordList.isEmpty()) {
            recordAdapter.setDeleteMode(false);
            initTitleState();
            mTitle_bar.setRightTitleText("");
            mTitle_bar.setRightTitleDrawable(0);
            d7_no_message.setVisibility(View.VISIBLE);
        } else {
            initTitleState();
            d7_no_message.setVisibility(View.GONE);
        }
        recordAdapter.notifyDataSetChanged();
        // Compares page numbers with integer division. With total 250 and offset 200, both sides
        // are 2, so loading ends. With total 200 and offset 100, the sides are 2 and 1, so one
        // more request at 200 is made before it ends.
        if (total / limit == offset / limit) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void onRightClick() {
    }



}
