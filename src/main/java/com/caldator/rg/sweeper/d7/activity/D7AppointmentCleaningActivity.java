/*
 * Shows the device's timers in a swipeable list with pull-to-refresh, and sends additions and
 * edits to D7AddAppointmentActivity. Each refresh asks the presenter for the list, and
 * getTimerSuccess replaces timerArrayList, which the adapter displays. The swipe delete item and
 * the adapter's on/off switch both call presenter.updateTimerStatus. The presenter answers through
 * updateTimerSuccess or updateTimerFailed. Coming back from the add screen with RESULT_OK starts
 * another refresh.
 */
package com.caldator.rg.sweeper.d7.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.d7.adapter.D7AppointmentCleaningAdapter;
import com.caldator.rg.sweeper.d7.bean.D7AddTimerCleaningBean;
import com.caldator.rg.sweeper.d7.model.D7AppointmentCleaningModel;
import com.caldator.rg.sweeper.d7.presenter.D7AppointmentCleaningPresenter;
import com.caldator.rg.sweeper.d7.utils.D7Utils;
import com.caldator.rg.sweeper.d7.view.D7AppointmentCleaningView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.view.Titlebar;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;

public class D7AppointmentCleaningActivity extends BaseMvpActivity<D7AppointmentCleaningModel, D7AppointmentCleaningView, D7AppointmentCleaningPresenter> implements D7AppointmentCleaningView {

    private RefreshLayout refreshLayout;
    private MaterialHeader materialheader;
    private SwipeRecyclerView recyclerView;
    /**
     * This list is handed to the adapter when the adapter is built. The activity changes it in
     * place and then notifies the adapter.
     */
    private ArrayList<Timer> timerArrayList = new ArrayList<>();
    private D7AppointmentCleaningAdapter adapter;
    private LinearLayout d7NoMessage;
    /**
     * The flag starts true, so addTimer refuses until the first load ends. It is set true again on
     * every pull and cleared when a load succeeds or fails.
     */
    private boolean isRefreshIng = true;

    @Override
    public D7AppointmentCleaningPresenter initPresenter() {
        return new D7AppointmentCleaningPresenter(this);
    }

    @Override
    public void initView() {
        Titlebar toolbar = findViewById(R.id.title_bar);
        toolbar.setLeftTitleClickListener(view -> finish());
        toolbar.setRightTitleClickListener(view -> addTimer());

        recyclerView = findViewById(R.id.tv_act_clear_timer);
        d7NoMessage = findViewById(R.id.d7_no_message);
        refreshLayout=findViewById(R.id.refreshLayout);
        materialheader=findViewById(R.id.materialheader);

    }

    @Override
    public void initData() {
        adapter = new D7AppointmentCleaningAdapter(this, timerArrayList);

        // 创建菜单：
        SwipeMenuCreator mSwipeMenuCreator = (swipeLeftMenu, swipeRightMenu, viewType) -> {
            // Each row gets one right-side menu item, 240 wide and as tall as the row, showing a
            // red delete icon.
            SwipeMenuItem deleteItem = new SwipeMenuItem(D7AppointmentCleaningActivity.this)
                    .setImage(R.drawable.svg_delete_red)
                    .setBackgroundColor(getResources().getColor(R.color.color_f4f4f4))
                    .setWidth(240)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。
        };
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        OnItemMenuClickListener menuItemClickListener = (menuBridge, adapterPosition) -> {
            LogUtils.d("删除定时器  getAdapterPosition = {}", adapterPosition);
            menuBridge.closeMenu();
            // adapterPosition indexes timerArrayList directly, which works because the adapter
            // shows this same list. The row stays in the list until updateTimerSuccess reports the
            // delete.
            mPresenter.updateTimerStatus(TimerUpdateEnum.DELETE, timerArrayList.get(adapterPosition).getTimerId());
        };
        recyclerView.setOnItemMenuClickListener(menuItemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setCallBack(new D7AppointmentCleaningAdapter.OnItemClickListener() {
            @Override
            public void onTimer(Timer timerBean) {
                // The edit path copies the timer's raw value, time, loops and id, and sets
                // isUpdateTimer to true. The add screen then takes the "105" entry out of that
                // value.
                D7AddTimerCleaningBean bean = new D7AddTimerCleaningBean();
                bean.setUpdateTimer(true);
                bean.setDpiValue(timerBean.getValue());
                bean.setTime(timerBean.getTime());
                bean.setLoops(timerBean.getLoops());
                bean.setTimerId(timerBean.getTimerId());
                D7AddAppointmentActivity.skip(D7AppointmentCleaningActivity.this, bean);
            }

            @Override
            public void onTimerChanged(boolean isChecked, Timer timerBean) {
                // The switch sends OPEN or CLOSE. The timer's local status changes only when
                // updateTimerSuccess is called.
                mPresenter.updateTimerStatus(isChecked?TimerUpdateEnum.OPEN:TimerUpdateEnum.CLOSE, timerBean.getTimerId());
            }
        });
        recyclerView.setAdapter(adapter);
        materialheader.setColorSchemeColors(getResources().getColor(R.color.cooker_main_color),getResources().getColor(R.color.color_ff4800));
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            isRefreshIng = true;
            mPresenter.getTimerList();
        });
        // autoRefresh starts the refresh listener above, and that listener loads the first list.
        refreshLayout.autoRefresh();
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_d7_appointment_cleaning;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12562 is the request code used by D7AddAppointmentActivity.skip. Only a save that
        // succeeded returns RESULT_OK and reloads the list.
        if (requestCode == 12562 && resultCode == RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }

