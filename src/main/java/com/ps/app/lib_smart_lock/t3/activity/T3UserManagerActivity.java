/*
 * Shows the lock's users in one swipeable list with two tabs: the home tab lists home users
 * followed by lock users, and the lock tab lists lock users only. At startup the presenter
 * initialises the device, and its intDevice callback starts a pull-to-refresh whose handler runs
 * loadData. A successful delete also reloads the data, and a RefreshUserListBean event calls
 * loadData directly. loadData fetches home users, then lock users, and fills both adapters from
 * those two results. When CheckDevice.IS_ADMIN is set, the list also gets a swipe-to-delete menu
 * and the title bar opens the create-lock-user screen.
 */
package com.ps.app.lib_smart_lock.t3.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.ps.app.lib_smart_lock.t3.adapter.T3HomeUserManagerAdapter;
import com.ps.app.lib_smart_lock.t3.adapter.T3LockUserManagerAdapter;
import com.ps.app.lib_smart_lock.t3.bean.RefreshUserListBean;
import com.ps.app.lib_smart_lock.t3.bean.UserBean;
import com.ps.app.lib_smart_lock.t3.model.T3UserManagerModel;
import com.ps.app.lib_smart_lock.t3.presenter.T3UserManagerPresenter;
import com.ps.app.lib_smart_lock.t3.view.T3UserManagerView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户管理
 */
public class T3UserManagerActivity extends BaseMvpActivity<T3UserManagerModel, T3UserManagerView, T3UserManagerPresenter> implements T3UserManagerView, View.OnClickListener {

    private Titlebar mTitle_bar;
    private RefreshLayout mRefreshLayout;
    private SwipeRecyclerView mRecyclerView;
    private View mNo_data_rel;
    /**
     * Tab headers. Their selected state decides which adapter the swipe menu and its click
     * listener read from, and onClick always leaves exactly one of them selected.
     */
    private View mRl_home_user;
    private View mRl_lock_user;

    /**
     * The home adapter ends up holding home users with lock users appended; the lock adapter holds
     * lock users only.
     */
    private T3HomeUserManagerAdapter mHomeAdapter;
    private T3LockUserManagerAdapter mLockAdapter;

