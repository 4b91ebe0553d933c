/*
 * Shows the device's cleaning schedule and keeps it in sync with the device through two data-point
 * commands. 21002 requests the schedule and 21001 writes the whole list back. Replies arrive as
 * EventBus messages on the main thread. A 21002 reply is sorted into three lists by which keys and
 * active flag each entry has, and a 21001 reply triggers a fresh 21002 request. Deleting, toggling
 * and adding or editing entries act on the active list only, but every save sends all three lists
 * merged, so entries not shown are kept on the device.
 */
package com.ps.lib_lds_sweeper.a900.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.adapter.A900TimerClearAdapter;
import com.ps.lib_lds_sweeper.a900.model.A900TimerClearModel;
import com.ps.lib_lds_sweeper.a900.presenter.A900TimerClearPresenter;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.a900.util.EventBusUtils;
import com.ps.lib_lds_sweeper.a900.view.A900TimerClearView;
import com.ps.lib_lds_sweeper.m7.util.DataUtil;
import com.ps.lib_lds_sweeper.m7.util.LDTransport21001Or21002;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class A900TimerClearActivity extends BaseMvpActivity<A900TimerClearModel, A900TimerClearView, A900TimerClearPresenter> implements A900TimerClearView {
    private Titlebar mTitle_bar;
    private SwipeRecyclerView recyclerView;
    private LinearLayout noMessage;
    private RefreshLayout refreshLayout;
    private MaterialHeader materialheader;

    /**
     * Built over timerClearEntities itself, so edits to that list reach the screen only after one
     * of the notify calls below.
     */
    protected A900TimerClearAdapter adapter;

    //启用的清扫定时
    private List<Map> timerClearEntities = new ArrayList<>();
    //缺少定时字段的其他条目
    private List<Map> timerSetEntities = new ArrayList<>();
    //请勿打扰
    private List<Map> timerDndEntities = new ArrayList<>();

    /**
     * Last raw 21002 payload that was processed. A reply identical to it is ignored, which skips
     * rebuilding the lists and re-wiring the add button. It starts empty, so an empty first reply
     * is ignored too.
     */
    private String mLastData = "";

    @Override
    public int onBindLayout() {
        return R.layout.activity_a900_timer_clear;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        // Without this registration onEventMainThread never receives the 21001 and 21002 replies,
        // and the list would never fill.
        registerEventBus();
        mTitle_bar = findViewById(R.id.title_bar);
        mTitle_bar.setTitle(getString(R.string.lib_900a_appointment_cleaning));
        recyclerView = findViewById(R.id.tv_act_clear_timer);
        noMessage = findViewById(R.id.m7_no_message);
        refreshLayout = findViewById(R.id.refreshLayout);
        materialheader = findViewById(R.id.materialheader);
    }

    @Override
    public void initData() {
        mTitle_bar.setLeftTitleClickListener(v -> finish());
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        // The adapter shares timerClearEntities, so entries classified as inactive or incomplete
        // are never listed here.
        adapter = new A900TimerClearAdapter(this, timerClearEntities);
        adapter.setCallBack(new A900TimerClearAdapter.OnItemClickListener() {
            @Override
            public void onTimer(int position) {
                addTimer(position);
            }

            @Override
            public void onCheckedChanged(int position, boolean isChecked) {
                updataState(position, isChecked);
            }
        });
        SwipeMenuCreator swipeMenuCreator = (swipeLeftMenu, swipeRightMenu, viewType) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(A900TimerClearActivity.this);
            deleteItem.setImage(R.drawable.svg_delete_red);
            deleteItem.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
            deleteItem.setWidth(240);
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);
        };

        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // A swipe delete removes the entry from the active list only and then saves. save() merges
        // all three lists, so the other entries survive the delete. The bounds check ignores a
        // position that no longer exists in the list.
        OnItemMenuClickListener onItemMenuItemClickListener = (AdapterPosition, position) -> {
            LogUtils.d("删除定时器  getAdapterPosition = {}", position);
            AdapterPosition.closeMenu();
            if (position >= 0 && position < timerClearEntities.size()) {
                timerClearEntities.remove(position);
                adapter.notifyItemRemoved(position);
                save();
            }

        };
        recyclerView.setOnItemMenuClickListener(onItemMenuItemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        materialheader.setColorSchemeColors(getResources().getColor(R.color.cooker_main_color), getResources().getColor(R.color.color_ff4800));
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            loadData();
        });
        // autoRefresh fires the refresh listener above, so the screen opens with a 21002 request
        // and a spinner.
        refreshLayout.autoRefresh();
    }

    public static void skip(Activity activity) {
        activity.startActivity(new Intent(activity, ActivityReplaceManager.get(A900TimerClearActivity.class)));
    }


    /**
     * Requests the schedule once the device bean is delivered.
     */
    @Override
    public void intDevice(DeviceBean device) {
        loadData();
    }


    @Override
    public A900TimerClearPresenter initPresenter() {
        return new A900TimerClearPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 12562 reloads the list. Any other result leaves the
        // current data as it is.
        if (resultCode == RESULT_OK && requestCode == 12562) {
            refreshLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage msg) {
        int tag = msg.getTag();
        String modle = (String) msg.getModle();
        Log.d("ldskflsd", "" + tag);
        switch (tag) {
            // A 21001 reply means a save was answered. The running post is stopped, the schedule
            // is re-read, and a new post is started to cover that read.
            case 21001:
                //21001返回
                hideLoadingView();
                loadData();
                showLoadingView();
                break;
            case 21002:
                //21002返回
                hideLoadingView();
                refreshLayout.finishRefresh();
                // The add button is wired only when the payload differs from the last one. Until
                // the first new 21002 reply arrives, the title bar has no add action.
                if (!TextUtils.equals(modle, mLastData)) {
                    mLastData = modle;
                    mTitle_bar.setRightTitleDrawable(R.drawable.svg_m7_add_nav);
                    mTitle_bar.setRightTitleClickListener(v -> {
                        // At most 10 active timers can exist. The code 10000 tells the setting
                        // screen to add a timer rather than edit one at a position.
                        if (timerClearEntities.size() < 10) {
                            addTimer(10000);
                        } else {
                            ToastUtils.getDefaultMaker().show(R.string.lib_900a_add_timer_limit);
                        }
                    });

                    if (!TextUtils.isEmpty(modle)) {
                        LDTransport21001Or21002 trans = JSON.parseObject(modle, LDTransport21001Or21002.class);
                        timerClearEntities.clear();
                        timerSetEntities.clear();
                        timerDndEntities.clear();
                        List<Map> value = trans.getValue();
                        // Null entries are dropped so the key checks below never run on null.
                        value.removeAll(Collections.singleton(null));
                        for (Map map : value) {
                            //处理定时
                            if (map.containsKey("startTime") && map.containsKey("endTime") && map.containsKey("active") && map.containsKey("unlock") && map.containsKey("period")) {
                                if ((boolean)map.get("active")){
                                    //活跃
                                    timerClearEntities.add(map);
                                }else {
                                    timerDndEntities.add(map);
                                }
                            }else{
                                timerSetEntities.add(map);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // The empty view depends only on the active list, even when inactive or
                        // other entries exist.
                        noMessage.setVisibility(timerClearEntities.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onCloudTransportFail(String dp) {
        LogUtils.d("onCloudTransportFail = " + dp);
        // On failure the spinner stops and the lists from the last good reply stay shown.
        refreshLayout.finishRefresh();
        noMessage.setVisibility(timerClearEntities.isEmpty() ? View.VISIBLE : View.GONE);
    }


    @Override
    public void showLoadingView() {
        // Starts the CommRawReceive post on mHandler. hideLoadingView ends it, and the 21001 and
        // 21002 cases pair the two calls.
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

    /**
     * The toggle changes unlock in the shared map only long enough to build and send the save.
     * Afterwards the old value is put back, so the list keeps showing device state until the 21001
     * reply leads to a reload.
     */
    private void updataState(int position, boolean isChecked) {
        //临时改变状态并发送，发送后恢复本地状态
        if (position < 0 || position >= timerClearEntities.size()) {
            return;
        }
        Map map = timerClearEntities.get(position);
        if (!map.containsKey("unlock")) {
            return;
        }
        // The unlock value must be a Boolean. If it already equals the new switch state, nothing
        // is sent.
        boolean oldState = (boolean) map.get("unlock");
        if (oldState == isChecked) {
            return;
        }
        map.put("unlock", isChecked);
        List period = (List) map.get("period");
        // For a one-time timer (empty period), startTime is run through DataUtil to a date string
        // and back before sending. Unlike unlock, this new value stays in the map after the save.
        if (period.isEmpty()) {
            //当天只执行一次
            String dataToStr = DataUtil.LongToDataStr(String.valueOf(((Integer) map.get("startTime")).intValue()), period);
            Long timestamp = (long) DataUtil.DataStrToLong(dataToStr, period);
            map.put("startTime", timestamp.intValue());
        }
        save();
        map.put("unlock", oldState);
    }


    /**
     * Timer设置
     */
    private void save() {
        Map<String, Object> map = new HashMap<>();
        final float zone = Float.parseFloat(DataUtil.getTimeZone());
        // The cast truncates toward zero, so a zone of 5.5 sends timeZone 5 and timeZoneSec 19800.
        final Integer timeZone = (int) zone;
        map.put("timeZone", timeZone);
        // timeZone is in whole hours, while timeZoneSec keeps the full offset, so for example a zone of 8 gives 28800 seconds.
        map.put("timeZoneSec", Math.round(zone * 3600));
        map.put("value", conformAllData());
        // The device's answer comes back as a 21001 event, which reloads the schedule.
        mPresenter.publishDps(21001, map, true);
    }

    /**
     * 获取清扫定时
     */
    private void loadData() {
        // The answer arrives in onEventMainThread as tag 21002.
        mPresenter.publishDps(21002);
    }

    /**
     * 增加/编辑 清扫定时
     *
     * @param code //code == 10000 增加
     */
    private void addTimer(int code) {
        // All three lists are passed as JSON, so the setting screen sees the whole set, not only
        // the listed timers. The code is either a list position or 10000 for a new timer.
        A900TimerSettingActivity.skip(this, code, JSON.toJSONString(timerClearEntities), JSON.toJSONString(timerSetEntities), JSON.toJSONString(timerDndEntities));
    }

    /**
     * 获取所有数据
     */
    private List<Map> conformAllData() {
        // The merged order is active, then inactive, then other entries. This can differ from the
        // order the device sent.
        List<Map> conform = new ArrayList<>();
        conform.addAll(timerClearEntities);
        conform.addAll(timerDndEntities);
        conform.addAll(timerSetEntities);
        return conform;
    }

}
