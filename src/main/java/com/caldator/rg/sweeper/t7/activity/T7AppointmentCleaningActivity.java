/*
 * Lists the device's scheduled cleanings and lets the user add, edit, toggle or delete them. The
 * list comes from the presenter's getTimerList, and each result replaces the contents of
 * timerArrayList, the list handed to the adapter. Adding a timer or tapping a row opens
 * T7AddAppointmentActivity with a T7AddTimerCleaningBean, and a RESULT_OK return under request
 * code 12562 triggers a reload. A toggle or swipe-delete calls updateTimerStatus, and either
 * outcome refreshes the list. isRefreshIng is true while a load is pending and blocks the add
 * button meanwhile.
 */
package com.caldator.rg.sweeper.t7.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.t7.adapter.T7AppointmentCleaningAdapter;
import com.caldator.rg.sweeper.t7.bean.T7AddTimerCleaningBean;
import com.caldator.rg.sweeper.t7.model.T7AppointmentModel;
import com.caldator.rg.sweeper.t7.presenter.T7AppointmentPresenter;
import com.caldator.rg.sweeper.t7.ui.T7AppointmentView;
import com.caldator.rg.sweeper.t7.utils.T7Utils;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum;
import com.calverex.smart.sdk.bean.Timer;
import com.calverex.smart.sdk.bean.TimerTask;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 设置定时清扫
 */
public class T7AppointmentCleaningActivity extends BaseMvpActivity<T7AppointmentModel, T7AppointmentView, T7AppointmentPresenter> implements T7AppointmentView {

    private T7AppointmentCleaningAdapter adapter;
    private LinearLayout d7_no_message;
    /**
     * Handed to the adapter in getInitAdapter and only ever cleared and refilled in place, never
     * reassigned.
     */
    private ArrayList<Timer> timerArrayList = new ArrayList<>();
    private SwipeRecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Starts true, so the add button does nothing until the first load started in initData
     * returns; it is set again before each reload and cleared in both load callbacks.
     */
    private boolean isRefreshIng = true;

    @Override
    public int onBindLayout() {
        return R.layout.activity_sweeper830_appointment_cleaning;
    }

    @Override
    public T7AppointmentPresenter initPresenter() {
        return new T7AppointmentPresenter(this);
    }

    @Override
    public void initView() {

        Titlebar titlebar = findViewById(R.id.title_bar);
        titlebar.setLeftTitleClickListener(view -> finish());
        titlebar.setRightTitleClickListener(view -> {
            if (isRefreshIng) {
                return;
            }
            // Caps the schedule at ten: with 10 or more timers, a toast with "10" inserted into
            // the message is shown instead of opening the editor.
            if (timerArrayList.size() > 9) {
                ToastUtils.getDefaultMaker().show(String.format(getString(R.string.lib_rg_sweeper_t0_a_01_87), "10"));

            } else {
                // A new timer sets only the update flag, so the editor falls back to its defaults.
                T7AddTimerCleaningBean timerBean = new T7AddTimerCleaningBean();
                timerBean.setUpdateTimer(false);
                T7AddAppointmentActivity.skip(this, timerBean);
            }

        });

        recyclerView = findViewById(R.id.tv_act_clear_timer);
        d7_no_message = findViewById(R.id.d7_no_message);

        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    public void initData() {
        adapter = getInitAdapter(this,timerArrayList);


        SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {

            // MATCH_PARENT 自适应高度，保持和Item一样高;
            int width = 240;
            // Drawn as an image over a transparent background at a fixed width of 240.
            SwipeMenuItem deleteItem = new SwipeMenuItem(this)
                    .setImage(R.drawable.lib_rg_sweeper_00079)
                    .setBackgroundColor(Color.TRANSPARENT)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem); // 在Item右侧添加一个菜单。

        };
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);

        // 菜单点击监听。
        OnItemMenuClickListener mItemMenuClickListener = (menuBridge, position) -> {
            LogUtils.d("删除定时器  getAdapterPosition = {}",position);

            // Closes the swiped menu before the request; the row stays until the reload that
            // follows the presenter's reply.
            menuBridge.closeMenu();
            // position indexes timerArrayList directly, which matches the rows because that same
            // list was given to the adapter.
            mPresenter.updateTimerStatus(TimerUpdateEnum.DELETE, timerArrayList.get(position).getTimerId());
        };

        recyclerView.setOnItemMenuClickListener(mItemMenuClickListener);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setCallBack(new T7AppointmentCleaningAdapter.OnItemClickListener() {
            @Override
            public void onTimer(Timer timer) {
                T7AddTimerCleaningBean timerBean = new T7AddTimerCleaningBean();
                timerBean.setUpdateTimer(true);
                // The timer's value is passed as dpiValue, which the editor parses for the
                // cleaning mode under key "3".
                timerBean.setDpiValue(timer.getValue());
                timerBean.setTime(timer.getTime());
                timerBean.setLoops(timer.getLoops());
                timerBean.setTimerId(timer.getTimerId());
                T7AddAppointmentActivity.skip(T7AppointmentCleaningActivity.this, timerBean);
            }

            @Override
            public void onTimerChanged(boolean open,Timer timer) {
                // Switch changes map to OPEN or CLOSE; the list then reloads through
                // updateTimerSuccess or updateTimerFailed.
                mPresenter.updateTimerStatus(open ? TimerUpdateEnum.OPEN : TimerUpdateEnum.CLOSE, timer.getTimerId());
            }
        });
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Each refresh marks a load as pending; the autoRefresh call below triggers the first
            // one.
            isRefreshIng = true;
            getList();
        });
        refreshLayout.autoRefresh();
    }

    protected void getList() {
        mPresenter.getTimerList();
    }

    protected T7AppointmentCleaningAdapter getInitAdapter(Context context,List<Timer> timerArrayList){
        return new T7AppointmentCleaningAdapter(context,timerArrayList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (
                requestCode == 12562
                        && resultCode == Activity.RESULT_OK) {
            isRefreshIng = true;
            // Also shows the loading overlay, which getTimerSuccess and getTimerFailed hide again.
            showTransLoadingView(true);
            getList();
        }
    }

    public static void skip(Activity context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T7AppointmentCleaningActivity.class));
        context.startActivity(intent);
    }

    @Override
    public void getTimerSuccess(TimerTask timerTask) {
        showTransLoadingView(false);
        refreshLayout.finishRefresh();
        ArrayList<Timer> timerList =timerTask.getTimerList();

        // Clears before adding, so the list shows exactly what the latest response holds.
        timerArrayList.clear();
        timerArrayList.addAll(timerList);

        adapter.notifyDataSetChanged();
        d7_no_message.setVisibility(T7Utils.isListEmpty(timerArrayList) ? View.VISIBLE : View.GONE);

        // Cleared last, after the list and empty view are updated, so the add button's size check
        // sees the new count.
        isRefreshIng = false;
    }

    @Override
    public void getTimerFailed(String errorMsg) {
        showTransLoadingView(false);
        isRefreshIng = false;
        refreshLayout.finishRefresh();
        ToastUtils.getDefaultMaker().show(errorMsg);
    }

    @Override
    public void updateTimerSuccess() {
        // Reloads after any status change so the rows match the stored timers.
        refreshLayout.autoRefresh();
    }

    @Override
    public void updateTimerFailed(String errorMsg) {
        ToastUtils.getDefaultMaker().show(errorMsg);
        // Also reloads on failure, so the list is fetched from the presenter again either way.
        refreshLayout.autoRefresh();
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }
}
