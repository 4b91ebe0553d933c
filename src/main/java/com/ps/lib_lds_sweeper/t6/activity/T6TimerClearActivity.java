/*
 * Shows a device's timed-cleaning schedule as a swipeable list and sends changes to the device
 * through the presenter. The presenter is given the device id and starts monitoring, and data then
 * arrives in onDpUpdate. The first key "32" payload becomes the schedule, and each "33" payload
 * replaces the do-not-disturb window. Toggling or deleting an entry edits a clone of
 * mSetTimerCleanBean, so the shown list stays the same until a new schedule reaches
 * onSetTimerCleanSuccess. When a timer change overlaps an active do-not-disturb window, a dialog
 * lets the user either keep that window or switch it off before the schedule is sent.
 */
package com.ps.lib_lds_sweeper.t6.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.app.render.lib.t6.utils.ByteUtil;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.t6.adapter.T6TimerClearAdapter;
import com.ps.lib_lds_sweeper.t6.bean.DndBean;
import com.ps.lib_lds_sweeper.t6.bean.MsgInterface;
import com.ps.lib_lds_sweeper.t6.bean.SetTimerCleanBean;
import com.ps.lib_lds_sweeper.t6.bean.TimerCleanBean;
import com.ps.lib_lds_sweeper.t6.model.T6TimerClearModel;
import com.ps.lib_lds_sweeper.t6.presenter.T6TimerClearPresenter;
import com.ps.lib_lds_sweeper.t6.util.T6Util;
import com.ps.lib_lds_sweeper.t6.view.T6TimerClearView;
import com.ps.lib_lds_sweeper.v100.ui.V100DndTipDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.calverex.smart.sdk.api.IResultCallback;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * desc   : 定时清扫
 */

