/*
 * Shows the device's cloud timers in a pull-to-refresh list, which the subclass's adapter renders
 * from the shared timerList. Tapping a timer, or the add button, opens D5AddAppointmentActivity
 * with a D5AddTimerCleaningBean. A RESULT_OK coming back triggers a reload. Toggling a timer's
 * switch sends an OPEN/CLOSE status update, and both outcomes reload the list from the cloud.
 * isRefreshIng blocks the add button while a load is running.
 */
package com.caldator.rg.sweeper.d5.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.d5.adapter.D5AppointmentCleaningAdapter;
import com.caldator.rg.sweeper.sweeper830.bean.D5AddTimerCleaningBean;
import com.caldator.rg.sweeper.t7.model.T7AppointmentModel;
import com.caldator.rg.sweeper.t7.presenter.T7AppointmentPresenter;
import com.caldator.rg.sweeper.t7.ui.T7AppointmentView;
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum;
import com.calverex.smart.sdk.bean.Timer;
import com.calverex.smart.sdk.bean.TimerTask;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.view.Titlebar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's cleaning schedules (cloud timers): list, switch on/off, add (at most 10) and edit.
 */
public abstract class D5AppointmentCleaningActivity extends BaseMvpActivity<T7AppointmentModel, T7AppointmentView, T7AppointmentPresenter> implements T7AppointmentView {
    /**
     * One list instance is shared with the adapter. It is refilled in place with clear and addAll,
     * then the adapter is notified.
     */
    private final List<Timer> timerList = new ArrayList<>();
    private D5AppointmentCleaningAdapter adapter;
    private View noMessage;
    private RefreshLayout refreshLayout;
    /**
     * Starts true because initData triggers an automatic refresh, so the add button does nothing
     * until the first load answers.
     */
    private boolean isRefreshIng = true;

    @Override
    public T7AppointmentPresenter initPresenter() {
        return new T7AppointmentPresenter(this);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.title_bar);
        titlebar.setLeftTitleClickListener(v -> finish());
        titlebar.setRightTitleClickListener(v -> {
            if (isRefreshIng) {
                return;
            }
            // More than 9 means 10 or more timers exist; the toast fills "10" into the limit
            // message, and no add screen opens.
            if (timerList.size() > 9) {
                ToastUtils.getDefaultMaker().show(String.format(getString(R.string.lib_rg_sweeper_t0_a_01_87), "10"));
            } else {
                D5AddTimerCleaningBean bean = new D5AddTimerCleaningBean();
                bean.setUpdateTimer(false);
                gotoEdit(bean);
            }
        });
        noMessage = findViewById(R.id.d7_no_message);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    public void initData() {
        adapter = initAdapter(this, timerList);
        adapter.setCallBack(new D5AppointmentCleaningAdapter.OnItemClickListener() {
            @Override
            public void onTimer(Timer timer) {
                D5AddTimerCleaningBean bean = new D5AddTimerCleaningBean();
                bean.setUpdateTimer(true);
                // The timer's value is its stored dps JSON, from which the edit screen reads mode
                // key "25".
                bean.setDpiValue(timer.getValue());
                bean.setTime(timer.getTime());
                bean.setLoops(timer.getLoops());
                bean.setTimerId(timer.getTimerId());
                gotoEdit(bean);
            }

            @Override
            public void onTimerChanged(boolean open, Timer timer) {
                // The switch's new state maps to OPEN or CLOSE; updateTimerSuccess or
                // updateTimerFailed then reloads the list.
                mPresenter.updateTimerStatus(open ? TimerUpdateEnum.OPEN : TimerUpdateEnum.CLOSE, timer.getTimerId());
            }
        });
        androidx.recyclerview.widget.RecyclerView recyclerView = findViewById(R.id.tv_act_clear_timer);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> {
            isRefreshIng = true;
            mPresenter.getTimerList();
        });
        refreshLayout.autoRefresh();
    }

    /**
     * Subclasses build the adapter around the given list, which must be this class's timerList so
     * the refreshes show.
     */
    protected abstract D5AppointmentCleaningAdapter initAdapter(Context context, List<Timer> list);

    /**
     * Opens the add/edit screen for a schedule (dp "25" modes).
     */
    protected void gotoEdit(D5AddTimerCleaningBean mCleaningBean) {
        D5AddAppointmentActivity.skip(this, mCleaningBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12562 is the request code D5AddAppointmentActivity.skip uses, so only a saved add or
        // edit triggers this reload.
        if (requestCode == 12562 && resultCode == Activity.RESULT_OK) {
            isRefreshIng = true;
            mPresenter.getTimerList();
        }
    }

    @Override
    public void getTimerSuccess(TimerTask timerTask) {
        refreshLayout.finishRefresh();
        timerList.clear();
        timerList.addAll(timerTask.getTimerList());
        adapter.notifyDataSetChanged();
        noMessage.setVisibility(timerList.isEmpty() ? View.VISIBLE : View.GONE);
        // Cleared only after the list and the empty view are updated, so the limit check in the
        // add button sees the fresh count.
        isRefreshIng = false;
    }

    @Override
    public void getTimerFailed(String error) {
        // Also cleared on failure, so the add button works again even though the list could not be
        // loaded.
        isRefreshIng = false;
        refreshLayout.finishRefresh();
        ToastUtils.getDefaultMaker().show(error);
    }

    @Override
    public void updateTimerSuccess() {
        mPresenter.getTimerList();
    }

    @Override
    public void updateTimerFailed(String error) {
        ToastUtils.getDefaultMaker().show(error);
        // Reloading after a failed switch redraws the rows from the cloud's data instead of the
        // state the user toggled.
        mPresenter.getTimerList();
    }
}
