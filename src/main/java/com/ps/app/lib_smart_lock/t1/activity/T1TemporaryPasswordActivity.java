/*
 * Shows a lock's temporary passwords under three tabs and lets the user add, swipe-delete and
 * clear them. Each tab view carries an integer tag, and getShowType returns the selected tab's
 * tag. The presenter's full list is kept in mData and filtered by each bean's getEffective value.
 * Tag 4 instead shows invalidData, which is filled from a separate paged request driven by offSet,
 * limit and totalCount. Every presenter success callback stores its data and then calls
 * switchList(null) to rebuild the adapter for the current tab.
 */
package com.ps.app.lib_smart_lock.t1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.base.utils.DialogUtil;
import com.ps.app.lib_smart_lock.base.utils.OnDialogCallBack;
import com.ps.app.lib_smart_lock.t1.adapter.T1TemporaryPasswordAdapter;
import com.ps.app.lib_smart_lock.t1.bean.InvalidTemporaryBean;
import com.ps.app.lib_smart_lock.t1.bean.RefreshTemporaryPasswordBean;
import com.ps.app.lib_smart_lock.t1.bean.TemporaryPasswordBean;
import com.ps.app.lib_smart_lock.t1.model.T1TemporaryPasswordModel;
import com.ps.app.lib_smart_lock.t1.presenter.T1TemporaryPasswordPresenter;
import com.ps.app.lib_smart_lock.t1.view.T1TemporaryPasswordView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class T1TemporaryPasswordActivity extends BaseMvpActivity<T1TemporaryPasswordModel, T1TemporaryPasswordView, T1TemporaryPasswordPresenter> implements T1TemporaryPasswordView, View.OnClickListener {

    private Titlebar mTitle_bar;
    private RefreshLayout mRefreshLayout;
    private SwipeRecyclerView mRecyclerView;
    private T1TemporaryPasswordAdapter mAdapter;
    /**
     * Last full list from getTempPasswordList; it stays null until the first success, and
     * switchList filters it for tabs other than 4.
     */
    private List<TemporaryPasswordBean> mData;
    private View mNo_data_rel, mRl_type_1, mRl_type_2, mRl_type_3;
    private ImageView iv_delete;//一键清除失效密码
    /**
     * Total reported by the last expired-list response; load-more requests another page only while
     * invalidData holds fewer entries than this.
     */
    private int totalCount = 0;
    /**
     * Start index of the last expired page requested. Load-more advances it by limit, a refresh on
     * tab 4 resets it to 0, and a failed request steps it back.
     */
    private int offSet = 0;//分页
    private final int limit = 10;//条数
    /**
     * Pages of expired passwords are appended here. The list is cleared only when a response
     * arrives while offSet is 0.
     */
    private List<TemporaryPasswordBean> invalidData = new ArrayList<>();//所有失效密码集合

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t1_temporary_password;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(T1TemporaryPasswordActivity.class)));
    }

    @Override
    public void initView() {
        mTitle_bar = findViewById(R.id.title_bar);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.tv_act_clear_record);
        BallPulseFooter mBallPulseFooter = findViewById(R.id.footer);
        mBallPulseFooter.setAnimatingColor(getResources().getColor(R.color.lib_smart_lock_main_color));
        mNo_data_rel = findViewById(R.id.no_data_rel);
        //滑动删除
        SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, position) -> {
            // The creator reads the currently selected tab, so items bound while the expired tab
            // is showing get no delete menu.
            int showType = getShowType();
            if (showType == 4) {//如果是失效密码 不显示删除按键
                return;
            }
            SwipeMenuItem rightMenus = new SwipeMenuItem(T1TemporaryPasswordActivity.this)
                    .setImage(R.drawable.svg_smart_lock_t1_delete)
                    .setWidth(240).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(rightMenus);
        };
        // 添加滑动菜单
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // 当进行删除/或者一些其他操作的时候
        OnItemMenuClickListener mMenuItemClickListener = (iSwipeMenu, adapterPosition) -> {
            LogUtils.d("删除");
            iSwipeMenu.closeMenu();
            // adapterPosition indexes the adapter's current filtered list, not mData, so the bean
            // comes from mAdapter.
            TemporaryPasswordBean tempPasswordBean = mAdapter.getData().get(adapterPosition);
            mPresenter.deleteTempPassword(tempPasswordBean);
        };
        mRecyclerView.setOnItemMenuClickListener(mMenuItemClickListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new T1TemporaryPasswordAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        // Load-more stays off until the expired tab is chosen; switchList turns it on only for
        // show type 4.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, with totalCount 25 and invalidData at 20, offSet goes from 10 to 20
                // and a third page is requested. At 25 entries the footer just finishes.
                if (invalidData.size() < totalCount) {
                    offSet += limit;
                    mPresenter.getInvalidPasswordList(offSet, limit);
                } else {
                    mRefreshLayout.finishLoadMore();//没更多数据
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
        mRl_type_1 = findViewById(R.id.rl_type_1);
        mRl_type_2 = findViewById(R.id.rl_type_2);
        mRl_type_3 = findViewById(R.id.rl_type_3);
        // Tab 1 starts selected, so the first show type is 2. The tags are the values getShowType
        // returns and switchList matches against getEffective.
        mRl_type_1.setSelected(true);
        mRl_type_1.setTag(2);
        mRl_type_2.setTag(1);
        mRl_type_3.setTag(4);
    }

    @Override
    public void initData() {
        mTitle_bar.setLeftTitleClickListener(view -> finish());
        findViewById(R.id.iv_add).setOnClickListener(this);
        iv_delete = findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
        View.OnClickListener listener = this::switchList;
        mRl_type_1.setOnClickListener(listener);
        mRl_type_2.setOnClickListener(listener);
        mRl_type_3.setOnClickListener(listener);
        mPresenter.init();
        // autoRefresh fires onRefresh and then loadData. Tab 1 is selected, so that only fetches
        // the full list; the first expired page (offSet 0) is requested one second later so tab 4
        // has data before it is opened.
        mRefreshLayout.autoRefresh();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.getInvalidPasswordList(offSet, limit);
            }
        }, 1000);
    }

    /**
     * The full list is always refetched. The expired list restarts from page 0 only when its tab
     * is showing; otherwise the cached invalidData is kept.
     */
    private void loadData() {
        mPresenter.getTempPasswordList();
        if (getShowType() == 4) {
            offSet = 0;
            mPresenter.getInvalidPasswordList(offSet, limit);
        }
    }

    @Override
    public T1TemporaryPasswordPresenter initPresenter() {
        return new T1TemporaryPasswordPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps are dropped so the create screen or the dialog opens once.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_add) {
            T1CreateTemporaryPasswordActivity.skip(this);
        } else if (id == R.id.iv_delete) {
            // Only confirm acts, asking the presenter to delete the expired passwords; cancel does
            // nothing.
            DialogUtil.showDialogStyle2(this, true, new OnDialogCallBack() {
                @Override
                public void confirm() {
                    mPresenter.deleteInvalidTempPassword();
                }

                @Override
                public void cancel() {

                }
            }, getString(R.string.lib_smart_lock_t1_a_08_42), getString(R.string.lib_smart_lock_t1_a_02_15), getString(R.string.lib_smart_lock_t1_a_03_24));
        }
    }

    /**
     * A null v rebuilds the current tab after new data arrives. A tab view instead moves the
     * selection to that view first.
     */
    private void switchList(View v) {
        if (v != null) {
            mRl_type_1.setSelected(false);
            mRl_type_2.setSelected(false);
            mRl_type_3.setSelected(false);
            v.setSelected(true);
        }
        int showType = getShowType();
        mRefreshLayout.setEnableLoadMore(showType == 4);
        // The clear-expired button is hidden by default and shown again only on tab 4 when it has
        // entries.
        iv_delete.setVisibility(View.GONE);
        // The adapter is given this new list rather than mData or invalidData themselves.
        List<TemporaryPasswordBean> list = new ArrayList<>();
        if (showType == 4) {//如果是失效的 数据是另外接口请求过来的
            list.addAll(invalidData);
            mAdapter.setData(list);
            iv_delete.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
        } else {
            if (mData == null || mData.isEmpty()) {
                mNo_data_rel.setVisibility(View.VISIBLE);
                mAdapter.setData(new ArrayList<>());
            } else {
                for (TemporaryPasswordBean b : mData) {
                    // For example, with tab 2 selected (tag 1), only beans whose getEffective() is
                    // 1 are kept.
                    if (showType == b.getEffective()) {
                        list.add(b);
                    }
                }
                mAdapter.setData(list);
            }
        }
        // This decides the empty view for both branches, since list is the one handed to the
        // adapter.
        if (list.isEmpty()) {
            mNo_data_rel.setVisibility(View.VISIBLE);
        } else {
            mNo_data_rel.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12562 is the request code T1UpdateTemporaryPasswordActivity.skip uses. Its modifySuccess
        // returns RESULT_OK, so the lists are reloaded after half a second.
        if (requestCode == 12562 && resultCode == Activity.RESULT_OK) {
            mHandler.postDelayed(this::loadData, 500);
        }
    }

    /**
     * The result is the selected tab's tag, with 1 as the fallback when no tab is selected.
     */
    private int getShowType() {
        if (mRl_type_1.isSelected()) {
            return (int) mRl_type_1.getTag();
        } else if (mRl_type_2.isSelected()) {
            return (int) mRl_type_2.getTag();
        } else if (mRl_type_3.isSelected()) {
            return (int) mRl_type_3.getTag();
        } else {
            return 1;
        }
    }

    @Override
    public void getTempPasswordListSuccess(List<TemporaryPasswordBean> tempPasswordBeans) {
        this.mData = tempPasswordBeans;
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        switchList(null);
    }

    @Override
    public void getTempPasswordListFail(String errCode, String errMsg) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void getInvalidTempPasswordListSuccess(InvalidTemporaryBean bean) {
        // only the expired tab refreshes with this list: the one preloaded as the page opens must
        // not cut short the page's first refresh, which loads the passwords in effect
        if (getShowType() == 4) mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (bean != null) {
            totalCount = bean.getTotalCount();
            // offSet 0 marks a first page, which replaces the cached entries; any later page is
            // appended.
            if (offSet == 0) {
                invalidData.clear();
            }
            invalidData.addAll(bean.getDatas());
            // Every cached expired bean is marked with effective 4, the expired tab's tag.
            for (TemporaryPasswordBean invalidBean : invalidData) {
                invalidBean.setEffective(4);
            }
            switchList(null);
        }
    }

    @Override
    public void getInvalidTempPasswordListFail(String errCode, String errMsg) {
        // This undoes the advance made in onLoadMore so the next load-more asks for the same page
        // again; for example, 20 becomes 10. It never goes below 0.
        if (offSet > 0) {
            offSet -= limit;
        }
        if (getShowType() == 4) mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void deleteTempPasswordListSuccess() {
        // A successful delete reloads through onRefresh and loadData.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void refresh() {
        loadData();
    }

    @Override
    public void onDpUpdate(String s, Map<String, Object> map) {
        // Device data-point changes are handed to the presenter as the raw map.
        mPresenter.onDpUpdate(map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshTemporaryPasswordBean bean) {
        loadData();
    }
}