public class T6TimerClearActivity extends BaseMvpActivity<T6TimerClearModel, T6TimerClearView,
        T6TimerClearPresenter> implements T6TimerClearView {
    private SwipeRecyclerView recyclerView;
    protected T6TimerClearAdapter adapter;
    private LinearLayout noMessage;
    private RefreshLayout refreshLayout;
    /**
     * mIsResume lets the loading view be shown or hidden only while the activity is in the
     * foreground. mIsShowTip picks which of save's two publish paths runs.
     */
    private boolean mIsResume, mIsShowTip;
    /**
     * The window times are read as "H:mm" strings and split on the colon when formatted for the
     * 12-hour clock.
     */
    private String mDndStartTime, mDndEndTime;
    /**
     * Starts as an empty bean, so isEffectiveness() can be called before any "33" update has
     * arrived.
     */
    private DndBean mDndBean = new DndBean();
    /**
     * The hh pattern gives 12-hour hours, so 22:30 formats as "10:30".
     */
    private SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("hh:mm");
    private Titlebar mTitle_bar;
    /**
     * Stays null until the first schedule arrives. Every edit works on a clone of it rather than
     * on this instance.
     */
    private SetTimerCleanBean mSetTimerCleanBean;
    /**
     * When the load timeout runs out, this reports the default failure tip through the normal
     * failure path. onLoadFinish cancels it.
     */
    private Runnable mLoadRunnable = () -> onCloudTransportFail(CommRawReceive.getDefaultTip());

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t6_timer_clear;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        registerEventBus();
        mTitle_bar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.tv_act_clear_timer);
        noMessage = findViewById(R.id.m7_no_message);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    public void initData() {
        mTitle_bar.setLeftTitleClickListener(view -> finish());

        // The adapter starts with an empty list and is filled in onSetTimerCleanSuccess. Because
        // getAdapter is protected, a subclass can supply its own adapter.
        adapter = this.getAdapter(new ArrayList<>());
        adapter.setCallBack(new T6TimerClearAdapter.OnItemClickListener() {
            @Override
            public void onTimer(int position) {
                addTimer(position);
            }

            @Override
            public void onCheckedChanged(int position, boolean isSelect) {
                updateState(position, isSelect);
            }
        });
        // Each row gets a single right-side swipe item that is 240 px wide and 44 dp high, with
        // the dp value converted to pixels.
        SwipeMenuCreator swipeMenuCreator = (swipeLeftMenu, swipeRightMenu, position) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(T6TimerClearActivity.this);
            deleteItem.setImage(R.drawable.lib_lds_sweeper_00120);
            deleteItem.setWidth(240);
            deleteItem.setHeight(SizeUtils.dp2px(44));
            swipeRightMenu.addMenuItem(deleteItem);
        };
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);

        OnItemMenuClickListener mMenuItemClickListener = (menuBridge, adapterPosition) -> {
            LogUtils.d("删除定时器  getAdapterPosition = {}", adapterPosition);
            menuBridge.closeMenu();
            // The bounds check skips positions outside the current schedule. The entry is removed
            // from a clone, and mIsShowTip is cleared, so save takes the direct publish path
            // without any dialog.
            if (adapterPosition >= 0 && adapterPosition < mSetTimerCleanBean.getTimerCleanCount()) {
                try {
                    SetTimerCleanBean clone = mSetTimerCleanBean.clone();
                    clone.getTimerClearData().remove(adapterPosition);
                    mIsShowTip = false;
                    save(clone);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        };
        recyclerView.setOnItemMenuClickListener(mMenuItemClickListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Pulling to refresh only ends the animation. The autoRefresh call below keeps the spinner
        // visible until onLoadFinish runs.
        refreshLayout.setOnRefreshListener(refreshLayout -> refreshLayout.finishRefresh());
        refreshLayout.autoRefresh();
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        mPresenter.startMonitorMapData();
    }

    /**
     * Schedules mLoadRunnable, so a failure tip appears unless onLoadFinish removes it first.
     */
    private void startCountdown() {
        mHandler.postDelayed(mLoadRunnable, CommRawReceive.TIMEOUT);
    }

    protected T6TimerClearAdapter getAdapter(List<TimerCleanBean> list) {
        return new T6TimerClearAdapter(this, list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
    }

    private void loadData() {
    }

    public static void skip(Activity activity) {
        Intent intent = new Intent(activity, ActivityReplaceManager.get(T6TimerClearActivity.class));
        activity.startActivity(intent);
    }

    @Override
    public T6TimerClearPresenter initPresenter() {
        return new T6TimerClearPresenter(this);
    }


    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the screen started with request code 12562 returns RESULT_OK, the refresh spinner
        // is shown again.
        if (requestCode == 12562 && resultCode == RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onCloudTransportFail(String message) {
        LogUtils.d("onCloudTransportFail = " + message);
        ToastUtils.getDefaultMaker().show(message);
        onLoadFinish();
        // The empty placeholder is shown when no schedule has been received or when it holds zero
        // timers.
        boolean isShowNoMessage = mSetTimerCleanBean == null || mSetTimerCleanBean.getTimerCleanCount() == 0;
        noMessage.setVisibility(isShowNoMessage ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoadingView() {
        if (mIsResume) {
            // The handler-based loader is started on the UI thread.
            runOnUiThread(() -> CommRawReceive.startPost(this, mHandler));
        }
    }

    @Override
    public void hideLoadingView() {
        if (mIsResume) {
            runOnUiThread(() -> CommRawReceive.endPost(mHandler));
        }
    }

    @Override
    public void onDpUpdate(Map<String, Object> data) {
        Set<Map.Entry<String, Object>> entrySet = data.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            switch (entry.getKey()) {
                case "32":
                    // Only the first "32" payload is used. Once a schedule exists, later "32"
                    // values are ignored here. ByteUtil turns the string value into bytes before
                    // it is parsed.
                    if (mSetTimerCleanBean == null) {
                        byte[] bytes = ByteUtil.cast2Byte(entry.getValue().toString());
                        onSetTimerCleanSuccess(SetTimerCleanBean.parseData(bytes));
                    }
                    break;
                case "33":
                    // The do-not-disturb bean and its cached start and end strings are replaced on
                    // every "33" update.
                    mDndBean = DndBean.parseData(entry.getValue().toString());
                    mDndStartTime = mDndBean.getStartTime();
                    mDndEndTime = mDndBean.getEndTime();
                    break;
            }
        }
    }

    @Override
    public void onSetTimerCleanSuccess(SetTimerCleanBean setTimerCleanBean) {
        this.mSetTimerCleanBean = setTimerCleanBean;
        hideLoadingView();
        onLoadFinish();

        mTitle_bar.setRightTitleDrawable(R.drawable.lib_lds_sweeper_a900_2);
        // The add button is set up only once a schedule exists. For example, a count of 9 opens
        // the setting screen, while a count of 10 shows the limit message with "10" filled in.
        mTitle_bar.setRightTitleClickListener(view -> {
            if(mSetTimerCleanBean.getTimerCleanCount()<10){
                addTimer(10000);
            }else {
                ToastUtils.getDefaultMaker().show(String.format(getString(R.string.lib_lds_sweeper_t6_a_07_41),"10"));
            }
        });

        // The adapter is given the bean's own list, so the rows follow the latest received
        // schedule.
        adapter.setData(mSetTimerCleanBean.getTimerClearData());
        adapter.notifyDataSetChanged();
        noMessage.setVisibility(mSetTimerCleanBean.getTimerCleanCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the toggled entry in the clone changes, and the clone then goes through the conflict
     * check before it is saved.
     */
    private void updateState(int index, boolean isSelect) {
        try {
            SetTimerCleanBean clone = mSetTimerCleanBean.clone();
            clone.getTimerClearData().get(index).setEffectiveness(isSelect);
            checkConflict(index, clone);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The check runs only while do-not-disturb is active. It tests just the toggled entry, as a
     * one-item list, whether that entry was switched on or off.
     */
    private void checkConflict(int index, SetTimerCleanBean clone) {
        mIsShowTip = false;
        if (mDndBean.isEffectiveness()) {
            List<TimerCleanBean> list = new ArrayList<>();
            list.add(clone.getTimerClearData().get(index));
            List<TimerCleanBean> conflictList = T6Util.getConflictList(mDndStartTime, mDndEndTime, list);
            if (!conflictList.isEmpty()) {
                String format = getString(R.string.lib_lds_sweeper_t6_a_07_29);
                String start;
                String end;
                // In 24-hour mode the raw strings are shown as they are. Otherwise each time is
                // set on one Date object. For example, "22:30" becomes "10:30" followed by the
                // marker from getAmOrPm.
                if (A900Utlis.is24HourClock()) {
                    start = mDndStartTime;
                    end = mDndEndTime;
                } else {
                    // 12-hour clock: format "HH:mm" as "hh:mm" plus AM/PM marker
                    String[] startParts = mDndStartTime.split(":");
                    Date date = new Date();
                    date.setHours(Integer.parseInt(startParts[0]));
                    date.setMinutes(Integer.parseInt(startParts[1]));
                    start = mSimpleDateFormat2.format(date).concat(A900Utlis.getAmOrPm(date));
                    String[] endParts = mDndEndTime.split(":");
                    date.setHours(Integer.parseInt(endParts[0]));
                    date.setMinutes(Integer.parseInt(endParts[1]));
                    end = mSimpleDateFormat2.format(date).concat(A900Utlis.getAmOrPm(date));
                }
                // The quoted range, such as "22:30-07:00", is only inserted when the message
                // template has a %s placeholder.
                if (format.contains("%s")) {
                    format = String.format(format, "\"" + start + "-" + end + "\"");
                }
                // Either button saves the clone. Cancel keeps do-not-disturb as it is, and confirm
                // first switches it off.
                new V100DndTipDialog(this, getString(R.string.lib_lds_sweeper_t6_a_07_28), format, new V100DndTipDialog.OnCallBack() {
                    @Override
                    public void cancel() {
                        mIsShowTip = false;
                        save(clone);
                    }

                    @Override
                    public void confirm() {
                        mIsShowTip = true;
                        save(clone);
                    }
                }).show();
                // Returning here means that, when there is a conflict, the clone is saved only
                // from the dialog callbacks.
                return;
            }
        }

        save(clone);
    }

    private void save(SetTimerCleanBean clone) {
        // On this path a clone of the do-not-disturb bean with effectiveness set to false is
        // published first. The schedule goes out only after that succeeds, reusing the cleared
        // map. An error at either step just hides the loading view.
        if (mIsShowTip) {
            try {
                DndBean d = mDndBean.clone();
                d.setEffectiveness(false);
                Map<String, Object> map = new HashMap<>();
                map.put(d.getDp(), d.getSendStr());
                showLoadingView();
                mPresenter.publishDps(map, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        hideLoadingView();
                    }

                    @Override
                    public void onSuccess() {
                        map.clear();
                        map.put(clone.getDp(), clone.getSendStr());
                        mPresenter.publishDps(map, new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                hideLoadingView();
                            }

                            @Override
                            public void onSuccess() {
                                hideLoadingView();
                                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_07_32);
                            }
                        });
                    }
                });
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        } else {
            // While do-not-disturb is active, its bean is sent together with the schedule.
            // Otherwise only the schedule is sent.
            if (mDndBean.isEffectiveness()) {
                mPresenter.publishDps(new MsgInterface[]{clone, mDndBean}, true);
            } else {
                mPresenter.publishDps(clone, true);
            }
        }
    }

    /**
     * Stops the spinner and cancels the pending timeout, so a late timeout cannot show a failure
     * tip after data has arrived.
     */
    private void onLoadFinish() {
        refreshLayout.finishRefresh();
        if (mHandler != null) {
            mHandler.removeCallbacks(mLoadRunnable);
        }
    }

    /**
     * The whole current schedule is serialized to JSON and passed with the position. From the
     * title button, the position is the fixed value 10000 rather than a row index.
     */
    private void addTimer(int position) {
        T6TimerSettingActivity.skip(this, position, new Gson().toJson(mSetTimerCleanBean));
    }
}
