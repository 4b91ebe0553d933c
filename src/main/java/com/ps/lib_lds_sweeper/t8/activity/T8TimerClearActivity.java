/*
 * Shows the robot's scheduled cleanings as a swipeable list and writes every add, toggle or delete
 * back to the device. The timer list arrives as data point "32" through onDpUpdate or through
 * onSetTimerCleanSuccess, and is cached in mSetTimerCleanBean. Data points "33" and "25" keep the
 * do-not-disturb window and switch in fields. An edit clones the cached bean, changes the clone,
 * runs a do-not-disturb conflict check for toggles, then hands it to save. The cache and the
 * adapter are only replaced when the next timer report arrives.
 */
package com.ps.lib_lds_sweeper.t8.activity;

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
import com.ps.lib_lds_sweeper.t8.adapter.T8TimerClearAdapter;
import com.ps.lib_lds_sweeper.t8.bean.DndBean;
import com.ps.lib_lds_sweeper.t8.bean.MsgInterface;
import com.ps.lib_lds_sweeper.t8.bean.SetTimerCleanBean;
import com.ps.lib_lds_sweeper.t8.bean.TimerCleanBean;
import com.ps.lib_lds_sweeper.t8.model.T8TimerClearModel;
import com.ps.lib_lds_sweeper.t8.presenter.T8TimerClearPresenter;
import com.ps.lib_lds_sweeper.t8.ui.T8DndTipDialog;
import com.ps.lib_lds_sweeper.t8.util.T8Util;
import com.ps.lib_lds_sweeper.t8.view.T8TimerClearView;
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

/**
 * 定时清扫
 *
 */
public class T8TimerClearActivity extends BaseMvpActivity<T8TimerClearModel, T8TimerClearView, T8TimerClearPresenter> implements T8TimerClearView {

    private Titlebar mTitle_bar;
    private SwipeRecyclerView recyclerView;
    protected T8TimerClearAdapter adapter;

    private LinearLayout noMessage;

    private RefreshLayout refreshLayout;

    /**
     * Loading dialogs are started and ended only while this flag is true, so no dialog is posted
     * to a paused screen.
     */
    private boolean mIsResume;
    /**
     * Stays null until the first timer report. Error handling and the add limit both read it, and
     * a failed publish rebuilds the adapter from it.
     */
    private SetTimerCleanBean mSetTimerCleanBean;

    /**
     * Uses the 12-hour pattern "hh". The AM/PM suffix is added separately in checkConflict.
     */
    private SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("hh:mm");

