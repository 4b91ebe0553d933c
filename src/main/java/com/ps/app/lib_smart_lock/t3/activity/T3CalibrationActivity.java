/*
 * Lets the user start a lock calibration by publishing data point "26" with the value "ding_2"
 * through the presenter, while a loading overlay and a 10-second timeout run. Replies arrive
 * through the shared T3MsgUtil instance, which this screen joins in initData and leaves in
 * onDestroy. A "26" update that arrives while a submit is pending cancels the timeout and reports
 * success. If no such update arrives in time, the timeout reports failure. Both outcomes go to the
 * calibrationResult hook, which is empty here.
 */
package com.ps.app.lib_smart_lock.t3.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t3.model.T3CalibrationModel;
import com.ps.app.lib_smart_lock.t3.presenter.T3CalibrationPresenter;
import com.ps.app.lib_smart_lock.t3.utils.MsgListener;
import com.ps.app.lib_smart_lock.t3.utils.T3MsgUtil;
import com.ps.app.lib_smart_lock.t3.view.T3CalibrationView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;

import java.util.HashMap;
import java.util.Map;

public class T3CalibrationActivity
        extends BaseMvpActivity<T3CalibrationModel, T3CalibrationView, T3CalibrationPresenter>
        implements T3CalibrationView, View.OnClickListener, MsgListener {

    private View mTv_start_calibration;
    /**
     * Set when the command is sent and cleared when the matching "26" update is handled; "26"
     * updates that arrive while it is false are ignored.
     */
    private boolean mIsSubmit;
    private T3MsgUtil mMsgUtil;

    @Override
    public T3CalibrationPresenter initPresenter() {
        return new T3CalibrationPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t3_calibration;
    }

    @Override
    public void initView() {
        Titlebar title_bar = findViewById(R.id.title_bar);
        title_bar.setLeftTitleClickListener(v -> finish());
    }

    @Override
    public void initData() {
        mTv_start_calibration = findViewById(R.id.tv_start_calibration);
        mTv_start_calibration.setOnClickListener(this);
        // The presenter is initialised before this screen registers for data-point updates.
        mPresenter.init();

        mMsgUtil = T3MsgUtil.getInstance();
        mMsgUtil.addMapDataListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the instance it joined; getInstance() would build a new one once the lock's main
        // screen has destroyed it.
        mMsgUtil.removeMapDataListener(this);
    }

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(T3CalibrationActivity.class)));
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.tv_start_calibration) {
            // When the lock is offline, nothing is published; the tap goes to T3MsgUtil's connect
            // path instead.
            if (T3MsgUtil.getInstance().isOnline()) {
                Map<String, Object> map = new HashMap<>();
                map.put("26", "ding_2");
                mPresenter.publishDps(map);
                // A 10000 ms timeout; if no "26" reply cancels it, mRunnable reports failure and
                // removes the overlay.
                mHandler.postDelayed(mRunnable, 10000);
                showTransLoadingView();
                mIsSubmit = true;
            } else {
                T3MsgUtil.getInstance().doOnConnect(this, null);
            }
        }
    }

    /**
     * The failure path: calibrationResult(false), a toast, then the loading overlay is hidden.
     */
    private final Runnable mRunnable = () -> {
        calibrationResult(false);
        ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_12_03);
        hideTransLoadingView();
    };

    @Override
    public void onDpUpdate(Map<String, Object> map) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            switch (entry.getKey()) {
                case "26":
                    // A "26" update only counts as the calibration reply while a submit from this
                    // screen is pending.
                    if (!mIsSubmit) {
                        break;
                    }
                    mIsSubmit = false;
                    // Removing the pending timeout here stops it from reporting failure after the
                    // success below.
                    mHandler.removeCallbacks(mRunnable);
                    hideTransLoadingView();
                    calibrationResult(true);

                    mTv_start_calibration.setAlpha(1f);
                    ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_12_04);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * An empty hook that subclasses can override; it gets true after a matching "26" reply and
     * false after the timeout.
     */
    protected void calibrationResult(boolean result) {

    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }
}
