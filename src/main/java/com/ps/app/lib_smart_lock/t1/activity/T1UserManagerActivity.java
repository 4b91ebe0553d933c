/*
 * Shows a device's users in one swipeable list that switches between two adapters: a home-user
 * list and a lock-user list. Which one is used depends on which of two tab views is selected.
 * initView asks the presenter to initialise the device by CheckDevice.DEVICE_ID, and intDevice
 * then starts an auto-refresh whose onRefresh calls loadData to fetch the selected tab's users
 * into that tab's adapter. The selected state of mRl_home_user is what the swipe-menu, delete and
 * load paths read to choose an adapter. Admins get swipe-to-delete and a create-user dialog, and a
 * RefreshUserListBean event or a successful delete reloads the list.
 */
package com.ps.app.lib_smart_lock.t1.activity;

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
import com.ps.app.lib_smart_lock.t1.adapter.T1HomeUserManagerAdapter;
import com.ps.app.lib_smart_lock.t1.adapter.T1LockUserManagerAdapter;
import com.ps.app.lib_smart_lock.t1.bean.RefreshUserListBean;
import com.ps.app.lib_smart_lock.t1.bean.UserBean;
import com.ps.app.lib_smart_lock.t1.model.T1UserManagerModel;
import com.ps.app.lib_smart_lock.t1.presenter.T1UserManagerPresenter;
import com.ps.app.lib_smart_lock.t1.ui.T1CreateUserDialog;
import com.ps.app.lib_smart_lock.t1.view.T1UserManagerView;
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
 * Description:用户管理
 */
public class T1UserManagerActivity extends BaseMvpActivity<T1UserManagerModel, T1UserManagerView, T1UserManagerPresenter> implements T1UserManagerView, View.OnClickListener {
    private Titlebar mTitle_bar;
    private RefreshLayout mRefreshLayout;
    private SwipeRecyclerView mRecyclerView;
    private View mRl_home_user;
    private View mRl_lock_user;
    private View mNo_data_rel;
    /**
     * Both adapters live for the whole activity and are swapped into the RecyclerView, so each
     * keeps its last loaded rows across tab switches.
     */
    private T1HomeUserManagerAdapter mHomeAdapter;//用户列表
    private T1LockUserManagerAdapter mLockAdapter;
    /**
     * Used only to serialise loaded user lists for logging.
     */
    private Gson mGson = new Gson();

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t1_user_manager;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    /**
     * Adds no extras; the launched class comes from ActivityReplaceManager.get rather than this
     * class directly.
     */
    public static void skip(Context context){
        Intent intent = new Intent(context, ActivityReplaceManager.get(T1UserManagerActivity.class));
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        mTitle_bar = findViewById(R.id.title_bar);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.tv_act_clear_record);
        mRl_home_user = findViewById(R.id.rl_home_user);
        mRl_lock_user = findViewById(R.id.rl_lock_user);
        // Home tab starts selected; loadData and both swipe lambdas pick the lock adapter whenever
        // this view is not selected.
        mRl_home_user.setSelected(true);
        mNo_data_rel = findViewById(R.id.no_data_rel);
        // Kept hidden until a lock-user load returns an empty list.
        mNo_data_rel.setVisibility(View.GONE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Swipe menus are registered only for admins, so other users never get a delete action.
        if (CheckDevice.IS_ADMIN){
            // viewType is read as an index into the selected tab's data list, so a viewType
            // outside that list would throw here.
            SwipeMenuCreator swipeMenuCreator = (swipeLeftMenu, swipeRightMenu, viewType) -> {
                LogUtils.d("swipeMenuCreator "+viewType);
                UserBean userBean;
                if (mRl_home_user.isSelected()){
                    userBean = mHomeAdapter.getData().get(viewType);
                } else {
                    userBean = mLockAdapter.getData().get(viewType);
                }
                if (userBean.userType == 10 || userBean.userType == 50){
                    //用户类型 10 和 50 不显示删除菜单
                } else {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(this);
                    deleteItem.setImage(R.drawable.svg_smart_lock_t1_delete);
                    // Fixed 240-pixel menu width; the height fills the row.
                    deleteItem.setWidth(240);
                    deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    swipeRightMenu.addMenuItem(deleteItem);
                }
            };
            mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);

            // The menu is closed before deleting, and position indexes the selected tab's data; a
            // successful delete comes back through onDeleteUserSuccess.
            OnItemMenuClickListener menuItemClickListener = (idx, position) -> {
                LogUtils.d("删除");
                idx.closeMenu();

                UserBean userBean;
                if (mRl_home_user.isSelected()){
                    userBean = mHomeAdapter.getData().get(position);
                } else {
                    userBean = mLockAdapter.getData().get(position);
                }
                mPresenter.deleteUser(userBean);
            };
            mRecyclerView.setOnItemMenuClickListener(menuItemClickListener);
        }

        // The swipe lambdas read these fields only when a row is built or clicked, which is why
        // creating the adapters after registering the lambdas works.
        mHomeAdapter = new T1HomeUserManagerAdapter(this,new ArrayList<>());
        mLockAdapter = new T1LockUserManagerAdapter(this,new ArrayList<>());
        mRecyclerView.setAdapter(mHomeAdapter);

