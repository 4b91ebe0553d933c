/*
 * Shows the device's timer list in a swipeable list and keeps it in step with the device through
 * the presenter. A refresh arms a timeout and publishes a 21002 request. The 21002 reply is split
 * into three lists: complete active entries, complete inactive entries, and entries missing a
 * required key. Toggling, deleting or adding timers edits those lists. save() merges all three and
 * publishes them as 21001, and that reply triggers a fresh load. Only the first list is displayed;
 * the other two are carried along so that a save sends them back too.
 */
package com.ps.lib_lds_sweeper.v100.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.m7.util.DataUtil;
import com.ps.lib_lds_sweeper.m7.util.LDTransport21001Or21002;
import com.ps.lib_lds_sweeper.v100.adapter.V100TimerClearAdapter;
import com.ps.lib_lds_sweeper.v100.model.V100TimerClearModel;
import com.ps.lib_lds_sweeper.v100.presenter.V100TimerClearPresenter;
import com.ps.lib_lds_sweeper.v100.ui.V100DndTipDialog;
import com.ps.lib_lds_sweeper.v100.view.V100TimerClearView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V100TimerClearActivity extends BaseMvpActivity<V100TimerClearModel, V100TimerClearView, V100TimerClearPresenter> implements V100TimerClearView {
    protected V100TimerClearAdapter adapter;
    private SwipeRecyclerView recyclerView;
    protected LinearLayout noMessage;
    protected RefreshLayout refreshLayout;
    /**
     * 12-hour pattern, used only when the system is not in 24-hour mode; the AM/PM text is
     * appended separately from A900Utlis.getAmOrPm.
     */
    private SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("hh:mm");
    /**
     * Complete entries whose active flag is true. The adapter displays this exact list, so adapter
     * positions are indices into it.
     */
    private List<Map> timerClearEntities = new ArrayList<>();
    /**
     * Entries lacking any of startTime, endTime, active, unlock or period. They are not shown but
     * are passed to the settings screen and included in every save.
     */
    private List<Map> timerSetEntities = new ArrayList<>();
    /**
     * Complete entries with active false. Only the first one is checked as a do-not-disturb window
     * when a timer is switched on.
     */
    private List<Map> timerDndEntities = new ArrayList<>();
    private Titlebar mTitle_bar;
    /**
     * Posted with a CommRawReceive.TIMEOUT delay on each refresh and removed by onLoadFinish, so
     * it fires only when no reply ends the load in time.
     */
    private Runnable mLoadRunnable = () -> onCloudTransportFail(CommRawReceive.getDefaultTip());
    /**
     * Last raw 21002 payload; an identical later reply ends the refresh but skips rebuilding the
     * lists.
     */
    private String mLastData = "";
    /**
     * True between onResume and onPause; the loading overlay is only shown or hidden while the
     * screen is in the foreground.
     */
    private boolean mIsResume;
    /**
     * Set only when the do-not-disturb dialog is confirmed, so the next 21001 reply shows a tip;
     * every other path clears it.
     */
    private boolean mIsShowTip;

    @Override
    public int onBindLayout() {
        return R.layout.activity_v100_timer_clear;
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
        mTitle_bar.setLeftTitleClickListener(v -> finish());
        // The adapter keeps this same list instance, so clearing and refilling timerClearEntities
        // plus notifyDataSetChanged updates the rows.
        adapter = getAdapter(timerClearEntities);
        adapter.setCallBack(new V100TimerClearAdapter.OnItemClickListener() {
            @Override
            public void onTimer(int itemPosition) {
                addTimer(itemPosition);
            }

            @Override
            public void onCheckedChanged(int itemPos, boolean checked) {
                updataState(itemPos, checked);
            }
        });

        // Each row gets one right-side swipe action of fixed 240px width; tapping it deletes that
        // timer.
        SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
            // 添加一个按钮到右侧菜单。
            SwipeMenuItem addItem = new SwipeMenuItem(this);
            addItem.setImage(R.drawable.lib_lds_sweeper_00120);
            addItem.setWidth(240);
            addItem.setHeight(SizeUtils.dp2px(44));

            rightMenu.addMenuItem(addItem);
        };
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        OnItemMenuClickListener mSwipeMenuItemClickListener = (menuBridge, adapterPosition) -> {
            LogUtils.d("删除定时器  getAdapterPosition = {}", adapterPosition);
            menuBridge.closeMenu();
            // Guards against a stale position, for example if a reply rebuilt the list while the
            // menu was open. The removal is local, then save() publishes the whole merged list.
            if (adapterPosition >= 0 && adapterPosition < timerClearEntities.size()) {
                timerClearEntities.remove(adapterPosition);
                adapter.notifyDataSetChanged();
                save();
            }
        };
        recyclerView.setOnItemMenuClickListener(mSwipeMenuItemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Each pull-to-refresh arms the timeout before requesting, so a missing reply still ends
        // the spinner with a tip.
        refreshLayout.setOnRefreshListener(layout -> {
            startCountdown();
            loadData();
        });
        refreshLayout.autoRefresh();

        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        mPresenter.startMonitorMapData();
    }

    /**
     * Does nothing when the base class provides no handler.
     */
    private void startCountdown() {
        if (mHandler != null) {
            mHandler.postDelayed(mLoadRunnable, CommRawReceive.TIMEOUT);
        }
    }

    /**
     * Hook for subclasses to supply another adapter bound to the given list.
     */
    protected V100TimerClearAdapter getAdapter(List<Map> mList) {
        return new V100TimerClearAdapter(this, mList);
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

    /**
     * Resolves the target class through ActivityReplaceManager rather than starting this class
     * directly.
     */
    public static void skip(Activity activity) {
        activity.startActivity(new Intent(activity, ActivityReplaceManager.get(V100TimerClearActivity.class)));
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {
        // Once the device is ready, requests the current timer list.
        loadData();
    }

    @Override
    public V100TimerClearPresenter initPresenter() {
        return new V100TimerClearPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A positive result for request code 0x3112 starts a refresh, so edits made on another
        // screen are shown.
        if (requestCode == 0x3112 && resultCode == Activity.RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onCloudTransportFail(String defaultTip) {
        LogUtils.d("onCloudTransportFail = " + defaultTip);
        ToastUtils.getDefaultMaker().show(defaultTip);
        onLoadFinish();
        // Entries loaded earlier stay on screen after a failure; the empty view appears only if
        // the list is empty.
        noMessage.setVisibility(timerClearEntities.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoadingView() {
        if (mIsResume) {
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
    public void onRAW21001(String rawData) {
        // The tip follows only a confirmed do-not-disturb change, and the flag is reset so later
        // saves stay silent.
        if (mIsShowTip) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_07_32);
        }
        mIsShowTip = false;
        hideLoadingView();
        // Re-reads the list after a save so the screen shows what the device reports.
        loadData();
    }

    @Override
    public void onRAW21002(String rawData, LDTransport21001Or21002 transport) {
        // The refresh and timeout end before the duplicate check, so even an unchanged reply stops
        // the spinner.
        hideLoadingView();
        onLoadFinish();
        if (TextUtils.equals(rawData, mLastData)) {
            return;
        }
        mLastData = rawData;
        // The add button is installed only on a distinct reply and caps visible timers at 10;
        // 10000 is passed in place of a list index.
        mTitle_bar.setRightTitleDrawable(R.drawable.lib_lds_sweeper_a900_2);
        mTitle_bar.setRightTitleClickListener(v -> {
            if (timerClearEntities.size() < 10) {
                addTimer(10000);
            } else {
                ToastUtils.getDefaultMaker().show(String.format(getString(R.string.lib_lds_sweeper_t4_a_07_41), "10"));
            }
        });
        timerClearEntities.clear();
        timerSetEntities.clear();
        timerDndEntities.clear();
        List<Map> values = transport != null ? transport.getValue() : null;
        if (values != null) {
            // Null entries are removed from the received list before it is scanned.
            values.removeAll(Collections.singleton(null));
            for (Map map : values) {
                // Example: a map holding only startTime and endTime goes to timerSetEntities and
                // is not shown.
                if (!map.containsKey("startTime")
                        || !map.containsKey("endTime")
                        || !map.containsKey("active")
                        || !map.containsKey("unlock")
                        || !map.containsKey("period")) {
                    timerSetEntities.add(map);
                    continue;
                }
                // active must hold a Boolean here; true goes to the visible list, false to the
                // do-not-disturb list.
                if ((boolean) map.get("active")) {
                    timerClearEntities.add(map);
                } else {
                    timerDndEntities.add(map);
                }
            }
            adapter.notifyDataSetChanged();
        }
        noMessage.setVisibility(timerClearEntities.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void updataState(int itemPos, boolean checked) {
        // itemPos is an adapter position, which equals an index here because the adapter shows
        // this list.
        Map map = timerClearEntities.get(itemPos);
        if (!map.containsKey("unlock")) {
            return;
        }
        // Nothing to do when the switch already matches the stored unlock value.
        if ((boolean) map.get("unlock") == checked) {
            return;
        }

        mIsShowTip = false;
        // The do-not-disturb check runs only when switching on, only against the first inactive
        // entry, and only while that entry is unlocked.
        if (checked && !timerDndEntities.isEmpty()) {
            Map m0 = timerDndEntities.get(0);
            if ((boolean) m0.get("unlock")) {
                // Values are parsed through Double because the numbers may arrive in decimal form,
                // then truncated to whole seconds.
                int startTime = Double.valueOf(m0.get("startTime").toString()).intValue();
                int endTime = Double.valueOf(m0.get("endTime").toString()).intValue();
                // period.toString() has length 2 for an empty list "[]", a one-time timer, whose
                // startTime is scaled by 1000 and passed to getSeconds before comparing.
                long activeTime = Double.valueOf(map.get("startTime").toString()).intValue();
                if (map.get("period").toString().length() == 2) {
                    activeTime = A900Utlis.getSeconds(activeTime * 1000);
                }
                // The window is checked inclusively at both ends. When startTime > endTime the
                // window crosses midnight and wraps around.
                if (startTime <= endTime
                        ? (startTime <= activeTime && activeTime <= endTime)
                        : (activeTime >= startTime || activeTime <= endTime)) {
                    // 勿扰定时提醒
                    String content = getString(R.string.lib_lds_sweeper_t4_a_07_29);
                    // Seconds of the day become a time on today's date, e.g. 79200 gives 22:00 and
                    // 25200 gives 07:00; with these, an activeTime of 3600 falls in the wrapped
                    // window.
                    Date startDate = new Date();
                    startDate.setHours(startTime / 3600);
                    startDate.setMinutes((startTime % 3600) / 60);
                    startDate.setSeconds(0);
                    Date endDate = new Date();
                    endDate.setHours(endTime / 3600);
                    endDate.setMinutes((endTime % 3600) / 60);
                    endDate.setSeconds(0);
                    String startStr, endStr;
                    if (A900Utlis.is24HourClock()) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                        startStr = simpleDateFormat.format(startDate);
                        endStr = simpleDateFormat.format(endDate);
                    } else {
                        startStr = mSimpleDateFormat2.format(startDate)
                                .concat(A900Utlis.getAmOrPm(startDate));
                        endStr = mSimpleDateFormat2.format(endDate)
                                .concat(A900Utlis.getAmOrPm(endDate));
                    }
                    String timeStr = startStr + "-" + endStr;
                    // The range is inserted, quoted, only if the localized text has a placeholder,
                    // e.g. "22:00-07:00".
                    if (content.contains("%s")) {
                        content = String.format(content, "\"" + timeStr + "\"");
                    }
                    // Both buttons still apply the toggle. Confirming also sets unlock false on
                    // the do-not-disturb entry in memory, so the same save sends it, and arms the
                    // success tip.
                    new V100DndTipDialog(this, getString(R.string.lib_lds_sweeper_t4_a_07_28), content, new V100DndTipDialog.OnCallBack() {
                        @Override
                        public void confirm() {
                            mIsShowTip = true;
                            m0.put("unlock", false);
                            switchUnlock(map, checked);
                        }
                        @Override
                        public void cancel() {
                            mIsShowTip = false;
                            switchUnlock(map, checked);
                        }
                    }).show();
                    // Returns so the toggle waits for the dialog instead of saving at once.
                    return;
                }
            }
        }
        switchUnlock(map, checked);
    }

    protected void switchUnlock(Map map, boolean checked) {
        map.put("unlock", checked);
        // period is a list of integers; an empty list marks a one-time timer.
        List<Integer> period = (List<Integer>) map.get("period");
        if (period.isEmpty()) {// 一次性定时，重新计算开始时间
            map.put("startTime", (int) (DataUtil.DataStrToLong(
                    DataUtil.LongToDataStr(
                            String.valueOf(Double.valueOf(map.get("startTime").toString()).intValue()),
                            period), period)));
        }
        save();
    }

    /**
     * Sends every entry, not only the visible ones, with the current time zone in hours and
     * seconds; e.g. a zone of 5.5 gives timeZone 5 and timeZoneSec 19800.
     */
    private void save() {
        Map<String, Object> map = new HashMap<>();
        Float timeZone = Float.valueOf(DataUtil.getTimeZone());
        map.put("timeZone", timeZone.intValue());
        map.put("timeZoneSec", (int) (timeZone * 3600));
        map.put("value", conformAllData());
        ((V100TimerClearPresenter) mPresenter).publishDps(21001, map, true);
    }

    /**
     * The reply is handled in onRAW21002.
     */
    protected void loadData() {
        ((V100TimerClearPresenter) mPresenter).publishDps(21002);
    }

    /**
     * Runs on success and failure alike, cancelling the pending timeout so it cannot fire after
     * the data has arrived.
     */
    protected void onLoadFinish() {
        refreshLayout.finishRefresh();
        if (mHandler != null) {
            mHandler.removeCallbacks(mLoadRunnable);
        }
    }

    /**
     * All three lists are serialized so the settings screen gets the full set. itemPosition is an
     * index into timerClearEntities, or 10000 from the title bar.
     */
    private void addTimer(int itemPosition) {
        V100TimerSettingActivity.skip(this, itemPosition,
                JSON.toJSONString(timerClearEntities),
                JSON.toJSONString(timerSetEntities),
                JSON.toJSONString(timerDndEntities));
    }

    /**
     * Map updates from the presenter are not used on this screen.
     */
    @Override
    public void onSweeperMapData20002(LdsMapTransferData mapData) {

    }

    @Override
    public void onSweeperMapData21011(TyTransferDataR21011 mapData) {

    }

    /**
     * The merged list is built anew on each save: active entries first, then inactive, then
     * incomplete ones.
     */
    private List<Map> conformAllData() {
        List<Map> list = new ArrayList<>();
        list.addAll(timerClearEntities);
        list.addAll(timerDndEntities);
        list.addAll(timerSetEntities);
        return list;
    }
}
