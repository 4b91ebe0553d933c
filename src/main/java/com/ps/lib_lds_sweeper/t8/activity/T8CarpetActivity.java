/*
 * Two switches bound to DP keys "45" (switchPressure) and "44" (switchAvoid, values "evade" or
 * "ignore"). A toggle shows loading and publishes a JSON map of DP values through the presenter.
 * Incoming DP updates merge into mRobotInfo, set both switches from the stored values and hide
 * loading. The avoid switch stays enabled only when T8Util reports a mop installed.
 */
package com.ps.lib_lds_sweeper.t8.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.t8.model.T8CarpetModel;
import com.ps.lib_lds_sweeper.t8.presenter.T8CarpetPresenter;
import com.ps.lib_lds_sweeper.t8.util.T8Util;
import com.ps.lib_lds_sweeper.t8.view.T8CarpetView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import skin.support.other.SkinSwitchButtonEz;

public class T8CarpetActivity extends BaseMvpActivity<T8CarpetModel, T8CarpetView, T8CarpetPresenter> implements T8CarpetView {
    private SkinSwitchButtonEz switchPressure;
    private SkinSwitchButtonEz switchAvoid;

    /**
     * Merged DP state; it grows with each update and is never cleared.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();

    @Override
    public T8CarpetPresenter initPresenter() {
        return new T8CarpetPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t8_carpet;
    }

    @Override
    public void initView() {
        ((Titlebar) findViewById(R.id.title_bar)).setLeftTitleClickListener(view -> {
            finish();
        });
        switchPressure = findViewById(R.id.carpet_switch_pressure);
        switchAvoid = findViewById(R.id.carpet_switch_avoid);

        switchPressure.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked == view.isChecked()) {
                return;
            }
            showLoadingView();
            Map<String, Object> map = new HashMap<>(1);
            // Turning pressure on also sends "44" = "ignore" in the same publish, so the avoid
            // switch reads back as off.
            map.put("45", isChecked);
            if (isChecked) {
                map.put("44", "ignore");
            }
            mPresenter.publishDps(JSON.toJSONString(map));
        });

        switchAvoid.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked == view.isChecked()) {
                return;
            }
            showLoadingView();
            Map<String, Object> map = new HashMap<>(1);
            // Turning avoid on also sends "45" = false, so the pressure switch reads back as off;
            // turning it off sends only "ignore".
            map.put("44", isChecked ? "evade" : "ignore");
            if (isChecked) {
                map.put("45", false);
            }
            mPresenter.publishDps(JSON.toJSONString(map));
        });
        // Device binding happens here, since initData is empty.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initData() {

    }


    /**
     * 跳转到当前页面的方法
     */
    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T8CarpetActivity.class)
        );
        context.startActivity(intent);
    }

    @Override
    public void onDpUpdate(String dpid, Map<String, Object> dpStr) {

        // Every stored key is re-applied, not only the ones in this update, so both switches show
        // the full merged state.
        mRobotInfo.putAll(dpStr);
        // Enabled before setChecked; the mop check at the end sets its final enabled state.
        switchAvoid.setEnabled(true);
        Iterator<String> it = mRobotInfo.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            switch (key) {
                case "44":
                    hideLoadingView();
                    // The stored value is cast to String; TextUtils.equals treats null as unequal,
                    // so the switch turns off.
                    String cleanMode = (String) mRobotInfo.get("44");
                    switchAvoid.setChecked(TextUtils.equals("evade", cleanMode));
                    break;
                case "45":
                    hideLoadingView();
                    // Unboxing needs a Boolean here; a null or another type makes this line throw.
                    boolean vacuum = (boolean) mRobotInfo.get("45");
                    switchPressure.setChecked(vacuum);
                    break;
            }
        }

        // Without a mop, avoid is disabled and dimmed to 40% alpha, whatever its checked state.
        if (T8Util.mopInstalled(mRobotInfo)) {
            switchAvoid.setEnabled(true);
            switchAvoid.setAlpha(1.0f);
        } else {
            switchAvoid.setEnabled(false);
            switchAvoid.setAlpha(0.4f);
        }
    }

    @Override
    public void showLoadingView() {
        // Unlike the area manager screen, this indicator is not gated on the resumed state.
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

}