        // Load-more is off, so pull-to-refresh is the only gesture that calls loadData.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        // The first load waits for device init; the presenter then calls intDevice, which starts
        // the refresh.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
    }

    @Override
    public void initData() {
        mTitle_bar.setLeftTitleClickListener(v -> finish());
        mRl_home_user.setOnClickListener(this);
        mRl_lock_user.setOnClickListener(this);
        findViewById(R.id.ll_info).setOnClickListener(this);
        if (CheckDevice.IS_ADMIN){
            mTitle_bar.setRightTitleClickListener(v -> {
                T1CreateUserDialog t1CreateUserDialog = new T1CreateUserDialog(this);
                t1CreateUserDialog.setOnSelectListener(new T1CreateUserDialog.OnSelectListener() {
                    @Override
                    public void onCreateHomeUser() {
                        T1CreateUserActivity.skip(T1UserManagerActivity.this, CheckDevice.HOME_ID);
                    }

                    @Override
                    public void onCreateLockUser() {
                        T1CreateLockUserActivity.skip(T1UserManagerActivity.this);
                    }
                });
                t1CreateUserDialog.show();
            });
        } else {
            // Non-admins get no right-side icon and no listener, so they cannot open the
            // create-user dialog.
            mTitle_bar.setRightTitleDrawable(0);
        }
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {
        mRefreshLayout.autoRefresh();
    }

    /**
     * Loads the list for whichever tab is selected. On error, the refresh is finished as failed and
     * the error message is shown.
     */
    private void loadData(){
        // The tab is read when the request starts, so a result that arrives after a tab switch
        // still fills the adapter of the tab that asked for it.
        if (mRl_home_user.isSelected()){
            mPresenter.getHomeUsers(new IThingDataCallback<List<UserBean>>() {
                @Override
                public void onSuccess(List<UserBean> result) {
                    mHomeAdapter.setData(result);
                    mHomeAdapter.notifyDataSetChanged();
                    mRefreshLayout.finishRefresh();
                    // The home tab always hides the empty view, even for an empty result; only the
                    // lock tab shows it.
                    mNo_data_rel.setVisibility(View.GONE);
                    BaseSmartLockModel.i("lsdfllf",mGson.toJson(result));
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    mRefreshLayout.finishRefresh(false);
                    ToastUtils.showShort(errorMessage);
                }
            });
        } else {
            mPresenter.getLockUsers(new IThingResultCallback<List<UserBean>>() {
                @Override
                public void onSuccess(List<UserBean> userBeans) {
                    mLockAdapter.setData(userBeans);
                    mLockAdapter.notifyDataSetChanged();
                    mRefreshLayout.finishRefresh();
                    // An empty lock-user list shows the no-data view in place of a blank list.
                    if (userBeans.isEmpty()){
                        mNo_data_rel.setVisibility(View.VISIBLE);
                    } else {
                        mNo_data_rel.setVisibility(View.GONE);
                    }
                    BaseSmartLockModel.i("lsdfllf",mGson.toJson(userBeans));
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    mRefreshLayout.finishRefresh(false);
                    ToastUtils.showShort(errorMessage);
                }
            });
        }
    }

    @Override
    public T1UserManagerPresenter initPresenter() {
        return new T1UserManagerPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before any tab switch or navigation.
        if (ClickUtils.isFastClick()){
            return;
        }
        int id = v.getId();
        if (id == R.id.rl_home_user) {
            // Clicking the tab that is already selected does nothing. Otherwise the adapters are
            // swapped and cached rows are shown, and a refresh runs only when that adapter is
            // empty. For example, the first switch to the lock tab finds 0 items, so autoRefresh
            // runs loadData, which now sees the lock tab selected.
            if (!v.isSelected()){
                mRl_home_user.setSelected(true);
                mRl_lock_user.setSelected(false);
                mRecyclerView.setAdapter(mHomeAdapter);
                mHomeAdapter.notifyDataSetChanged();
                if (mHomeAdapter.getItemCount() == 0){
                    mRefreshLayout.autoRefresh();
                }
                // Hidden on every switch, even if the cached list is empty; only a later lock-user
                // load shows it again.
                mNo_data_rel.setVisibility(View.GONE);
            }
        } else if (id == R.id.rl_lock_user) {
            if (!v.isSelected()){
                mRl_home_user.setSelected(false);
                mRl_lock_user.setSelected(true);
                mRecyclerView.setAdapter(mLockAdapter);
                mLockAdapter.notifyDataSetChanged();
                if (mLockAdapter.getItemCount() == 0){
                    mRefreshLayout.autoRefresh();
                }
                mNo_data_rel.setVisibility(View.GONE);
            }
        } else if (id == R.id.ll_info) {
            T1UserIllustrateActivity.skip(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshUserListBean refreshUserListBean){
        loadData();
    }

    @Override
    public void onDeleteUserSuccess() {
        // Refreshes whichever tab is selected, so the deleted user drops out of that list.
        mRefreshLayout.autoRefresh();
    }
}