    private void addTimer() {
        // A size of 9 or less allows another timer, so the list tops out at 10. For example, 9
        // timers allow a 10th, but 10 timers show the limit toast. The same toast also appears
        // while a load is running.
        if (timerArrayList.size() <= 9 && !isRefreshIng) {
            D7AddTimerCleaningBean bean = new D7AddTimerCleaningBean();
            bean.setUpdateTimer(false);
            D7AddAppointmentActivity.skip(this, bean);
        } else {
            ToastUtils.getDefaultMaker().show(getString(R.string.rg_sweeper_add_timer_limit));
        }
    }

    public static void skip(Activity activity) {
        activity.startActivity(new Intent(activity, D7AppointmentCleaningActivity.class));
    }

    @Override
    public void getTimerSuccess(TimerTask timerTask) {
        refreshLayout.finishRefresh();
        ArrayList<Timer> timerList = timerTask.getTimerList();
        // An empty or null result empties the list, so timers removed elsewhere leave the screen.
        timerArrayList.clear();
        if (!D7Utils.isListEmpty(timerList)) {
            timerArrayList.addAll(timerList);
        }
        adapter.notifyDataSetChanged();
        // The flag is cleared only after the list has been replaced, so addTimer counts the new
        // size.
        isRefreshIng = false;
        d7NoMessage.setVisibility(D7Utils.isListEmpty(timerArrayList) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getTimerFailed(String msg) {
        refreshLayout.finishRefresh();
        isRefreshIng = false;
        ToastUtils.getDefaultMaker().show(msg);
    }

    @Override
    public void updateTimerSuccess(TimerUpdateEnum type, String timerId) {
        // For DELETE, the first timer whose id matches is removed and the method returns. For OPEN
        // or CLOSE, each matching timer's status flips, from 0 if it was open and to 1 otherwise,
        // and the adapter is not notified.
        for (int i = 0; i < timerArrayList.size(); i++) {
            Timer timerBean = timerArrayList.get(i);
            if (timerBean.getTimerId().equals(timerId)) {
                if (type == TimerUpdateEnum.DELETE) {
                    timerArrayList.remove(i);
                    adapter.notifyDataSetChanged();
                    d7NoMessage.setVisibility(D7Utils.isListEmpty(timerArrayList) ? View.VISIBLE : View.GONE);
                    return;
                }
                timerBean.setStatus(timerBean.isOpen() ? 0 : 1);
            }
        }
    }

    @Override
    public void updateTimerFailed(TimerUpdateEnum type, String timerId, String msg) {
        ToastUtils.getDefaultMaker().show(msg);
        // On a failed open or close, notifyItemChanged redraws that row from its Timer, whose
        // status was left unchanged. A failed delete only shows the toast, and the row stays in
        // the list.
        if (type != TimerUpdateEnum.DELETE)
            for (int i = 0; i < timerArrayList.size(); i++) {
                Timer timerBean = timerArrayList.get(i);
                if (timerBean.getTimerId().equals(timerId)) {
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
    }
}
