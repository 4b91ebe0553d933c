/*
 * Shows a paged list of invalid temporary passwords with pull-to-refresh and load-more, and lets
 * the user delete one entry from its swipe menu or clear them all. Refresh and load-more call
 * loadData, which asks the presenter for a page at offSet; the presenter answers through
 * getInvalidTempPasswordListSuccess or getInvalidTempPasswordListFail. Those callbacks fill the
 * shared invalidData list that the adapter displays. offSet is shared state: a refresh or a
 * refresh event resets it to 0, load-more moves it forward by limit, and a failure moves it back.
 * A successful delete ends in deleteTempPasswordListSuccess, which refreshes from the first page.
 */
package com.ps.app.lib_smart_lock.t3.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.base.utils.DialogUtil;
import com.ps.app.lib_smart_lock.base.utils.OnDialogCallBack;
import com.ps.app.lib_smart_lock.t3.adapter.T3TemporaryPasswordAdapter;
import com.ps.app.lib_smart_lock.t3.bean.InvalidTemporaryBean;
import com.ps.app.lib_smart_lock.t3.bean.RefreshTemporaryPasswordBean;
import com.ps.app.lib_smart_lock.t3.bean.TemporaryPasswordBean;
import com.ps.app.lib_smart_lock.t3.model.T3TemporaryPasswordModel;
import com.ps.app.lib_smart_lock.t3.presenter.T3TemporaryPasswordPresenter;
import com.ps.app.lib_smart_lock.t3.view.T3TemporaryPasswordView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class T3TemporaryPasswordLoseActivity extends BaseMvpActivity<T3TemporaryPasswordModel, T3TemporaryPasswordView, T3TemporaryPasswordPresenter> implements T3TemporaryPasswordView, View.OnClickListener {

    private RefreshLayout mRefreshLayout;
    private SwipeRecyclerView mRecyclerView;
    private T3TemporaryPasswordAdapter mAdapter;
    /**
     * Passed to the adapter when it is created, then updated in place by the success callback and
     * followed by notifyDataSetChanged.
     */
    private final List<TemporaryPasswordBean> invalidData = new ArrayList<>();
    private Titlebar mTitle_bar;
    private View mNo_data_rel;
    /**
     * Index of the first row in the next request. It is 0 for the first page and moves in steps of
     * limit.
     */
    private int offSet;
    private final int limit = 10;
    /**
     * Server total from the last successful page. onLoadMore compares the loaded count against it.
     */
    private int totalCount;
    private ImageView iv_delete;

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t3_temporary_password_lose;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T3TemporaryPasswordLoseActivity.class));
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        mTitle_bar = findViewById(R.id.title_bar);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.tv_act_clear_record);
        BallPulseFooter footer = findViewById(R.id.footer);
        footer.setAnimatingColor(getResources().getColor(R.color.lib_smart_lock_main_color));
        mNo_data_rel = findViewById(R.id.no_data_rel);

        // 菜单点击监听
        OnItemMenuClickListener mItemMenuClickListener = (menuBridge, position) -> {
            LogUtils.d("删除");
            menuBridge.closeMenu();

            // 删除对应的数据
            TemporaryPasswordBean tempPasswordBean = mAdapter.getData().get(position);
            mPresenter.deleteTempPassword(tempPasswordBean);
        };

        // 设置菜单点击
        mRecyclerView.setOnItemMenuClickListener(mItemMenuClickListener);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new T3TemporaryPasswordAdapter(invalidData);
        mRecyclerView.setAdapter(mAdapter);

        // 上下拉刷新
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Pages only while rows are missing. For example, with 10 loaded of 23, offSet
                // goes to 10; with 23 of 23, the spinner is closed and nothing is requested.
                if (invalidData.size() < totalCount) {
                    offSet = offSet + limit;
                    loadData();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at the first page, so the success callback clears the
                // list before adding rows.
                offSet = 0;
                loadData();
            }
        });

    }

    @Override
    public void initData() {

        mTitle_bar.setLeftTitleClickListener(view -> finish());

        iv_delete = findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);

        mPresenter.init();

        // Triggers the onRefresh listener, which makes the first request with offSet 0.
        mRefreshLayout.autoRefresh();
    }

    private void loadData() {
        mPresenter.getInvalidPasswordList(offSet, limit);
    }

    @Override
    public T3TemporaryPasswordPresenter initPresenter() {
        return new T3TemporaryPasswordPresenter(this);
    }

    @Override
    public void getApiPasswordDataSuccess() {

    }

    @Override
    public void getTempPasswordListSuccess(List<TemporaryPasswordBean> temporaryPasswordBeans) {

    }

    @Override
    public void getTempPasswordListFail(String errorCode, String errorMsg) {

    }

    @Override
    public void onClick(View view) {
        // Ignores taps that come too quickly after the previous one, so the dialog is not opened
        // twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.iv_delete){
            DialogUtil.showDialogStyle2(T3TemporaryPasswordLoseActivity.this, true, new OnDialogCallBack() {
                @Override
                public void confirm() {
                    // Clears all invalid passwords and then hands the current list to the
                    // presenter.
                    mPresenter.deleteInvalidTempPassword();
                    mPresenter.setListData(invalidData);
                }

                @Override
                public void cancel() {

                }
            },
                    getString(R.string.lib_smart_lock_t1_a_08_42), getString(R.string.lib_smart_lock_t1_a_02_15),getString(R.string.lib_smart_lock_t1_a_03_24));
        }
    }

    @Override
    public void getInvalidTempPasswordListSuccess(InvalidTemporaryBean temporaryBean) {
        // Both spinners are stopped first, even when the bean is null.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (temporaryBean != null) {
            totalCount = temporaryBean.getTotalCount();
            // An offSet of 0 means the page replaces the list; any other offset appends to it.
            if (offSet == 0) {
                invalidData.clear();
            }
            invalidData.addAll(temporaryBean.getDatas());
            // Marks every item in the list, including rows from earlier pages, with the same
            // effective state.
            for (TemporaryPasswordBean temporaryPassword : invalidData){
                temporaryPassword.setEffective(4);
            }
            // The clear-all icon and the empty view are opposites: with rows the icon shows, and
            // without rows the empty view shows.
            iv_delete.setVisibility(invalidData.size()>0? View.VISIBLE:View.GONE);
            mNo_data_rel.setVisibility(invalidData.isEmpty() ? View.VISIBLE : View.GONE);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getInvalidTempPasswordListFail(String errorCode, String errorMsg) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Undoes the step made by onLoadMore so the same page is asked for again next time. For
        // example, 20 becomes 10, while 0 stays 0.
        if (offSet >= limit) {
            offSet = offSet - limit;
        }
    }

    /**
     * 删除临时密码成功后重新刷新列表
     */
    @Override
    public void deleteTempPasswordListSuccess() {
        // Goes through onRefresh, so the list reloads from offset 0.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void refresh() {
        loadData();
    }

    @Override
    public void onDpUpdate(String devId, Map<String, Object> dps) {
        mPresenter.onDpUpdate(dps);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshTemporaryPasswordBean event) {
        // This reloads from offset 0, so the success callback replaces the list with the first page.
        offSet = 0;
        loadData();
    }
}
