/*
 * Lists the sweeper's scheduled cleaning timers and lets the user add, edit, switch on or off, and
 * delete them. The list lives in timerArrayList, which getTimerSuccess fills after the presenter's
 * getTimerList; the pull-to-refresh listener starts that load. autoRefresh is called on start,
 * after each status change, and when the edit screen returns RESULT_OK. Adding and editing open
 * Sweeper830AddAppointmentActivity with a D5AddTimerCleaningBean, while switching and deleting go
 * through the presenter's updateTimerStatus, whose callbacks reload the list.
 */
package com.caldator.rg.sweeper.sweeper830.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.sweeper830.adapter.D5AppointmentCleaningAdapter;
import com.caldator.rg.sweeper.sweeper830.bean.D5AddTimerCleaningBean;
import com.caldator.rg.sweeper.sweeper830.model.D5AppointmentCleaningModel;
import com.caldator.rg.sweeper.sweeper830.presenter.Sweeper830AppointmentCleaningPresenter;
import com.caldator.rg.sweeper.sweeper830.utils.Sweeper830Utils;
import com.caldator.rg.sweeper.sweeper830.view.D5AppointmentCleaningView;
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

public class Sweeper830AppointmentCleaningActivity extends BaseMvpActivity<D5AppointmentCleaningModel, D5AppointmentCleaningView, Sweeper830AppointmentCleaningPresenter>
        implements D5AppointmentCleaningView {
    private SwipeRecyclerView recyclerView;
    private LinearLayout d7_no_message;
    private D5AppointmentCleaningAdapter adapter;
    /**
     * Given to the adapter and refilled in place by getTimerSuccess; swipe-menu positions index
     * into it.
     */
    private ArrayList<Timer> timerArrayList = new ArrayList<>();
    private RefreshLayout refreshLayout;
    private MaterialHeader materialheader;
    /**
     * True while a load is running and before the first load finishes, so adding stays blocked
     * until the current number of timers is known.
     */
    private boolean isRefreshIng = true;

    @Override
    public int onBindLayout() {
        return R.layout.activity_sweeper830_appointment_cleaning;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public Sweeper830AppointmentCleaningPresenter initPresenter() {
        return new Sweeper830AppointmentCleaningPresenter(this);
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.title_bar);
        titlebar.setLeftTitleClickListener((v) -> {
            finish();
        });

        titlebar.setRightTitleClickListener((v) -> {
            // Adding is allowed only while there are at most 9 timers, so this button can raise
            // the count to 10 at most; during a load the same limit toast is shown.
            if (timerArrayList.size() <= 9 && isRefreshIng == false) {
                D5AddTimerCleaningBean bean = new D5AddTimerCleaningBean();
                bean.setUpdateTimer(false);
                Sweeper830AddAppointmentActivity.skip(this, bean);
            } else {
                ToastUtils.getDefaultMaker().show(getString(R.string.rg_sweeper_add_timer_limit));
            }
        });
        recyclerView = findViewById(R.id.tv_act_clear_timer);
        d7_no_message = findViewById(R.id.d7_no_message);
        refreshLayout = findViewById(R.id.refreshLayout);
        materialheader = findViewById(R.id.materialheader);
    }

    @Override
    public void initData() {
        adapter = new D5AppointmentCleaningAdapter(this, timerArrayList);

        // Each row gets one right-side swipe item, a delete icon that fills the row height.
        SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, position) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(Sweeper830AppointmentCleaningActivity.this);
            deleteItem.setImage(R.drawable.svg_delete_red);
            deleteItem.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
            deleteItem.setWidth(240);
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        };
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);

        // Deletes the swiped timer by id; the row stays until updateTimerSuccess or
        // updateTimerFailed triggers a reload.
        OnItemMenuClickListener mItemMenuClickListener = (menuBridge, adapterPosition) -> {
            LogUtils.d("删除定时器  getAdapterPosition = {}", adapterPosition);
            menuBridge.closeMenu();
            mPresenter.updateTimerStatus(TimerUpdateEnum.DELETE, timerArrayList.get(adapterPosition).getTimerId());
        };
        recyclerView.setOnItemMenuClickListener(mItemMenuClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter.setCallBack(new D5AppointmentCleaningAdapter.OnItemClickListener() {
            @Override
            public void onTimer(Timer timer) {
                // Copies the tapped timer's stored dp JSON, time, loops and id into an edit-mode
                // bean.
                D5AddTimerCleaningBean bean = new D5AddTimerCleaningBean();
                bean.setUpdateTimer(true);
                bean.setDpiValue(timer.getValue());
                bean.setTime(timer.getTime());
                bean.setLoops(timer.getLoops());
                bean.setTimerId(timer.getTimerId());
                Sweeper830AddAppointmentActivity.skip(Sweeper830AppointmentCleaningActivity.this, bean);
            }

            @Override
            public void onTimerChanged(boolean b, Timer timer) {
                // The switch's new state picks OPEN or CLOSE for that timer.
                mPresenter.updateTimerStatus(b ? TimerUpdateEnum.OPEN : TimerUpdateEnum.CLOSE, timer.getTimerId());
            }
        });
        recyclerView.setAdapter(adapter);

        materialheader.setColorSchemeColors(getResources()
                .getColor(R.color.cooker_main_color), getResources().getColor(R.color.color_ff4800));
        refreshLayout.setOnRefreshListener((layout) -> {
            // Marks loading before fetching, so the add button stays blocked until a success or
            // failure callback clears the flag.
            isRefreshIng = true;
            mPresenter.getTimerList();
        });
        // autoRefresh runs the listener above, so this also performs the first load.
        refreshLayout.autoRefresh();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12562 is the request code used by Sweeper830AddAppointmentActivity.skip.
        if (requestCode == 12562 && resultCode == Activity.RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }

    public static void skip(Activity activity) {
        Intent intent = new Intent(activity, Sweeper830AppointmentCleaningActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void getTimerSuccess(TimerTask timer) {
        refreshLayout.finishRefresh();
        ArrayList<Timer> timerList = timer.getTimerList();
        // Clears and refills the contents instead of reassigning the field, so the list given to
        // the adapter at construction is the one updated before notifyDataSetChanged.
        timerArrayList.clear();
        timerArrayList.addAll(timerList);
        adapter.notifyDataSetChanged();
        // The empty-state view is shown only when no timers came back.
        d7_no_message.setVisibility(Sweeper830Utils.isListEmpty(timerArrayList) ? View.VISIBLE : View.GONE);
        isRefreshIng = false;
    }

    @Override
    public void getTimerFailed(String errMsg) {
        // The flag is cleared on failure too, so a failed load doesn't leave the add button
        // blocked.
        isRefreshIng = false;
        refreshLayout.finishRefresh();
        ToastUtils.getDefaultMaker().show(errMsg);
    }

    @Override
    public void updateTimerSuccess() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void updateTimerFailed(String errMsg) {
        ToastUtils.getDefaultMaker().show(errMsg);
        // Reloads even when the change failed, so each switch is redrawn from the fetched list.
        refreshLayout.autoRefresh();
    }
}
