/*
 * Shows a paged list of trigger log entries and lets the user clear them. initData wires a
 * pull-to-refresh and load-more layout to loadData, which asks the presenter for page mPage of
 * mSize entries. The presenter answers through onTrigLogSuccess or onTrigLogError, which merge the
 * page into mData, end the refresh or load-more state and adjust mPage. The title bar's right
 * button opens a confirmation dialog whose confirm button asks the presenter to clean the log.
 */
package com.ps.app.main.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.v2.CustomDialog;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.adapter.TrigLogAdapter;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bean.TrigLogBean;
import com.ps.app.main.lib.model.TrigLogModel;
import com.ps.app.main.lib.presenter.TrigLogPresenter;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.app.main.lib.view.TrigLogView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TrigLogActivity extends BaseMvpActivity<TrigLogModel, TrigLogView, TrigLogPresenter> implements TrigLogView {

    private Titlebar mTitle_bar;
    private View mLl_total;
    private TextView mTv_total;
    private SwipeRecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Backing list handed to TrigLogAdapter in initData; it is cleared and appended in place,
     * never replaced, so the adapter keeps showing it after each notify.
     */
    private List<TrigLogBean> mData = new ArrayList<>();
    private int mPage = 1;
    private int mSize = 10;
    private TrigLogAdapter mAdapter;
    private int mTotal;
    private ViewFlipper mView_flipper;
    /**
     * Kept so the dialog's own buttons and a later click can dismiss the dialog that is currently
     * shown.
     */
    private CustomDialog mCustomDialog;

    @Override
    public TrigLogPresenter initPresenter() {
        return new TrigLogPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_trig_log;
    }

    /**
     * Starts whichever class ActivityReplaceManager.get returns for this class, which need not be
     * TrigLogActivity itself.
     */
    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(TrigLogActivity.class));
        context.startActivity(intent);
    }

    @Override
    public int onBindToolbarLayout() {
        // Returns 0 in place of a toolbar layout id; the title bar used here comes from the
        // activity layout as title_bar.
        return 0;
    }

    @Override
    public void initView() {
        mLl_total = findViewById(R.id.ll_total);
        mTv_total = findViewById(R.id.tv_total);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mView_flipper = findViewById(R.id.view_flipper);
        mTitle_bar = findViewById(R.id.title_bar);
        mTitle_bar.setLeftTitleClickListener(view -> finish());
        mTitle_bar.setRightTitleClickListener(view -> {
            // Any dialog from an earlier click is dismissed first, since only one reference is
            // kept.
            if (mCustomDialog != null) {
                mCustomDialog.doDismiss();
            }
            mCustomDialog = CustomDialog.show(this, R.layout.dialog_clean_trig_log, v -> {
                TextView title = v.findViewById(R.id.title);
                title.setText(R.string.app_h_01_07);
                v.findViewById(R.id.bt_cance).setOnClickListener(view1 -> {
                    mCustomDialog.doDismiss();
                });

                v.findViewById(R.id.bt_confirm).setOnClickListener(view1 -> {
                    mCustomDialog.doDismiss();
                    mPresenter.cleanTrigLog();
                });
            });
        });

        mRecyclerView = findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TrigLogActivity.this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initData() {
        mAdapter = new TrigLogAdapter(mData);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; onTrigLogError steps it back if the
                // load-more fails.
                mPage++;
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                loadData();
            }
        });
        // Fires onRefresh at once, so page 1 loads as soon as the screen opens.
        mRefreshLayout.autoRefresh();
    }

    private void loadData() {
        mPresenter.getTrigLog(mPage, mSize);
    }

    @Override
    public void onTrigLogSuccess(int total, List<TrigLogBean> list) {
        mTv_total.setText(String.format(getString(R.string.app_h_01_02), String.valueOf(total)));
        showEmptyView(total <= 0);
        // Each bean gets the presenter's UUID because the adapter's intercom click sends
        // item.getDeviceUUID().
        String uuid = mPresenter.getUuid();
        for (TrigLogBean bean : list) {
            bean.setDeviceUUID(uuid);
        }
        // mPage is 1 after a refresh, so old rows are dropped and the refresh state ends; any
        // later page is appended and ends load-more.
        if (mPage == 1) {
            mData.clear();
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
        mData.addAll(list);
        mAdapter.notifyDataSetChanged();
        // Example with total 25 and mSize 10: pages 1 and 2 leave 20 rows, so loading continues;
        // page 3 adds 5, reaching 25, and load-more switches to no more data.
        if (total <= mData.size()) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void showEmptyView(boolean isEmpty) {
        // The flipper shows child 1 when empty and child 0 otherwise; when empty the total row is
        // hidden and passing drawable 0 removes the clean icon.
        mView_flipper.setDisplayedChild(isEmpty ? 1 : 0);
        mLl_total.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mTitle_bar.setRightTitleDrawable(isEmpty ? 0 : R.drawable.svg_main_cleanrecord);
    }

    @Override
    public void onTrigLogError(int code, String msg) {
        // Both states are finished because the error does not say whether a refresh or a load-more
        // failed.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        // A failed later page only steps mPage back; a failed first page switches to the empty
        // view.
        if (mPage > 1) {
            mPage--;
        } else {
            showEmptyView(true);
        }
        ToastUtils.getDefaultMaker().show(msg);
    }

    @Override
    public void onCleanTrigLogSuccess() {
        showEmptyView(true);
    }

    @Override
    public void onCleanTrigLogError(int code, String msg) {
        ToastUtils.getDefaultMaker().show(msg);
    }
}