    private DndBean mDndBean = new DndBean();
    /**
     * Holds the value of data point "25". While true, save also sends mDndBean, and toggles are
     * checked against the window.
     */
    private boolean mDndIsOpen;
    private String mDndStartTime;
    private String mDndEndTime;
    /**
     * Set true only by the dialog's confirm button. Delete and checkConflict reset it to false
     * before saving.
     */
    private boolean mIsShowTip;

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t8_timer_clear;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        registerEventBus();
        mTitle_bar = findViewById(R.id.title_bar);
        mTitle_bar.setRightTitleDrawable(R.drawable.lib_lds_sweeper_a900_2);
        mTitle_bar.setRightTitleClickListener(v -> {
            // The list holds at most 10 entries. At 10 or more, a toast with "10" filled into the
            // message is shown instead of opening the setting screen.
            if (mSetTimerCleanBean != null && mSetTimerCleanBean.getTimerCleanCount() >= 10) {
                ToastUtils.getDefaultMaker().show(String.format(getString(R.string.lib_lds_sweeper_t8_a_07_41), "10"));
            } else {
                // 10000 is passed in place of a row position. The adapter's onTimer passes the
                // real row index when an existing entry is edited.
                addTimer(10000);
            }
        });
        recyclerView = findViewById(R.id.tv_act_clear_timer);
        noMessage = findViewById(R.id.m7_no_message);
        refreshLayout = findViewById(R.id.refreshLayout);

    }

    @Override
    public void initData() {
        mTitle_bar.setLeftTitleClickListener(v -> {
            finish();
        });

        // Starts empty and is filled by onSetTimerCleanSuccess.
        adapter = getAdapter(new ArrayList<>());
        adapter.setCallBack(new T8TimerClearAdapter.OnItemClickListener() {

            @Override
            public void onTimer(int position) {
                addTimer(position);
            }

            @Override
            public void onCheckedChanged(int position, boolean isChecked) {
                updateState(position, isChecked);
            }
        });
        // Each row gets one right-side delete item, 240 px wide and 44 dp high.
        SwipeMenuCreator mRightMenuCreator = (swipeLeftMenu, swipeRightMenu, viewType) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(this);
            deleteItem.setImage(R.drawable.lib_lds_sweeper_00120);
            deleteItem.setWidth(240);
            deleteItem.setHeight(SizeUtils.dp2px(44));
            swipeRightMenu.addMenuItem(deleteItem);
        };
        recyclerView.setSwipeMenuCreator(mRightMenuCreator);
        OnItemMenuClickListener mItemMenuClickListener = (closeable, position) -> {
            LogUtils.d("删除定时器  getAdapterPosition = {}", position);
            closeable.closeMenu();
            // The position is checked against the cached count before removal. The delete goes
            // straight to save with mIsShowTip cleared, so no conflict dialog appears and
            // do-not-disturb is left on.
            if (position >= 0 && position < mSetTimerCleanBean.getTimerCleanCount()) {
                try {
                    SetTimerCleanBean bean = mSetTimerCleanBean.clone();
                    bean.getTimerClearData().remove(position);
                    mIsShowTip = false;
                    save(bean);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        };
        recyclerView.setOnItemMenuClickListener(mItemMenuClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Pulling to refresh only stops the spinner. The list itself comes from device reports
        // started below.
        refreshLayout.setOnRefreshListener(refreshLayout -> refreshLayout.finishRefresh());
        refreshLayout.autoRefresh();

        // The presenter is bound to the device first and then starts monitoring. Updates reach
        // onDpUpdate and onSetTimerCleanSuccess.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        mPresenter.startMonitorMapData();
    }

    /**
     * Protected so a subclass can supply its own adapter for the same list.
     */
    protected T8TimerClearAdapter getAdapter(List<TimerCleanBean> beanList) {
        T8TimerClearAdapter adapter = new T8TimerClearAdapter(this, beanList);
        return adapter;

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

    public static void skip(Activity activity) {
        activity.startActivity(new Intent(activity, ActivityReplaceManager.get(T8TimerClearActivity.class)));
    }

    @Override
    public T8TimerClearPresenter initPresenter() {
        return new T8TimerClearPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from the launched screen only restarts the refresh indicator. New
        // data still comes from device reports.
        if (requestCode == 12562 && resultCode == RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onCloudTransportFail(String msg) {
        LogUtils.d("onCloudTransportFail = " + msg);
        ToastUtils.getDefaultMaker().show(msg);
        onLoadFinish();
        boolean visible = mSetTimerCleanBean == null || mSetTimerCleanBean.getTimerCleanCount() == 0;
        noMessage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoadingView() {
        // The dialog is posted on the UI thread because presenter callbacks may arrive on other
        // threads.
        if (mIsResume) {
            runOnUiThread(() -> {
                CommRawReceive.startPost(this,mHandler);
            });
        }
    }

    @Override
    public void hideLoadingView() {
        if (mIsResume) {
            runOnUiThread(() -> {
                CommRawReceive.endPost(mHandler);
            });
        }
    }

    @Override
    public void onDpUpdate(Map<String, Object> map) {
        // The keys handled are "32" (timer list as a string turned into bytes), "33"
        // (do-not-disturb window) and "25" (switch). The "25" value is cast directly and must be a
        // Boolean. Other keys are ignored.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String dp = entry.getKey();
            switch (dp) {
                case "32":
                    // Only the first timer report is parsed here. Later "32" values are skipped
                    // while a list is cached.
                    if (mSetTimerCleanBean == null) {
                        Object value = entry.getValue();
                        String str = value.toString();
                        SetTimerCleanBean setTimerCleanBean = SetTimerCleanBean.parseData(ByteUtil.cast2Byte(str));
                        onSetTimerCleanSuccess(setTimerCleanBean);
                    }
                    break;
                case "33":
                    mDndBean = DndBean.parseData(entry.getValue().toString());
                    mDndStartTime = mDndBean.getStartTime();
                    mDndEndTime = mDndBean.getEndTime();
                    break;
                case "25":
                    mDndIsOpen = (boolean) entry.getValue();
                    break;
                default:

                    break;
            }
        }
    }

    @Override
    public void onSetTimerCleanSuccess(SetTimerCleanBean bean) {
        // Replaces the cache, hides loading and cancels the timeout. It then rebuilds the whole
        // list and toggles the empty view when the count is 0.
        mSetTimerCleanBean = bean;
        hideLoadingView();
        onLoadFinish();
        adapter.setData(mSetTimerCleanBean.getTimerClearData());
        adapter.notifyDataSetChanged();
        noMessage.setVisibility(mSetTimerCleanBean.getTimerCleanCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The toggle is applied to a clone and then passed through the conflict check before saving.
     */
    private void updateState(int position, boolean isChecked) {
        try {
            SetTimerCleanBean bean = mSetTimerCleanBean.clone();
            TimerCleanBean timerBean = bean.getTimerClearData().get(position);
            timerBean.setEffectiveness(isChecked);//有效性
            checkConflict(position, bean);
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            cloneNotSupportedException.printStackTrace();
        }
    }

    /**
     * Only the single changed entry is checked against the window, and only while do-not-disturb
     * is on. With no conflict, or with the switch off, it saves directly.
     */
    private void checkConflict(int position, final SetTimerCleanBean bean) {
        mIsShowTip = false;
        if (mDndIsOpen) {
            List<TimerCleanBean> tempList = new ArrayList<>();
            tempList.add(bean.getTimerClearData().get(position));
            List<TimerCleanBean> conflictList = T8Util.getConflictList(mDndStartTime, mDndEndTime, tempList);
            if (!conflictList.isEmpty()) {
                String message = getString(R.string.lib_lds_sweeper_t8_a_07_29);
                String starTimeFormat;
                String endTimeFormat;
                if (A900Utlis.is24HourClock()) {
                    starTimeFormat = mDndStartTime;
                    endTimeFormat = mDndEndTime;
                } else {
                    // In 12-hour mode, "22:30" sets hour 22 and minute 30 on today's date. The
                    // pattern gives "10:30", and A900Utlis.getAmOrPm adds the suffix.
                    String[] fromTime = mDndStartTime.split(":");
                    Date d = new Date();
                    d.setHours(Integer.parseInt(fromTime[0]));
                    d.setMinutes(Integer.parseInt(fromTime[1]));

                    starTimeFormat = mSimpleDateFormat2.format(d).concat(A900Utlis.getAmOrPm(d));

                    fromTime = mDndEndTime.split(":");
                    d.setHours(Integer.parseInt(fromTime[0]));
                    d.setMinutes(Integer.parseInt(fromTime[1]));

                    endTimeFormat = mSimpleDateFormat2.format(d).concat(A900Utlis.getAmOrPm(d));
                }
                // The window is inserted as "start-end" in quotes, and only if the message has a
                // %s slot.
                if (message.contains("%s")) {
                    message = String.format(message, "\"" + starTimeFormat + "-" + endTimeFormat + "\"");
                }

                // Both buttons save the same bean. Confirm also sets mIsShowTip, so save turns
                // do-not-disturb off in the same publish.
                new T8DndTipDialog(this, getString(R.string.lib_lds_sweeper_t8_a_07_28), message, new T8DndTipDialog.OnCallBack() {

                    @Override
                    public void confirm() {
                        mIsShowTip = true;
                        save(bean);
                    }

                    @Override
                    public void cancel() {
                        mIsShowTip = false;
                        save(bean);
                    }
                }).show();
                // Returns so the bean is not saved a second time before the dialog answers.
                return;
            }
        }
        save(bean);
    }

    /**
     * 保存
     */
    private void save(SetTimerCleanBean bean) {
        // This branch sends "25"=false together with the timer data point in one map and reports
        // through a callback. On error it rebuilds the adapter from the unchanged cache, which
        // undoes toggles already shown on screen.
        if (mIsShowTip) {
            // 用户确认后，关闭免打扰并保存
            Map<String, Object> map = new HashMap<>();
            map.put("25", false);
            showLoadingView();
            map.put(bean.getDp(), bean.getSendStr());
            mPresenter.publishDps(map, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    hideLoadingView();
                    runOnUiThread(() -> {
                        ToastUtils.getDefaultMaker().show(error);
                        adapter.setData(mSetTimerCleanBean.getTimerClearData());
                        adapter.notifyDataSetChanged();
                    });
                }

                @Override
                public void onSuccess() {
                    hideLoadingView();
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_07_32);
                }
            });
            return;
        }
        // With do-not-disturb on, the timer bean and the window bean are published together.
        // Otherwise only the timer bean is sent.
        if (mDndIsOpen) {
            mPresenter.publishDps(new MsgInterface[]{bean, mDndBean}, true);
        } else {
            mPresenter.publishDps(bean, true);
        }
    }

    /**
     * Also removes any pending mLoadRunnable, so a late timeout cannot show the failure toast
     * after data has loaded.
     */
    private void onLoadFinish() {
        refreshLayout.finishRefresh();
        if (mHandler != null) {
            mHandler.removeCallbacks(mLoadRunnable);
        }
    }

    private void addTimer(int action) {
        // The setting screen receives the current list as JSON, or an empty string if none has
        // arrived yet.
        String setTimerCleanBeanStr = mSetTimerCleanBean != null ? new Gson().toJson(mSetTimerCleanBean) : "";
        T8TimerSettingActivity.skip(this, action, setTimerCleanBeanStr);
    }

    /**
     * A timeout reuses the failure path with the default tip text.
     */
    private Runnable mLoadRunnable = () -> onCloudTransportFail(CommRawReceive.getDefaultTip());

    private void loadData() {
    }

    /**
     * The timeout fires after CommRawReceive.TIMEOUT unless onLoadFinish removes it first.
     */
    private void startCountdown() {
        mHandler.postDelayed(mLoadRunnable, CommRawReceive.TIMEOUT);
    }
}