    /**
     * Used only to serialise the combined user list for the log call in loadData.
     */
    private Gson mGson = new Gson();


    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t3_user_manager;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    /**
     * Resolves the activity class through ActivityReplaceManager before starting it; no extras are
     * passed.
     */
    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T3UserManagerActivity.class));
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        mTitle_bar = findViewById(R.id.title_bar);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.tv_act_clear_record);
        mRl_home_user = findViewById(R.id.rl_home_user);
        mRl_lock_user = findViewById(R.id.rl_lock_user);
        // The home tab starts selected, matching the home adapter attached below.
        mRl_home_user.setSelected(true);

        mNo_data_rel = findViewById(R.id.no_data_rel);
        mNo_data_rel.setVisibility(View.GONE);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The swipe menu and its click listener are installed only for admins, so other users get
        // a list without delete actions.
        if (CheckDevice.IS_ADMIN) {
            SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
                LogUtils.d("swipeMenuCreator " + viewType);
                // viewType is used as the index into the data of the adapter for the selected tab,
                // so the creator relies on viewType matching the row's position.
                UserBean userBean = (mRl_home_user.isSelected() ? mHomeAdapter : mLockAdapter).getData().get(viewType);
                //用户类型为10或50时不显示删除按钮
                if (userBean.userType == 10 || userBean.userType == 50) {

                } else {
                    // Users of type 10 or 50 get no menu item, so their rows cannot be swiped to
                    // delete. Every other type gets one delete item, 240 px wide and as tall as
                    // the row.
                    SwipeMenuItem deleteItem = new SwipeMenuItem(T3UserManagerActivity.this);
                    deleteItem.setImage(R.drawable.lib_smart_lock_00051);
                    deleteItem.setWidth(240);
                    deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    rightMenu.addMenuItem(deleteItem);
                }

            };
            mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);

            OnItemMenuClickListener onItemMenuItemClickListener = (menuBridge, position) -> {
                LogUtils.d("删除");
                // The menu is closed before the delete request. The list is reloaded later,
                // through onDeleteUserSuccess.
                menuBridge.closeMenu();
                //删除
                UserBean userBean = (mRl_home_user.isSelected() ? mHomeAdapter : mLockAdapter).getData().get(position);
                // position indexes the same adapter the creator used, chosen by the selected tab.
                mPresenter.deleteUser(userBean);
            };
            // 注册菜单item点击监听。
            mRecyclerView.setOnItemMenuClickListener(onItemMenuItemClickListener);

        }


        // The adapters are created after the swipe lambdas are registered. This works because the
        // lambdas read these fields only when rows are shown or swiped.
        mHomeAdapter = new T3HomeUserManagerAdapter(this, new ArrayList<>());
        mLockAdapter = new T3LockUserManagerAdapter(this, new ArrayList<>());
        mRecyclerView.setAdapter(mHomeAdapter);


        // Only pull-to-refresh is used; onLoadMore stays empty because load-more is disabled.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });

        // The first load waits for the presenter to report back through intDevice.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
    }

    @Override
    public void initData() {
        mTitle_bar.setLeftTitleClickListener(v -> finish());
        mRl_home_user.setOnClickListener(this);
        mRl_lock_user.setOnClickListener(this);


        // Non-admins get no right-title action, and its drawable is cleared, hiding the create
        // entry.
        if (CheckDevice.IS_ADMIN) {
            mTitle_bar.setRightTitleClickListener(v -> {
                //跳转创建锁定用户
                T3CreateLockUserActivity.skip(this);
            });
        } else {
            mTitle_bar.setRightTitleDrawable(0);
        }
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {
        // autoRefresh shows the indicator and calls onRefresh, which runs loadData.
        mRefreshLayout.autoRefresh();
    }

    /**
     * Two chained requests: lock users are requested only after home users arrive. On success the
     * lock list goes to the lock adapter and is also appended to the home list. For example, 2
     * home users and 3 lock users give the home tab 5 rows and the lock tab 3.
     */
    private void loadData() {

        mPresenter.getHomeUsers(new IThingDataCallback<List<UserBean>>() {
            @Override
            public void onSuccess(List<UserBean> userBeans) {
                mPresenter.getLockUsers(new IThingResultCallback<List<UserBean>>() {
                    @Override
                    public void onSuccess(List<UserBean> data) {
                        mLockAdapter.setData(data);
                        mLockAdapter.notifyDataSetChanged();
                        // addAll changes the list passed to the home callback, and that list then
                        // becomes the home adapter's data.
                        userBeans.addAll(data);
                        mHomeAdapter.setData(userBeans);
                        mHomeAdapter.notifyDataSetChanged();
                        // If either request fails, the refresh indicator is stopped and the
                        // list keeps its old data.
                        mRefreshLayout.finishRefresh();
                        mNo_data_rel.setVisibility(View.GONE);
                        // Logs the combined list as JSON through BaseSmartLockModel under a fixed
                        // tag.
                        BaseSmartLockModel.i("lsdfllf", mGson.toJson(userBeans));
                    }

                    @Override
                    public void onError(String s, String s1) {
                        // finishRefresh(false) ends the refresh as failed, and the second error
                        // string is shown to the user.
                        mRefreshLayout.finishRefresh(false);
                        ToastUtils.showShort(s1);
                    }
                });


            }

            @Override
            public void onError(String s, String s1) {
                mRefreshLayout.finishRefresh(false);
                ToastUtils.showShort(s1);
            }
        });


    }

    @Override
    public T3UserManagerPresenter initPresenter() {
        return new T3UserManagerPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.rl_home_user) {
            // Tapping the tab that is already selected does nothing.
            if (!v.isSelected()) {
                mRl_home_user.setSelected(true);
                mRl_lock_user.setSelected(false);
                // Swapping the adapter changes the shown list without reloading. A reload happens
                // only when this tab's adapter is empty, and it refills both tabs.
                mRecyclerView.setAdapter(mHomeAdapter);
                mHomeAdapter.notifyDataSetChanged();
                if (mHomeAdapter.getItemCount() == 0) {
                    mRefreshLayout.autoRefresh();
                }
                mNo_data_rel.setVisibility(View.GONE);
            }
        } else if (id == R.id.rl_lock_user) {
            if (!v.isSelected()) {
                mRl_home_user.setSelected(false);
                mRl_lock_user.setSelected(true);
                mRecyclerView.setAdapter(mLockAdapter);
                mLockAdapter.notifyDataSetChanged();
                if (mLockAdapter.getItemCount() == 0) {
                    mRefreshLayout.autoRefresh();
                }
                mNo_data_rel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Delivered on the main thread, so loadData can update views. Unlike autoRefresh, this reloads
     * without first starting the pull indicator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshUserListBean refreshUserListBean) {
        loadData();
    }

    @Override
    public void onDeleteUserSuccess() {
        // Reloads both lists after a delete so the removed user disappears from both tabs.
        mRefreshLayout.autoRefresh();
    }
}
